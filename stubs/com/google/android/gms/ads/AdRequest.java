// Stand-in for the Google Mobile Ads SDK, whose service cannot be reached here: the request that
// a load sends.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
