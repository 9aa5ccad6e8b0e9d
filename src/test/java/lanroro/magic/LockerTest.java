/*
 * Drives the lock-screen overlay through Robolectric: showLocker adds it through the window
 * manager, and tests read the added views back from the window-manager shadow. Unlocking is
 * checked two ways. With no PIN stored, a page swipe alone unlocks; with a PIN stored, a swipe to
 * the keypad is followed by typed digits. Both end with the overlay gone and LOCKER_REMOVED
 * broadcast. LockerActivity is restarted when paused while the overlay shows, and sent to the back
 * once it is hidden.
 */
package lanroro.magic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.locker.overlay.LockerApplication;
import common.util.AppUtils;
import lanroro.magic.utils.Particles;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import raldezo.core.LockerActivity;
import raldezo.pin.Indicator;

import java.util.List;

/**
 * The locker overlay, unlocking it, and LockerActivity keeping it in front.
 */
public class LockerTest extends LockerTestBase {
    List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Idling runs the posted work that adds the overlay, and exactly one view must result.
     */
    View showLocker() {
        LockerApplication.showLocker(app);
        idle();
        List<View> views = windowViews();
        assertEquals(1, views.size());
        return views.get(0);
    }

    /** A finger drags the pager a page to the left and lets go. */
    static void swipe(ViewPager2 pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of a tenth of the width make one full page to the left, 16 ms apart, about
            // one frame; the final second lets the pager settle.
            pager.fakeDragBy(-pager.getWidth() / 10f);
            idleFor(16);
        }
        pager.endFakeDrag();
        idleFor(1000);
    }

    @Test
    public void showLockerAddsTheOverlayAndStartsLockerActivity() {
        View root = showLocker();
        assertNotNull(root.findViewById(R.id.time));
        Particles particles = root.findViewById(R.id.particle);
        // A single finger-down is enough for the particle view to hold active particles.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertFalse(particles.activeParticles.isEmpty());
        assertArrayEquals(AppUtils.parseColors("69D2E7A7DBD8F38630FA6900FF4E50F9D423"), particles.getColors());
        assertTrue(LockerApplication.getInstance(app).isLockerShown());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutPinASwipeHidesTheLocker() {
        ViewPager2 pager = showLocker().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        swipe(pager);

        assertFalse(LockerApplication.getInstance(app).isLockerShown());
        assertTrue(windowViews().isEmpty());
        assertTrue(broadcasts.contains(LOCKER_REMOVED));
    }

    @Test
    public void withPinOnlyTheRightPinHidesTheLocker() {
        // With a PIN under "mm", the swipe leads to the keypad instead of unlocking.
        prefs().edit().putString("mm", "2580").commit();
        View root = showLocker();
        Indicator indicator = root.findViewById(R.id.indicator);
        View clock = root.findViewById(R.id.time);
        View keypad = root.findViewById(R.id.keypad);
        assertEquals(0f, clock.getTranslationX(), 0f);
        // The keypad waits one root width to the right; the swipe shifts both views left by that
        // width, putting the clock at minus the width and the keypad at 0.
        assertEquals(root.getWidth(), keypad.getTranslationX(), 0f);
        swipe(root.findViewById(R.id.pager));
        assertEquals(-root.getWidth(), clock.getTranslationX(), 0f);
        assertEquals(0f, keypad.getTranslationX(), 0f);

        // Clearing the flags first means the immersive-sticky check below only passes if they are
        // set again after this point.
        root.setSystemUiVisibility(0);
        type(root.findViewById(R.id.keypad), "1111");
        idleFor(500);
        assertTrue(LockerApplication.getInstance(app).isLockerShown());
        assertEquals(0, indicator.getProgress());
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // backspace with nothing entered swipes back to the clock
        click(root.findViewById(R.id.text2));
        idleFor(1000);
        assertEquals(0f, clock.getTranslationX(), 0f);
        assertEquals(root.getWidth(), keypad.getTranslationX(), 0f);

        // The idle that type runs after the last digit is enough for the right PIN to remove the
        // overlay.
        type(root.findViewById(R.id.keypad), "2580");
        assertFalse(LockerApplication.getInstance(app).isLockerShown());
        assertTrue(broadcasts.contains(LOCKER_REMOVED));
    }

    @Test
    public void lockerActivityGoesToTheBackWhenTheLockerGoes() {
        showLocker();
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class).setup();
        // Drops the start made by showLocker, so the check below sees only the one caused by
        // pause.
        shadowOf(app).clearNextStartedActivities();
        controller.pause();
        // leaving while the locker shows on a screen that is on brings it back
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.resume();
        assertFalse(shadowOf(controller.get()).isTaskMovedToBack());

        // Hiding the overlay sends the task to the back, and a pause after that restarts nothing.
        LockerApplication.hideLocker(app);
        idle();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
        controller.pause();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
