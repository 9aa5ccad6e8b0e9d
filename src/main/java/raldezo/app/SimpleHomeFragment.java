/*
 * Builds the home screen in code: a toolbar set as the action bar and a column of buttons. Each
 * button's view id is the same string resource id that labels it, so onClick dispatches on view
 * id. Depending on the button, a click shows the locker, disables it, or opens SimplePinFragment
 * through FragmentSwitcher with a state number. onCreate requests a native ad, and the loaded ad
 * is kept in nativeAd and inserted into the button column. The insertion happens at once if the
 * view exists, or in the next onCreateView otherwise. destroyed makes an ad that arrives after
 * onDestroy get destroyed instead of kept. The options menu adds two items that open the store
 * page and a privacy policy page.
 */
package raldezo.app;

import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.locker.LockerSettingsActivity;
import app.locker.overlay.AttrIds;
import app.locker.overlay.LayoutIds;
import app.locker.overlay.LockerApplication;
import app.locker.overlay.StringIds;
import app.locker.overlay.ViewIds;
import app.pager.FragmentSwitcher;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.button.MaterialButton;

import common.util.AppUtils;
import raldezo.pin.SimplePinFragment;

public class SimpleHomeFragment extends Fragment implements View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Set by the load callback and cleared in onDestroy. It outlives the view, so a recreated view
     * can show the same ad without a new request.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Set once in onDestroy and never reset.
     */
    public boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.shf, container, false);
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        activity.setSupportActionBar(toolbar);

        LinearLayout buttons = view.findViewById(ViewIds.buttons);
        // Buttons are rebuilt on every view creation, so they reflect whether a PIN exists at that
        // moment.
        addButtons(buttons);

        // An ad loaded before this view was created is added right away. Otherwise
        // onUnifiedNativeAdLoaded adds it when it arrives.
        if (nativeAd != null) {
            addNativeAdView(buttons);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int pinState;
        // Works because addButton and addButtons set each button's id to its label string id. The
        // mapping is pnx to 1, pny to 2, pnz to 31, and gb to 32 when a PIN exists.
        if (view.getId() == StringIds.pnx) {
            pinState = 1;
        } else if (view.getId() == StringIds.pny) {
            pinState = 2;
        } else if (view.getId() == StringIds.pnz) {
            pinState = 31;
        } else if (view.getId() == StringIds.yl) {
            // yl shows the locker directly, without going through the PIN screen.
            LockerApplication.showLocker(view.getContext());
            return;
        } else if (view.getId() == StringIds.gb) {
            // With no PIN stored, the stop button disables the locker directly instead of opening
            // the PIN screen.
            if (!AppUtils.hasPin(view.getContext())) {
                ((LockerSettingsActivity) requireActivity()).setLockerEnabled(false);
                return;
            }
            pinState = 32;
        } else {
            // Clicks from any other view id are ignored.
            return;
        }
        // The state number is passed to the PIN screen as its argument.
        openPinScreen(pinState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // build the native ad loader and request an ad
        FragmentActivity activity = requireActivity();
        // The ad unit id comes from the na string resource.
        String adUnitId = activity.getString(StringIds.na);
        AdLoader nativeAdLoader = null;
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adUnitId);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Registers this fragment to receive loaded unified native ads.
            loaderBuilder.forUnifiedNativeAd(this);
        } catch (RemoteException e) {
            AppUtils.log("Failed to add google native ad listener", e);
        }
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        // Image assets are returned as URLs and not downloaded. Only the headline is displayed
        // here.
        optionsBuilder.setReturnUrlsForImageAssets(true);
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true);
        optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
        NativeAdOptions nativeAdOptions = optionsBuilder.build();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            loaderBuilder.withNativeAdOptions(nativeAdOptions);
        } catch (RemoteException e) {
            AppUtils.log("Failed to specify native ad options", e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            nativeAdLoader = loaderBuilder.build();
        } catch (RemoteException e) {
            AppUtils.log("Failed to build AdLoader.", e);
        }
        // Sends one request per fragment creation. The result arrives later in
        // onUnifiedNativeAdLoaded.
        nativeAdLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = requireActivity();
        // Ids 1 and 2 match the items added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            // The market scheme opens a store app on this package's page. If no app handles it, a
            // message is shown.
            String url = "market://details?id=" + context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                AppUtils.showMessage(context, "Failed to open app store.");
            }
        } else if (item.getItemId() == 2) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/privacy-policy.html")));
            } catch (ActivityNotFoundException e) {
                AppUtils.showMessage(context, "Failed to open browser.");
            }
        }
        // Every item is reported as handled, including unknown ids.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both items use group 0 and order 0, so they appear in the order they are added.
        menu.add(0, 1, 0, StringIds.gp);
        menu.add(0, 2, 0, StringIds.pp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marked before destroying so a late callback in onUnifiedNativeAdLoaded() discards its ad.
        destroyed = true;
        // Destroying the held ad releases it, and clearing the field stops it from being shown
        // again.
        if (nativeAd != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                nativeAd.destroy();
            } catch (RemoteException e) {
                AppUtils.log("", e);
            }
            nativeAd = null;
        }
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // An ad that arrives after onDestroy is destroyed at once and never stored.
        if (destroyed) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                nativeAd.destroy();
            } catch (RemoteException e) {
                AppUtils.log("", e);
            }
            return;
        }
        this.nativeAd = nativeAd;
        View view = getView();
        // With no view yet, the stored ad is added by the next onCreateView.
        if (view != null) {
            LinearLayout buttons = view.findViewById(ViewIds.buttons);
            addNativeAdView(buttons);
        }
    }

    public void addButtons(LinearLayout container) {
        // A stored PIN selects either the pny and pnz buttons or the single pnx button.
        if (AppUtils.hasPin(container.getContext())) {
            // Colors are ARGB values. With a PIN, two buttons are added (blue pny, teal pnz);
            // without one, only a blue pnx.
            addButton(container, StringIds.pny, 0xFF2196F3);
            addButton(container, StringIds.pnz, 0xFF009688);
        } else {
            addButton(container, StringIds.pnx, 0xFF2196F3);
        }

        // yl is always added, with an orange tint.
        addButton(container, StringIds.yl, 0xFFFF9800);

        Button stopButton;
        // The stop button keeps its wrapped size rather than filling the width, and is always the
        // last child.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = AppUtils.dpToPx(container.getResources(), 8.0F);

        stopButton = new MaterialButton(container.getContext(),
                null, AttrIds.borderlessButtonStyle);
        stopButton.setId(StringIds.gb);
        stopButton.setText(StringIds.gb);
        TypedArray typedArray = container.getContext().obtainStyledAttributes(new int[]{
                android.R.attr.textColorSecondary});
        // Uses the theme's textColorSecondary, falling back to 0 (fully transparent) if the
        // attribute is missing.
        int textColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        stopButton.setTextColor(textColor);
        stopButton.setAllCaps(false);
        stopButton.setOnClickListener(this);

        container.addView(stopButton, layoutParams);
    }

    public void addButton(LinearLayout container, int buttonTextResId, int buttonColor) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp spacing below each button, converted to pixels.
        layoutParams.bottomMargin = AppUtils.dpToPx(container.getResources(), 8.0F);

        TypedArray typedArray = container.getContext().obtainStyledAttributes(new int[]{
                AttrIds.listPreferredItemHeight});
        // The theme's list item height becomes the button's minimum height. It is 0 if the
        // attribute is absent.
        float listPreferredItemHeight = typedArray.getDimension(0, 0);
        typedArray.recycle();

        MaterialButton mainButton = new MaterialButton(container.getContext());
        // The id equals the label resource so that onClick can tell the buttons apart.
        mainButton.setId(buttonTextResId);
        mainButton.setText(buttonTextResId);
        mainButton.setAllCaps(false);
        // Only the background tint is set, so the MaterialButton keeps its own shape.
        mainButton.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
        mainButton.setMinHeight((int) listPreferredItemHeight);
        mainButton.setOnClickListener(this);

        container.addView(mainButton, layoutParams);
    }

    public final void addNativeAdView(ViewGroup container) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(container.getContext())
                .inflate(LayoutIds.na, container, false);

        Resources resources = container.getResources();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // The background is a rounded rectangle with a 4 dp corner radius converted to pixels.
        backgroundDrawable.setColor(0xFF6A5ACD); // #6a5acd
        backgroundDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, resources.getDisplayMetrics()));

        // The 6 dp is truncated to whole pixels and used as top and bottom inset for the
        // background.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, resources.getDisplayMetrics());
        adView.setBackground(new InsetDrawable(backgroundDrawable,
                0, padding, 0, padding));
        // Clips the ad view's drawing to its background outline.
        adView.setClipToOutline(true);

        // Set the headline.
        TextView text = adView.findViewById(ViewIds.text);
        String headline = null;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // The headline is the only ad asset this view displays.
            headline = nativeAd.getHeadline();
        } catch (RemoteException e) {
            AppUtils.log("", e);
        }
        text.setText(headline);
        adView.setHeadlineView(text);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // The layout transition animates the ad's insertion into the column.
        LayoutTransition transition = new LayoutTransition();
        container.setLayoutTransition(transition);
        // Inserting at childCount minus 2 puts the ad before the last two children. With a PIN,
        // the children are pny, pnz, yl, gb, so 4 minus 2 gives index 2, between pnz and yl.
        // Without a PIN, 3 minus 2 gives index 1, right after pnx.
        container.addView(adView, container.getChildCount() - 2); // two buttons
    }

    public final void openPinScreen(int state) {
        // A new switcher is created on each call, bound to the host activity.
        FragmentSwitcher switcher = new FragmentSwitcher(requireActivity());
        Fragment fragment = new SimplePinFragment();
        Bundle bundle = new Bundle();
        // The click's state number is stored under the key state in the fragment's arguments.
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        switcher.show(fragment);
    }
}
