// Stand-in for the Google Mobile Ads SDK, whose service cannot be reached here: loads native ads.
// A load fills only with an ad that a caller has handed the stand-in through handOver(), and
// delivers it to the listener on the main thread; else no ad arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdLoader {
    /**
     * Ads handed to the stand-in and not yet taken by a load.
     */
    public static final Queue<UnifiedNativeAd> HANDED_OVER = new ArrayDeque<>();

    public final String adUnitId;
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    public final NativeAdOptions options;

    public AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        listener = builder.listener;
        options = builder.options;
    }

    public static void handOver(UnifiedNativeAd ad) {
        HANDED_OVER.add(ad);
    }

    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad = HANDED_OVER.poll();
        if (ad != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnifiedNativeAdLoaded(ad));
        }
    }

    public static class Builder {
        public final String adUnitId;
        public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        public NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
