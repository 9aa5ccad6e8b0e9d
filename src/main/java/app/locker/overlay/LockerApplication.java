/*
 * Adds and removes one full-screen overlay window holding the locker layout, tracked by the
 * overlay field of the application instance. showLocker inflates the layout, adds it to the window
 * manager, wraps the root in a WelcomePage, hides the system bars and starts LockerActivity.
 * hideLocker removes that same root view, clears the field and broadcasts a removal action
 * locally. Both methods are static and reach the shared field through getApplicationContext, so
 * any context of this app can call them.
 */
package app.locker.overlay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.welcome.WelcomePage;

import lanroro.magic.R;
import raldezo.core.LockerActivity;

/**
 * Holds the locker overlay: a full-screen window over the other apps, at most one at a time.
 */
public class LockerApplication extends Application {
    /**
     * The shown locker, or null while none shows.
     */
    public ImmersiveModeController overlay;

    public static LockerApplication getInstance(Context context) {
        return (LockerApplication) context.getApplicationContext();
    }

    public boolean isLockerShown() {
        return overlay != null;
    }

    public static void showLocker(Context context) {
        LockerApplication app = getInstance(context);
        // A second call while a locker shows returns here, so the window is never added twice.
        if (app.overlay != null) {
            return;
        }
        View root = LayoutInflater.from(app).inflate(R.layout.locker, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.OPAQUE);
        ((WindowManager) app.getSystemService(WINDOW_SERVICE)).addView(root, params);
        app.overlay = new WelcomePage(root);
        app.overlay.hideSystemUi();
        // The application context has no task of its own, so NEW_TASK is needed to start an
        // activity from it.
        app.startActivity(new Intent(app, LockerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void hideLocker(Context context) {
        LockerApplication app = getInstance(context);
        if (app.overlay == null) {
            return;
        }
        ((WindowManager) app.getSystemService(WINDOW_SERVICE)).removeView(app.overlay.root);
        // Cleared after the view is removed, so isLockerShown turns false and the next showLocker
        // adds a fresh window.
        app.overlay = null;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("raldezo.intent.action.LOCKER_REMOVED"));
    }

    public static boolean isScreenInteractive(Context context) {
        return ((PowerManager) context.getSystemService(POWER_SERVICE)).isInteractive();
    }
}
