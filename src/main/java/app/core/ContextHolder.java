/*
 * Keeps a Context together with an InterstitialAd built from that context, whose ad unit id is
 * read from a string resource during construction.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

import app.locker.overlay.Strings;

public class ContextHolder {
    public Context context;
    public InterstitialAd ad;

    public ContextHolder(Context context) {
        this.context = context;
        this.ad = new InterstitialAd(context);
        this.ad.setAdUnitId(context.getString(Strings.ia));
    }
}
