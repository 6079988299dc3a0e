// Stand-in for the consent SDK's three-state switch (io.didomi.sdk.switchlibrary, not served by
// any registry): left (refused), middle (no choice yet), right (accepted). A tap moves it to
// right, or from right to left, and tells the observers; l adds an observer, p removes them all.
package io.didomi.sdk.switchlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RMTristateSwitch extends View {
    public static final int STATE_LEFT = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_RIGHT = 2;

    public interface RMTristateSwitchObserver {
        void onCheckStateChange(RMTristateSwitch switchView, int state);
    }

    private final List<RMTristateSwitchObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_MIDDLE;
    private long animationDuration = 150;

    public RMTristateSwitch(Context context) {
        this(context, null);
    }

    public RMTristateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> setStateAndNotify(state == STATE_RIGHT ? STATE_LEFT : STATE_RIGHT));
    }

    public int getState() {
        return state;
    }

    /** Sets the state without telling the observers. */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    /**
     * The duration is only stored in this stub, and onDraw always puts the knob straight at its
     * end position, unlike the SDK's switch, which animates the knob's move over this duration.
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void l(RMTristateSwitchObserver observer) {
        observers.add(observer);
    }

    public void p() {
        observers.clear();
    }

    private void setStateAndNotify(int newState) {
        setState(newState);
        for (RMTristateSwitchObserver observer : new ArrayList<>(observers)) {
            observer.onCheckStateChange(this, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        paint.setColor(state == STATE_RIGHT ? 0xFF05687B : state == STATE_LEFT ? 0xFF9E9E9E : 0xFFE0E0E0);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), height / 2, height / 2, paint);
        float x = (getWidth() - height) * state / 2f + height / 2;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, height / 2, height / 2 - 2, paint);
    }
}
