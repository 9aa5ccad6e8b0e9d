/*
 * Exercises the PIN screen reached from home by typing on its keypad through the base class's
 * touch helpers. Results are read back from the preferences, the indicator's progress and which
 * fragment fills the container. Each flow waits briefly between the first entry and the repeat so
 * the prompt can switch before the next digits arrive. Two tests work on Keypad and Indicator
 * directly, checking hit-testing against round keys and measuring under each MeasureSpec mode.
 */
package lanroro.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import lanroro.magic.app.AppActivity;
import lanroro.magic.app.HomeFragment;
import org.junit.Test;
import raldezo.app.PrerequisiteFragment;
import raldezo.pin.Indicator;
import raldezo.pin.Keypad;
import raldezo.pin.SimplePinFragment;

/**
 * Setting, changing and removing the PIN, and stopping the locker behind it, typed on the keypad.
 */
public class PinTest extends LockerTestBase {
    static String text(AppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A stored PIN is written before launchHome so home is built with it; the button is found by
     * the string resource id that serves as its view id.
     */
    AppActivity openPin(int button, String storedPin) {
        if (storedPin != null) {
            prefs().edit().putString("mm", storedPin).commit();
        }
        AppActivity activity = launchHome();
        click(activity.findViewById(button));
        assertTrue(shown(activity) instanceof SimplePinFragment);
        return activity;
    }

    @Test
    public void setPinStoresTheRepeatedPin() {
        AppActivity activity = openPin(R.string.pnx, null);
        Keypad keypad = activity.findViewById(R.id.keypad);
        assertEquals(app.getString(R.string.pnn), text(activity, R.id.text));
        type(keypad, "1234");
        // The 400 ms lets the screen switch from the first-entry prompt to the repeat prompt
        // before the second entry starts.
        idleFor(400);
        assertEquals(app.getString(R.string.pnr), text(activity, R.id.text));
        type(keypad, "1234");
        idle();

        assertEquals("1234", prefs().getString("mm", null));
        assertTrue(shown(activity) instanceof HomeFragment);
        // Once a PIN exists, home offers the pny and pnz buttons and no longer the pnx one.
        assertNotNull(activity.findViewById(R.string.pny));
        assertNotNull(activity.findViewById(R.string.pnz));
        assertNull(activity.findViewById(R.string.pnx));
    }

    @Test
    public void wrongRepeatShakesClearsAndKeepsNothing() {
        AppActivity activity = openPin(R.string.pnx, null);
        Keypad keypad = activity.findViewById(R.id.keypad);
        Indicator indicator = activity.findViewById(R.id.indicator);
        type(keypad, "1234");
        idleFor(400);
        type(keypad, "4321");
        // After a mismatched repeat the entry is cleared, and the screen stays on the repeat
        // prompt instead of starting over.
        idleFor(500);

        assertEquals(0, indicator.getProgress());
        assertNull(prefs().getString("mm", null));
        assertTrue(shown(activity) instanceof SimplePinFragment);
        assertEquals(app.getString(R.string.pnr), text(activity, R.id.text));
    }

    @Test
    public void changePinAsksTheOldOneFirst() {
        AppActivity activity = openPin(R.string.pny, "1234");
        Keypad keypad = activity.findViewById(R.id.keypad);
        assertEquals(app.getString(R.string.pne), text(activity, R.id.text));
        type(keypad, "1234");
        idleFor(400);
        assertEquals(app.getString(R.string.pnn), text(activity, R.id.text));
        type(keypad, "5678");
        idleFor(400);
        type(keypad, "5678");
        idle();

        assertEquals("5678", prefs().getString("mm", null));
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void removePinRemovesItBehindThePinThenShowsTheInterstitial() {
        // Handing over one ad lets the interstitial's load fill, so shown reaching 1 proves it was
        // shown after the removal.
        InterstitialAd.handOver();
        AppActivity activity = openPin(R.string.pnz, "1234");
        type(activity.findViewById(R.id.keypad), "1234");
        idle();

        assertNull(prefs().getString("mm", null));
        assertTrue(shown(activity) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.string.pnx));
        assertEquals(1, activity.adHelper.ad.shown);
    }

    @Test
    public void stopBehindThePinTurnsTheLockerOff() {
        AppActivity activity = openPin(R.string.gb, "1234");
        type(activity.findViewById(R.id.keypad), "1234");
        idle();

        assertFalse(prefs().getBoolean("sp", true));
        assertTrue(shown(activity) instanceof PrerequisiteFragment);
        assertTrue(broadcasts.contains(LOCKER_OFF));
        // stopping the locker loads and shows no interstitial
        assertNull(activity.adHelper);
    }

    @Test
    public void backspaceDeletesStartsOverOrGoesBack() {
        AppActivity activity = openPin(R.string.pnx, null);
        Keypad keypad = activity.findViewById(R.id.keypad);
        Indicator indicator = activity.findViewById(R.id.indicator);
        View backspace = activity.findViewById(R.id.text2);
        assertEquals(app.getString(R.string.pnc), text(activity, R.id.text2));

        type(keypad, "12");
        // text2 is the backspace, whose label reads pnc with nothing entered and pnd once a digit
        // is.
        assertEquals(app.getString(R.string.pnd), text(activity, R.id.text2));
        click(backspace);
        assertEquals(1, indicator.getProgress());
        click(backspace);
        assertEquals(app.getString(R.string.pnc), text(activity, R.id.text2));

        // a full entry takes no more keys
        type(keypad, "12345");
        assertEquals(4, indicator.getProgress());
        // Lets the full entry move the screen to the repeat prompt.
        idleFor(400);
        // backspace on an empty repeat starts over
        click(backspace);
        assertEquals(app.getString(R.string.pnn), text(activity, R.id.text));
        // backspace on an empty first entry goes back
        click(backspace);
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void aFingerMovedOffItsKeyTypesNothing() {
        AppActivity activity = openPin(R.string.pnx, null);
        Keypad keypad = activity.findViewById(R.id.keypad);
        Indicator indicator = activity.findViewById(R.id.indicator);
        float[] five = keyCentre(keypad, '5');
        keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, five[0], five[1], 0));
        // The move to (1, 1) leaves the key, so the up that returns to it types nothing; a clean
        // tap afterwards types one digit.
        keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, five[0], five[1], 0));
        assertEquals(0, indicator.getProgress());
        type(keypad, "5");
        assertEquals(1, indicator.getProgress());
    }

    @Test
    public void keypadHitsKeyCirclesOnly() {
        Keypad keypad = new Keypad(app);
        keypad.keySize = 100;
        keypad.keyGapH = 20;
        keypad.keyGapV = 10;
        // With key size 100 and gaps of 20 across and 10 down, the assertions place key centres at
        // 50 + 120 × column and 50 + 110 × row, so (290, 160) is row 1, column 2, index 5.
        assertEquals(0, keypad.keyIndexAt(50, 50));
        assertEquals(1, keypad.keyIndexAt(170, 50));
        assertEquals(5, keypad.keyIndexAt(290, 160));
        assertEquals(9, keypad.keyIndexAt(170, 380));
        // (50, 380) is row 3, column 0, where no key sits. (110, 50) falls in the gap between the
        // first two keys. (2, 2) lies inside key 0's square but about 67.9 from its centre, beyond
        // half the key size.
        assertEquals(-1, keypad.keyIndexAt(50, 380));
        assertEquals(-1, keypad.keyIndexAt(110, 50));
        assertEquals(-1, keypad.keyIndexAt(2, 2));
    }

    @Test
    public void measureSizeFollowsTheSpecMode() {
        // AT_MOST caps the wanted 80 at the spec size, EXACTLY takes the spec size whatever is
        // wanted, and UNSPECIFIED keeps the wanted size.
        assertEquals(80, Indicator.measureSize(80, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST)));
        assertEquals(60, Indicator.measureSize(80, View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST)));
        assertEquals(100, Indicator.measureSize(80, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)));
        assertEquals(80, Indicator.measureSize(80, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
    }
}
