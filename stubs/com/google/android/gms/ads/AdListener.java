// Stand-in for the Google Mobile Ads SDK's ad listener (ads are a service, not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
    // Called when a shown interstitial closes.
    public void c() {
    }
}
