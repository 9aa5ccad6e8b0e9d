package lanroro.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.locker.overlay.LockerApplication;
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

    View showLocker() {
        LockerApplication.showLocker(app);
        idle();
        List<View> views = windowViews();
        assertEquals(1, views.size());
        return views.get(0);
    }

    @Test
    public void showLockerAddsTheOverlayAndStartsLockerActivity() {
        View root = showLocker();
        assertNotNull(root.findViewById(R.id.particle));
        assertNotNull(root.findViewById(R.id.time));
        assertTrue(LockerApplication.getInstance(app).isLockerShown());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutPinASwipeHidesTheLocker() {
        ViewPager2 pager = showLocker().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            idleFor(16);
        }
        pager.endFakeDrag();
        idleFor(1000);

        assertFalse(LockerApplication.getInstance(app).isLockerShown());
        assertTrue(windowViews().isEmpty());
        assertTrue(broadcasts.contains(LOCKER_REMOVED));
    }

    @Test
    public void withPinOnlyTheRightPinHidesTheLocker() {
        prefs().edit().putString("mm", "2580").commit();
        View root = showLocker();
        Indicator indicator = root.findViewById(R.id.indicator);

        type(root.findViewById(R.id.keypad), "1111");
        idleFor(500);
        assertTrue(LockerApplication.getInstance(app).isLockerShown());
        assertEquals(0, indicator.getProgress());

        type(root.findViewById(R.id.keypad), "2580");
        assertFalse(LockerApplication.getInstance(app).isLockerShown());
        assertTrue(broadcasts.contains(LOCKER_REMOVED));
    }

    @Test
    public void lockerActivityGoesToTheBackWhenTheLockerGoes() {
        showLocker();
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        controller.pause();
        // leaving while the locker shows on a screen that is on brings it back
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.resume();
        assertFalse(shadowOf(controller.get()).isTaskMovedToBack());

        LockerApplication.hideLocker(app);
        idle();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
        controller.pause();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
