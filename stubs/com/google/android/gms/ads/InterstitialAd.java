// Stand-in for the Google Mobile Ads SDK's interstitial (ads are a service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    // The ad arrives later on the main looper, as a network's would.
    public void loadAd(AdRequest request) {
        // Loading always succeeds one looper turn later; the SDK's load goes over the network and
        // can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    // Whether an ad is loaded and waiting to be shown.
    public boolean a() {
        return loaded;
    }

    // Shows a loaded ad, which is used up and closed at once; with none loaded it does nothing.
    public void show() {
        if (!loaded) {
            return;
        }
        // The listener runs at once, before returning, whereas the SDK calls it only when the user
        // closes the full-screen ad.
        loaded = false;
        Log.i("Ads", "interstitial shown");
        if (listener != null) {
            listener.c();
        }
    }
}
