/*
 * Robolectric tests that drive AppActivity through its home screen and Magic screen, checking
 * preferences, toasts, started intents and the ad stubs. Each test sets preferences or hands an ad
 * over before launching, then clicks views found by id. Home buttons carry string resource ids as
 * their view ids, so R.string values double as button ids. The helpers read the button row's
 * order, feed a single tap and search a color array.
 */
package lanroro.magic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.locker.overlay.LockerApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import common.util.AppUtils;
import lanroro.magic.app.AppActivity;
import lanroro.magic.app.MagicFragment;
import lanroro.magic.utils.Particles;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import raldezo.app.SimpleHomeFragment;

/**
 * Home with its buttons and menu, the Magic screen and its palettes, and the ads.
 */
public class HomeTest extends LockerTestBase {
    /**
     * Returns the ids of the buttons row's children in display order, so a test can compare both
     * order and count. Any non-button child, such as an ad view, is included.
     */
    static int[] buttonIds(AppActivity activity) {
        LinearLayout buttons = activity.findViewById(R.id.buttons);
        int[] ids = new int[buttons.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = buttons.getChildAt(i).getId();
        }
        return ids;
    }

    /**
     * Sends a down and an up at the same point (40, 60) with zero times. Particles treats this as
     * a touch and spawns particles, and it is the touch that later makes leaving Magic show the
     * interstitial.
     */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 60, 0));
    }

    @Test
    public void homeButtonsFollowThePinAndMagicOpensMagic() {
        // With no PIN stored, the row is msz, pnx, yl, gb.
        assertArrayEquals(new int[]{R.string.msz, R.string.pnx, R.string.yl, R.string.gb}, buttonIds(launchHome()));

        // mm is the key AppUtils.getPin reads, so this makes hasPin true; the row then holds pny
        // and pnz in place of pnx.
        prefs().edit().putString("mm", "1234").commit();
        AppActivity activity = launch();
        assertArrayEquals(new int[]{R.string.msz, R.string.pny, R.string.pnz, R.string.yl, R.string.gb}, buttonIds(activity));
        click(activity.findViewById(R.string.msz));
        assertTrue(shown(activity) instanceof MagicFragment);
    }

    @Test
    public void menuOpensTheStoreOrSaysItCannot() {
        AppActivity activity = launchHome();
        // Menu item 1 starts an ACTION_VIEW for the market URI of this package.
        shadowOf(activity).clickMenuItem(1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lanroro.magic", store.getDataString());

        // checkActivities(true) makes starting an unresolvable activity throw, so item 2 takes its
        // failure path and shows a toast.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(2);
        assertEquals("Failed to open browser.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPaletteIsSavedAndColoursTheLocker() {
        AppActivity activity = launchHome();
        click(activity.findViewById(R.string.msz));
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(0, spinner.getSelectedItemPosition());
        Particles particles = activity.findViewById(R.id.particle);
        touch(particles);
        // Every spawned particle must take its color from the current palette.
        for (Particles.Particle particle : particles.activeParticles) {
            assertTrue(contains(particles.getColors(), particle.color));
        }
        // Checked after the loop, because an empty list would let the loop pass without testing
        // any color.
        assertFalse(particles.activeParticles.isEmpty());

        // Selecting row 2 saves it under pc as 24 hex digits, which parseColors splits into four
        // colors of six digits each.
        spinner.setSelection(2);
        idle();
        String saved = prefs().getString("pc", null);
        assertEquals("ECD078D95B43C02942542437", saved);
        assertArrayEquals(AppUtils.parseColors(saved), particles.getColors());

        // The locker overlay reads the same saved palette, so its Particles holds the same four
        // colors.
        LockerApplication.showLocker(app);
        View root = LockerApplication.getInstance(app).overlay.root;
        assertArrayEquals(AppUtils.parseColors(saved), ((Particles) root.findViewById(R.id.particle)).getColors());
    }

    @Test
    public void aSavedPaletteMissingFromTheAssetIsTheLastRow() {
        // Twelve digits give two colors. No asset row matches them, so the spinner must select the
        // last row, which holds them.
        prefs().edit().putString("pc", "112233445566").commit();
        AppActivity activity = launchHome();
        click(activity.findViewById(R.string.msz));
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(spinner.getCount() - 1, spinner.getSelectedItemPosition());
        assertEquals("112233445566", MagicFragment.toHexString((int[]) spinner.getSelectedItem()));
    }

    @Test
    public void aNativeAdShowsAboveTheLastTwoButtonsAndALateOneIsDestroyed() {
        UnifiedNativeAd ad = new UnifiedNativeAd("Headline");
        // The ad is handed over before launch, so it is in place when home builds its row.
        AdLoader.handOver(ad);
        AppActivity activity = launchHome();
        LinearLayout buttons = activity.findViewById(R.id.buttons);
        int count = buttons.getChildCount();
        // The ad view is third from the end, directly before yl and gb.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) buttons.getChildAt(count - 3);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.text)).getText().toString());
        assertEquals(R.string.yl, buttons.getChildAt(count - 2).getId());
        assertEquals(R.string.gb, buttons.getChildAt(count - 1).getId());

        SimpleHomeFragment home = (SimpleHomeFragment) shown(activity);
        // Clicking gb destroys the shown ad. An ad that arrives after that must be destroyed at
        // once.
        click(activity.findViewById(R.string.gb));
        assertTrue(ad.destroyed);
        UnifiedNativeAd late = new UnifiedNativeAd("Late");
        home.onUnifiedNativeAdLoaded(late);
        assertTrue(late.destroyed);
    }

    @Test
    public void theInterstitialShowsOnLeavingMagicAfterATouch() {
        InterstitialAd.handOver();
        AppActivity activity = launchHome();
        click(activity.findViewById(R.string.msz));
        // On this first visit Magic is left without a touch, so the loaded interstitial is not
        // shown.
        activity.onBackPressed();
        idle();
        InterstitialAd interstitial = activity.adHelper.ad;
        assertEquals(0, interstitial.shown);
        assertTrue(interstitial.isLoaded());

        click(activity.findViewById(R.string.msz));
        // After a touch, leaving Magic shows the interstitial once, with the unit id taken from
        // string ia.
        touch(activity.findViewById(R.id.particle));
        activity.onBackPressed();
        idle();
        assertEquals(1, interstitial.shown);
        assertEquals(app.getString(R.string.ia), interstitial.adUnitId);
    }

    /**
     * Linear search that returns false for an empty array.
     */
    static boolean contains(int[] colors, int color) {
        for (int c : colors) {
            if (c == color) {
                return true;
            }
        }
        return false;
    }
}
