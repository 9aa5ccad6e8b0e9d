// Stand-in for the Google Mobile Ads SDK, whose service cannot be reached here: a native ad, made
// by whoever hands it to AdLoader.handOver.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public final String headline;
    public boolean destroyed;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
