/*
 * A RecyclerView item decoration that draws a divider drawable under every visible child, on top
 * of the item content. Each divider spans the list's padded width and sits just below the child's
 * bottom margin. Its height is the drawable's intrinsic height, and it is tinted with the UI
 * config's separator color.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarex.dalenyssdk.DALENYSSDK;
import com.melrarex.dalenyssdk.DPHelperColor;
import com.melrarex.dalenyssdk.R;

public class DPCardDecoration extends RecyclerView.ItemDecoration {

    /**
     * One shared drawable, re-bounded and redrawn for each child during a single draw pass.
     */
    private final Drawable mDivider;

    public DPCardDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.dp_decoration_card);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starting after the bottom margin keeps the divider clear of the item's own margin
            // area.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            // The tint is re-applied on every draw, so the current separator color is used each
            // frame.
            DPHelperColor.setTintColorForDrawable(mDivider, DALENYSSDK.getInstance().getUIConfig().getSeparatorColor());
            mDivider.draw(c);
        }
    }
}
