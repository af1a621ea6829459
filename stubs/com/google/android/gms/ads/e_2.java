// Stand-in for the Google Mobile Ads SDK's banner view (ads are a service, not rebuilt here):
// once loaded it shows as a plain grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class e_2 extends View {
    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // Loads the banner.
    public void a(AdRequest request) {
        setBackgroundColor(Color.GRAY);
        // Fixed 50 dp height whatever size was set; no ad is fetched.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
