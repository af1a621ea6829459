// Stand-in for the Google Mobile Ads SDK's banner size (ads are a service, not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
