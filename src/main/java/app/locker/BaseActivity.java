/*
 * Base activity whose whole content is one FragmentContainerView with id Ids.fragment_container,
 * which fragments are swapped into. Back presses go first to the fragment shown there, then pop
 * the back stack, and finish the activity when one entry or fewer is left. An ad helper is created
 * lazily by initAds and shown by showAds only once its ad reports loaded. Immersive mode can be
 * applied directly through setImmersive, or reapplied whenever the window regains focus.
 */
package app.locker;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.gms.ads.AdRequest;

import common.util.AppUtils;

import app.core.ContextHolder;
import app.overlay.Ids;

public class BaseActivity extends AppCompatActivity {
    /**
     * Read only in onWindowFocusChanged; while true, every focus gain reapplies immersive mode.
     */
    public boolean immersiveOnFocus;
    /**
     * Stays null until initAds runs, which is why showAds checks it.
     */
    public ContextHolder adHelper;

    /**
     * setSystemUiVisibility replaces the whole flag set, so any flag not placed in options is
     * cleared. With true, the layout extends under both bars, the bars are hidden and sticky
     * immersive is used. With false, those flags are dropped and only dark bar icons are requested
     * where the API allows. For example, on API 26 with false only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * is set, because the navigation-bar flag needs API 27.
     */
    public static void setImmersive(Activity activity, boolean immersiveOnFeature) {
        View decorView = activity.getWindow().getDecorView();


        int options = 0;
        if (immersiveOnFeature) {
            options =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                options |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                options |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        decorView.setSystemUiVisibility(options);
    }

    /**
     * Creates the helper once, then requests a load only when no load is reported in progress and
     * no ad is loaded. Repeated calls therefore do not stack requests.
     */
    public void initAds() {
        if (adHelper == null) {
            adHelper = new ContextHolder(this);
        }
        // If isLoading throws, loading stays false and the load check below still runs.
        boolean loading = false;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            loading = adHelper.ad.isLoading();
        } catch (RemoteException e) {
            AppUtils.log("#008 Must be called on the main UI thread.", e);
        }
        if (!loading && !adHelper.ad.isLoaded()) {
            adHelper.ad.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing before initAds has created the helper, after the activity is destroyed, or
     * while no ad is loaded.
     */
    public void showAds() {
        if (adHelper != null && !isDestroyed()) {
            if (adHelper.ad.isLoaded()) {
                adHelper.ad.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container gets the first chance; when its consumeBackPress returns
        // true, nothing else happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).consumeBackPress())
            return;
        // FragmentSwitcher pushes every fragment it shows, so the first screen is itself one
        // entry. Popping that entry would leave an empty container, so with one entry or none the
        // activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with Ids.fragment_container, the id that FragmentSwitcher uses by default
        // and that onBackPressed looks up.
        FragmentContainerView layout = new FragmentContainerView(this);
        layout.setId(Ids.fragment_container);
        setContentView(layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus reapplies immersive mode; losing focus leaves the flags as they are.
        if (hasFocus && immersiveOnFocus) {
            setImmersive(this, true);
        }
    }

    /**
     * Implemented by fragments that want to intercept back; returning true stops the activity's
     * own handling.
     */
    public interface BackPressHandler {
        boolean consumeBackPress();
    }
}
