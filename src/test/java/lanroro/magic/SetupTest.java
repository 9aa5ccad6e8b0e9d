/*
 * Covers the setup screens and home. Tests check which fragment AppActivity shows for the granted
 * permissions and the "sp" flag, the step from the overlay permission to the next, turning the
 * locker on and off, and back navigation. Permissions are changed between pause and resume, as
 * when the user returns from the system settings.
 */
package lanroro.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lanroro.magic.app.AppActivity;
import lanroro.magic.app.HomeFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import raldezo.app.PrerequisiteFragment;
import raldezo.pin.SimplePinFragment;

import java.util.Collections;

/**
 * The first screens, turning the locker on and off, and back.
 */
public class SetupTest extends LockerTestBase {
    @Test
    public void withoutPermissionsStepOneOpensTheOverlaySettings() {
        grant(false, false);
        AppActivity activity = launch();

        PrerequisiteFragment setup = (PrerequisiteFragment) shown(activity);
        // Step 1 is the overlay permission, and its button opens the system screen for this
        // package.
        assertEquals(1, setup.stepIndex);
        assertEquals(app.getString(R.string.prso), ((TextView) activity.findViewById(R.id.text)).getText().toString());
        click(activity.findViewById(R.id.button));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", intent.getAction());
        assertEquals("package:lanroro.magic", intent.getDataString());
    }

    @Test
    public void grantingTheOverlaySlidesInStepTwo() {
        grant(false, false);
        // Built through a controller without the launch intent, so the test can pause and resume
        // the same activity after granting.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        PrerequisiteFragment setup = (PrerequisiteFragment) shown(controller.get());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(2, setup.stepIndex);
        // The button is disabled while the next step slides in. After 800 ms the new step is the
        // container's last child, and after a further 1000 ms the old step has been removed,
        // leaving one child.
        assertFalse(controller.get().findViewById(R.id.button).isEnabled());
        idleFor(800);
        ViewGroup container = (ViewGroup) setup.getView();
        TextView text = container.getChildAt(container.getChildCount() - 1).findViewById(R.id.text);
        assertEquals(app.getString(R.string.prsn), text.getText().toString());
        idleFor(1000);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void startTurnsTheLockerOnAndShowsHome() {
        grant(true, true);
        AppActivity activity = launch();
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.text)).getText().toString());
        Button start = activity.findViewById(R.id.button);
        assertEquals(app.getString(R.string.prsz), start.getText().toString());

        click(start);
        assertTrue(shown(activity) instanceof HomeFragment);
        // Home is pushed onto the back stack above setup, one entry deep.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(prefs().getBoolean("sp", false));
        // The list holds exactly LOCKER_ON, so starting sends none of the other recorded actions.
        assertEquals(Collections.singletonList(LOCKER_ON), broadcasts);
    }

    @Test
    public void stopWithoutPinTurnsTheLockerOff() {
        AppActivity activity = launchHome();
        // With no PIN stored, the stop button acts at once, with no PIN screen in between.
        click(activity.findViewById(R.string.gb));
        assertTrue(shown(activity) instanceof PrerequisiteFragment);
        assertFalse(prefs().getBoolean("sp", true));
        assertEquals(Collections.singletonList(LOCKER_OFF), broadcasts);
    }

    @Test
    public void resumingKeepsTheScreenInStepWithThePermissions() {
        grant(true, true);
        prefs().edit().putBoolean("sp", true).commit();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(shown(controller.get()) instanceof HomeFragment);

        ShadowSettings.setCanDrawOverlays(false);
        // Revoking the overlay and resuming brings back setup; regranting brings home back with a
        // single back-stack entry, not one more for each return.
        controller.pause().resume();
        idle();
        assertTrue(shown(controller.get()) instanceof PrerequisiteFragment);

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        idle();
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backFinishesOnSetupAndPopsAPushedScreen() {
        AppActivity home = launchHome();
        click(home.findViewById(R.string.pnx));
        assertTrue(shown(home) instanceof SimplePinFragment);
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof HomeFragment);
        assertFalse(home.isFinishing());

        // A new activity launched with no permissions opens on setup, where back finishes it
        // instead of popping.
        grant(false, false);
        AppActivity setup = launch();
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }
}
