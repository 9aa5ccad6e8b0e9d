/*
 * Keeps a full-screen activity in front while LockerApplication reports the locker as shown, and
 * moves its task to the back otherwise. On pause, if the locker is still shown and the screen is
 * interactive, it relaunches itself in a new task. On resume, if the locker is no longer shown, it
 * moves its task back. A local LOCKER_REMOVED broadcast also moves it back. The receiver
 * registered in onCreate is unregistered by whichever of finish or onDestroy runs first.
 */
package raldezo.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.locker.overlay.LockerApplication;
import common.util.AppUtils;

public class LockerActivity extends Activity {

    /**
     * Set in onCreate and reset to null once unregistered, so the null check stops a second
     * unregister.
     */
    public BroadcastReceiver lockerRemovedReceiver;

    public class LockerRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only moves the task back without finishing, so the activity and its receiver stay
            // alive for the next showing.
            dismiss(LockerActivity.this);
        }
    }

    public static void dismiss(LockerActivity activity) {
        activity.sendToBack();
    }

    @Override
    public void finish() {
        if (lockerRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lockerRemovedReceiver);
            // Cleared here so the later onDestroy skips the unregister.
            lockerRemovedReceiver = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockerRemovedReceiver = new LockerRemovedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(lockerRemovedReceiver,
                AppUtils.makeIntentFilter(new String[]{"raldezo.intent.action.LOCKER_REMOVED"}));
    }

    @Override
    public void onDestroy() {
        if (lockerRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lockerRemovedReceiver);
            lockerRemovedReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        LockerApplication app = LockerApplication.getInstance(this);
        if (app.isLockerShown()) {
            PowerManager pm = (PowerManager) app.getSystemService(POWER_SERVICE);
            // With the screen off the pause is left alone, so the locker comes back only while the
            // user can interact.
            if (pm.isInteractive()) {
                Intent intent = new Intent(app, LockerActivity.class);
                // The start comes from the application context, not an activity, so Android
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        }
    }

    public final void sendToBack() {
        try {
            // Passing true moves the whole task back even when this activity is not the task's
            // root.
            moveTaskToBack(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the locker; it only hides the task.
        sendToBack();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!LockerApplication.getInstance(this).isLockerShown()) {
            sendToBack();
        }
    }
}
