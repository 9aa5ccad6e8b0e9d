package app.welcome.touch;

import android.view.MotionEvent;

/**
 * Receives single motion events passed to onTouchEvent2. Implementers decide whether to act on
 * them.
 */
public interface TouchHandler {
    void onTouchEvent2(MotionEvent event);
}
