/*
 * ConstraintLayout that copies every touch event to one registered TouchHandler before the normal
 * dispatch to its children, so the handler sees touches even when another child consumes them. A
 * child implementing TouchHandler is registered automatically when it is added and is disabled;
 * Particles, for one, then ignores its own onTouchEvent and gets touches only through this layout.
 */
package lanroro.magic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.welcome.touch.TouchHandler;

public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public TouchHandler touchListener;

    public ConstraintLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (touchListener != null) {
            touchListener.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        if (child instanceof TouchHandler) {
            setGlobalTouchListener((TouchHandler) child);
        }
    }

    /**
     * If several TouchHandler children are added, each one replaces the previous one, so the last
     * added wins.
     */
    public void setGlobalTouchListener(final TouchHandler touchListener) {
        if (touchListener instanceof View) {
            ((View) touchListener).setEnabled(false);
        }
        this.touchListener = touchListener;
    }
}
