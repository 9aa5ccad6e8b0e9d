/*
 * Sets fixed flags on the given root view so its window hides the status and navigation bars.
 */
package app.locker.overlay;

import android.view.View;

/**
 * Keeps the system bars of a view's window hidden.
 */
public class ImmersiveModeController {
    public final View root;

    public ImmersiveModeController(View root) {
        this.root = root;
    }

    public void hideSystemUi() {
        // IMMERSIVE_STICKY lets a swipe show the bars only for a moment, after which they hide
        // again without another call.
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
