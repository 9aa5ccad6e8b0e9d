package app.welcome.touch;

import android.view.MotionEvent;

/**
 * Receives single motion events passed to handleTouch. Implementers decide whether to act on
 * them.
 */
public interface TouchHandler {
    void handleTouch(MotionEvent event);
}
