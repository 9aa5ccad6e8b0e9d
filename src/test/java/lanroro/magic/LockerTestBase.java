/*
 * Starts each locker test from a known state and acts on the app as a user would. Before each test
 * it resets static state that would otherwise carry over, and records every LOCKER_ON, LOCKER_OFF
 * or LOCKER_REMOVED local broadcast into broadcasts in order. Clicks and keypad taps are followed
 * by running the main looper, so the work they posted is done before a test asserts.
 */
package lanroro.magic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;

import common.util.AppUtils;
import lanroro.magic.app.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import raldezo.core.LockerService;
import raldezo.pin.Keypad;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and acts on it as a person would, for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockerTestBase {
    static final String LOCKER_ON = "raldezo.intent.action.LOCKER_ON";
    static final String LOCKER_OFF = "raldezo.intent.action.LOCKER_OFF";
    static final String LOCKER_REMOVED = "raldezo.intent.action.LOCKER_REMOVED";

    final Application app = RuntimeEnvironment.getApplication();
    /** The local broadcasts received, in order. */
    final List<String> broadcasts = new ArrayList<>();

    @Before
    public void resetProcessState() throws Exception {
        // A process-wide singleton: each test starts a new process.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Handed-over ads live in static fields, so one left from an earlier test would otherwise
        // fill a load in this one.
        AdLoader.HANDED_OVER.clear();
        InterstitialAd.handedOver = 0;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, AppUtils.makeIntentFilter(new String[]{LOCKER_ON, LOCKER_OFF, LOCKER_REMOVED}));
    }

    SharedPreferences prefs() {
        // The app's private preferences, where tests read and write the PIN under "mm" and the
        // locker-on flag under "sp".
        return app.getSharedPreferences("4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe", Context.MODE_PRIVATE);
    }

    void grant(boolean overlay, boolean notificationAccess) {
        ShadowSettings.setCanDrawOverlays(overlay);
        // Notification access is granted by listing LockerService's flattened component name; an
        // empty string lists none.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                notificationAccess ? new ComponentName(app, LockerService.class).flattenToString() : "");
    }

    AppActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /** Both permissions granted and the locker on: the app opens on home. */
    AppActivity launchHome() {
        grant(true, true);
        prefs().edit().putBoolean("sp", true).commit();
        return launch();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void idle() {
        // Runs only tasks already due; the clock does not move, so delayed work waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Where a finger touches the key of a digit on the keypad: its centre. */
    static float[] keyCentre(Keypad keypad, char digit) {
        // Centres the compact key grid in the padded area: width 500, padding 20 each side and
        // compact width 340 give (500 − 40 − 340) × 0.5 + 20 = 80.
        float startX = (keypad.getWidth() - keypad.getPaddingLeft() - keypad.getPaddingRight() - keypad.getCompactWidth()) * 0.5f + keypad.getPaddingLeft();
        float startY = (keypad.getHeight() - keypad.getPaddingTop() - keypad.getPaddingBottom() - keypad.getCompactHeight()) * 0.5f + keypad.getPaddingTop();
        int index = "1234567890".indexOf(digit);
        int row = index / 3;
        // Digits 1 to 9 fill three columns in order, and 0 alone in the fourth row takes the
        // middle column, so '0', at index 9, gives row 3 and column 1.
        int column = row == 3 ? 1 : index % 3;
        float x = (keypad.keySize + keypad.keyGapH) * column + keypad.keySize * 0.5f + startX;
        float y = (keypad.keySize + keypad.keyGapV) * row + keypad.keySize * 0.5f + startY;
        // Scales the point by keypad.scale about the view's centre: width 400, scale 0.5 and x =
        // 300 give (300 − 200) × 0.5 + 200 = 250.
        return new float[]{(x - keypad.getWidth() * 0.5f) * keypad.scale + keypad.getWidth() * 0.5f,
                (y - keypad.getHeight() * 0.5f) * keypad.scale + keypad.getHeight() * 0.5f};
    }

    /** Taps each digit on the keypad, a finger down and up on the key. */
    static void type(Keypad keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            float[] at = keyCentre(keypad, digit);
            keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
        // One idle after all digits, so work posted by each tap runs only once the whole string is
        // typed.
        idle();
    }
}
