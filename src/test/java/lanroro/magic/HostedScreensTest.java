/*
 * Robolectric tests that place library fragments into AppActivity's container through
 * FragmentSwitcher, as a hosting app would, and check the drawer, immersive mode and the animator
 * properties. host launches with grant(false, false), so the prerequisite screen lies under the
 * hosted fragment, as the last back press in the drawer test shows. frames draws the root view
 * repeatedly and advances the clock between draws, so drawer animations settle before a test
 * asserts.
 */
package lanroro.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.pager.FragmentSwitcher;
import com.google.android.material.navigation.NavigationView;
import lanroro.magic.app.AppActivity;
import org.junit.Test;
import raldezo.app.DrawerFragment;
import raldezo.app.FullscreenFragment;
import raldezo.app.PrerequisiteFragment;

/**
 * The screens offered to a host, shown in AppActivity's container as a host would.
 */
public class HostedScreensTest extends LockerTestBase {
    AppActivity host(Fragment fragment) {
        grant(false, false);
        AppActivity activity = launch();
        new FragmentSwitcher(activity).show(fragment);
        idle();
        return activity;
    }

    /** A second of frames drawn, as the renderer would draw them. */
    static void frames(View view) {
        // The bitmap matches the view's size. Sixty draws 16 ms apart cover 960 ms, about one
        // second at 60 frames per second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            view.draw(canvas);
            idleFor(16);
        }
    }

    @Test
    public void theDrawerOpensByItsToggleAndClosesOnPickAndBack() {
        AppActivity activity = host(new DrawerFragment());
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View toggle = null;
        // The toolbar's navigation toggle is found as its ImageButton child; if there were
        // several, the last one would win.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toggle = toolbar.getChildAt(i);
            }
        }
        NavigationView nav = activity.findViewById(R.id.nav);
        click(toggle);
        frames(drawer.getRootView());
        assertTrue(drawer.isDrawerOpen(nav));

        // Picking a menu item must close the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        frames(drawer.getRootView());
        assertFalse(drawer.isDrawerOpen(nav));

        click(toggle);
        frames(drawer.getRootView());
        // With the drawer open, the first back press only closes it and the fragment stays. The
        // second back press pops the fragment and leaves the prerequisite screen.
        activity.onBackPressed();
        frames(drawer.getRootView());
        assertFalse(drawer.isDrawerOpen(nav));
        assertTrue(shown(activity) instanceof DrawerFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof PrerequisiteFragment);
    }

    /** A host's full-screen page: FullscreenFragment with a view of its own. */
    public static class Fullscreen extends FullscreenFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View is enough, because only the fragment's view lifecycle matters here.
            return new View(inflater.getContext());
        }
    }

    @Test
    public void fullscreenIsImmersiveWhileItsViewExists() {
        AppActivity activity = host(new Fullscreen());
        View decor = activity.getWindow().getDecorView();
        assertTrue(activity.immersiveOnFocus);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Clearing the flags and then regaining focus must set HIDE_NAVIGATION again while
        // immersiveOnFocus is set.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Once back removes the fragment, the flag clears and the decor keeps only the light
        // status bar and light navigation bar flags.
        activity.onBackPressed();
        idle();
        assertFalse(activity.immersiveOnFocus);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility());
    }

    @Test
    public void anAnimatorTurnsAFragmentAnimatorByPropertyName() {
        grant(false, false);
        AppActivity activity = launch();
        // ofFloat finds setCubeIn by reflection, which the FragmentAnimator defaults supply. end()
        // jumps straight to the final value, so no frames are needed: cubeIn at 0.5 moves the view
        // by half its width, turns it 45 degrees about Y and pivots on its left edge.
        ViewGroup container = (ViewGroup) shown(activity).getView();
        ObjectAnimator cube = ObjectAnimator.ofFloat(container, "cubeIn", 0f, 0.5f);
        cube.start();
        cube.end();
        assertEquals(container.getWidth() * 0.5f, container.getTranslationX(), 0.01f);
        assertEquals(45f, container.getRotationY(), 0.01f);
        assertEquals(0f, container.getPivotX(), 0.01f);

        // flipOut at 0.75 turns the view to -135 degrees, 0.75 of a half turn, and leaves it fully
        // transparent.
        ObjectAnimator flip = ObjectAnimator.ofFloat(container, "flipOut", 0f, 0.75f);
        flip.start();
        flip.end();
        assertEquals(-135f, container.getRotationY(), 0.01f);
        assertEquals(0f, container.getAlpha(), 0.01f);
    }
}
