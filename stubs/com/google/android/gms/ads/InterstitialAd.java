// Stand-in for the Google Mobile Ads SDK, whose service cannot be reached here: an interstitial
// ad. A load completes on the main thread and fills only when a caller has handed the stand-in an
// ad through handOver(); else no ad arrives. show() counts the times a loaded ad was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /**
     * Ads handed to the stand-in and not yet taken by a load.
     */
    public static int handedOver;

    public String adUnitId;
    public boolean loading;
    public boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public static void handOver() {
        handedOver++;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (!loaded && handedOver > 0) {
                handedOver--;
                loaded = true;
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
        }
    }
}
