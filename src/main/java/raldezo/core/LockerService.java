/*
 * Uses a notification listener service to drive the custom locker for as long as the service
 * lives. Local LOCKER_ON and LOCKER_OFF broadcasts call startLocker or stopLocker. startLocker
 * registers screen broadcasts, disables the stock keyguard through a KeyguardLock and starts
 * listening to call state, and stopLocker undoes those three steps. Screen-off shows the locker
 * unless a call is active. A call hides a shown locker and restores it when the call ends. The
 * notification callbacks are empty.
 */
package raldezo.core;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.locker.overlay.ImmersiveModeController;
import app.locker.overlay.LockerApplication;
import common.util.AppUtils;

public class LockerService extends NotificationListenerService {

    /**
     * Another ScreenStateReceiver instance, registered only on LocalBroadcastManager for the
     * LOCKER_ON and LOCKER_OFF actions.
     */
    public BroadcastReceiver controlReceiver;
    public BroadcastReceiver screenReceiver;
    /**
     * Non-null while this service holds a keyguard lock, including after a failed disable attempt.
     */
    public KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Created by startLocker; its inCall stays false until the first call-state callback arrives.
     */
    public CallStateListener callListener;

    @Override
    public void onCreate() {
        super.onCreate();

        controlReceiver = new ScreenStateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, AppUtils.makeIntentFilter(new String[]{
                "raldezo.intent.action.LOCKER_OFF", "raldezo.intent.action.LOCKER_ON"
        }));

        // startLocker has to run first because the next line reads callListener, which startLocker
        // creates.
        if(AppUtils.isLockerEnabled(this)) {
            startLocker();

            if (!callListener.inCall) {
                LockerApplication.showLocker(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The control receiver goes first, so a late LOCKER_ON cannot restart the locker during
        // teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver);
        stopLocker();
    }

    public final void startLocker() {
        // Each step checks for null first, so repeated LOCKER_ON broadcasts never register a
        // receiver or listener twice.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver();
            // Screen and user-present events are system broadcasts, so they are registered on the
            // service context and not on LocalBroadcastManager.
            registerReceiver(screenReceiver, AppUtils.makeIntentFilter(new String[]{
                    Intent.ACTION_SCREEN_OFF,
                    Intent.ACTION_SCREEN_ON,
                    Intent.ACTION_USER_PRESENT
            }));
        }
        disableKeyguard();
        if (callListener == null) {
            callListener = new CallStateListener();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public final void stopLocker() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            } catch (SecurityException ignore) { }
            keyguardLock = null;
        }

        if (callListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops all callbacks to this listener.
            tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
            callListener = null;
        }
    }

    public final void disableKeyguard() {
        // Does nothing while a lock is already held.
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            // Only possible while the keyguard is not currently showing
            if (!km.inKeyguardRestrictedInputMode()) {
                keyguardLock = km.newKeyguardLock(getPackageName());
                try {
                    keyguardLock.disableKeyguard();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    // keyguardLock stays set after this failure, so no retry happens until
                    // USER_PRESENT or stopLocker clears it.
                    AppUtils.showMessage(this, "Failed to disable the stock lock screen!");
                }
            }
        }
    }

    public class CallStateListener extends PhoneStateListener {

        /**
         * pendingCallEnd records that a call hid a shown locker; inCall holds the last reported
         * state.
         */
        public boolean pendingCallEnd, inCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Both ringing and off-hook count as in call.
            inCall = state != TelephonyManager.CALL_STATE_IDLE;
            if (inCall) {
                LockerApplication app = LockerApplication.getInstance(LockerService.this);
                // If the locker was hidden when the call began, pendingCallEnd stays false and the
                // end of the call does not force it back up.
                if (!app.isLockerShown()) {
                    return;
                }
                LockerApplication.hideLocker(LockerService.this);
                pendingCallEnd = true;
            } else {
                // Example: locker shown, phone rings, so the locker is hidden and pendingCallEnd
                // becomes true. Answering reports off-hook, the locker is no longer shown, so
                // nothing changes. Hanging up reports idle with pendingCallEnd true, so the locker
                // is shown and the flag is reset.
                if (!pendingCallEnd) {
                    if (!LockerApplication.isScreenInteractive(LockerService.this)) {
                        LockerApplication.showLocker(LockerService.this);
                    }
                    return;
                }
                LockerApplication.showLocker(LockerService.this);
                pendingCallEnd = false;
            }
        }
    }

    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "raldezo.intent.action.LOCKER_ON":
                    startLockerFor(LockerService.this);
                    break;
                case "raldezo.intent.action.LOCKER_OFF":
                    stopLockerFor(LockerService.this);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Screen events arrive only while startLocker's receiver is registered, and
                    // callListener is set over that same span.
                    if (!callListener.inCall) {
                        LockerApplication.showLocker(context);
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                    LockerApplication app = LockerApplication.getInstance(context);
                    // overlay can be null, for instance when no overlay is up, so the system UI is
                    // hidden only when one exists.
                    ImmersiveModeController mic = app.overlay;
                    if (mic != null) {
                        mic.hideSystemUi();
                    }
                    break;
                case Intent.ACTION_USER_PRESENT:
                    // After an unlock, the old lock is dropped and a fresh one is taken;
                    // disableKeyguard acts only while the keyguard is not showing.
                    if (keyguardLock != null) {
                        try {
                            keyguardLock.reenableKeyguard();
                        } catch (SecurityException ignore) { }
                        keyguardLock = null;
                    }
                    disableKeyguard();
                    break;
            }
        }
    }

    public static void startLockerFor(LockerService service) {
        service.startLocker();
    }

    public static void stopLockerFor(LockerService service) {
        service.stopLocker();
    }

    /**
     * Both callbacks are empty; only the service lifecycle is used.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) { }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) { }
}
