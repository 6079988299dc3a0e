/*
 * Binds a layout's two text views to typed fields so callers avoid repeated lookups. bind finds
 * both children by id and wraps the root, which must be a ConstraintLayout, and inflate inflates
 * the layout, optionally attaches it, then binds it.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import ui.ids.LayoutIds;
import ui.ids.ViewIds;

/**
 * 双文本值
 */
public final class TwoTextBinding {

    /**
     * 根视图
     */
    private final ConstraintLayout rootView;

    /**
     * 首项文本
     */
    public final TextView firstText;
    /**
     * 次项文本
     */
    public final TextView secondText;

    private TwoTextBinding(ConstraintLayout rootView, TextView firstTextView, TextView secondTextView) {
        this.rootView = rootView;
        this.firstText = firstTextView;
        this.secondText = secondTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 获取绑定类
     *
     * @param view 视图
     * @return 类
     */
    public static TwoTextBinding bind(View view) {
        // id always holds the last id looked up, so the exception below names whichever child was
        // missing first.
        int id;
        //获取首项文本和次项文本
        id = ViewIds.firstViewId;
        TextView firstTextView= (TextView)ViewBindings.findChildViewById(view, id);
        if (firstTextView != null) {
            id = ViewIds.secondViewId;
            TextView secondTextView= (TextView)ViewBindings.findChildViewById(view, id);
            if (secondTextView != null) {
                // The cast throws ClassCastException if the root view is any other layout type.
                return new TwoTextBinding((ConstraintLayout)view, firstTextView, secondTextView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 展开视图组
     *
     * @param inflater 打气机
     * @param parent 父视图
     * @param attachToParent 是否加入到父视图组中
     * @return 类
     */
    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        //进行打气
        View view = inflater.inflate(LayoutIds.layoutId, parent, false);
        // Inflating with attach set to false still lets the parent supply layout params, while
        // attaching by hand keeps the inflated view, not the parent, as the bound root. parent
        // must be non-null when attaching.
        if (attachToParent) {
            parent.addView(view);
        }

        //绑定视图
        return TwoTextBinding.bind(view);
    }
}
