/*
 * Robolectric tests for LockerService. Each creates the service after storing sp as true, the flag
 * that isLockerEnabled reads. It then sends system broadcasts or call states and checks whether
 * LockerApplication holds a locker.
 */
package lanroro.magic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.locker.overlay.LockerApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import raldezo.core.LockerService;

/**
 * The notification listener that shows the locker when the screen goes off.
 */
public class LockerServiceTest extends LockerTestBase {
    /**
     * sp is the enabled flag that setLockerEnabled writes. It must be true before create, which
     * shows the locker at once.
     */
    LockerService createService() {
        prefs().edit().putBoolean("sp", true).commit();
        return Robolectric.buildService(LockerService.class).create().get();
    }

    boolean shown() {
        return LockerApplication.getInstance(app).isLockerShown();
    }

    /**
     * idle runs the service's receiver before the test checks the result.
     */
    void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
    }

    @Test
    public void aCreatedServiceShowsTheLockerWhenItIsOn() {
        createService();
        assertTrue(shown());
    }

    @Test
    public void screenOffShowsItAndACallHidesItUntilIdle() {
        createService();
        // Hidden first, so that only the screen-off broadcast can show it again.
        LockerApplication.hideLocker(app);
        screenOff();
        assertTrue(shown());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call hides the locker, screen-off does not show it during the call, and
        // returning to idle shows it again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(shown());
        screenOff();
        assertFalse(shown());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(shown());
    }

    @Test
    public void lockerOffStopsShowingIt() {
        createService();
        LockerApplication.hideLocker(app);
        // After the off action, later screen-off broadcasts must not show the locker.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LOCKER_OFF));
        idle();
        screenOff();
        assertFalse(shown());
    }

    @Test
    public void userPresentRetakesTheKeyguardLock() {
        // On creation the service holds a keyguard lock with the keyguard disabled. USER_PRESENT
        // must replace it with a new lock that is also disabled.
        LockerService service = createService();
        KeyguardManager.KeyguardLock first = service.keyguardLock;
        assertFalse(shadowOf(first).isEnabled());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNotNull(service.keyguardLock);
        assertNotSame(first, service.keyguardLock);
        assertFalse(shadowOf(service.keyguardLock).isEnabled());
    }
}
