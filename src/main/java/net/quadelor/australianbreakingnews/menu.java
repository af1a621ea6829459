/*
 * Runs the main menu: a WebView showing the bundled index page above mAdView, plus an interstitial
 * whose listener issues a fresh ad request each time its c callback fires. On creation it records
 * the first-launch time in default shared preferences and sets interstitialDue once more than 24
 * whole hours have passed, which gates interstitials on back press and on "pg=" links. The nested
 * client turns "intent:" links into actions: a fixed web page, a share chooser, the app's Play
 * Store listing, the intro activity, or a VIEW intent for web, sms, tel and mailto addresses. Back
 * press replaces this screen with a new intro activity.
 */
package net.quadelor.australianbreakingnews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.d;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.e_2;

public class menu extends d {
InterstitialAd interstitial;
    /**
     * Holds 0 or 1; the back press and "pg=" link paths show the interstitial only when it is 1,
     * while the show at the end of onCreate does not read it.
     */
    int interstitialDue = 0;
    int paused = 0;

    // Requests a new interstitial ad.
    private void loadAdRequest() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                        .build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Opens a fresh MainActivity instead of returning to an earlier screen, which reruns its
        // connectivity check and intro sound.
        finish();
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        if(interstitialDue==1){
            interstitial.show();
        }
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // An empty string means no install time is stored yet, so the current time is saved and
        // used, giving an age of zero on the first run.
        String fecha = prefs.getString("fechainstal", "");
        Long tsLong = System.currentTimeMillis() / 1000;//should get seconds
        String ts = tsLong.toString();
        if(fecha.equals("")) {
            editor.putString("fechainstal", ts);
            editor.apply();
        }
        else {
            ts = fecha;
        }
        Long fi = Long.parseLong(ts);
        Long dif = (tsLong - fi);
        // Integer division plus the strict comparison below make 90000 seconds (25 hours) the
        // first age that sets the flag; 89999 seconds gives hours 24 and leaves it at 0.
        Long hours = dif/3600;
        // interstitials are shown only after the first 24 hours since install
        if(hours >24)
        {
            interstitialDue = 1;
        }

        // Prepare an Interstitial Ad Listener

        interstitial = new InterstitialAd(menu.this);

        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The listener's c override calls loadAdRequest, so every time the ad library invokes it a
        // new request goes out on the same interstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void c() {
                loadAdRequest();
            }});

        loadAdRequest();

        // menu mAdView
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        e_2 mAdView =  new e_2(this);
        mAdView.setAdSize(AdSize.g);
        mAdView.setAdUnitId("YOUR_AD_VIEW_AD_UNIT_ID");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.b(AdRequest.DEVICE_ID_EMULATOR);

        final int height;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        // Calculate ad height.
         int adHeightPixels = 0;
        if (height<=320)
            adHeightPixels = 60;
        else
        if (height<=480)
            adHeightPixels = 75;
        else
            adHeightPixels = 150;
        // Same breakpoints as the intro screen: a 480-pixel-high display gives the WebView 405
        // pixels and a 1280-pixel one gives 1130, leaving the rest of the height below it.
        int webViewHeight = height - adHeightPixels;


        final WebView wv = new WebView(this);
        wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight));

        wv.setWebViewClient(new MenuUrlClient());

        // turn on JavaScript support
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.getSettings().setDisplayZoomControls(true);

        wv.loadUrl("file:///android_asset/index.htm");

        // Children stack in add order, so the WebView sits on top and mAdView beneath it.
        layout.addView(wv);
        layout.addView(mAdView);
        mAdView.a(adRequestBuilder.build());

        setContentView (layout);
        if (interstitial.a()) {
            interstitial.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = 1;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private class MenuUrlClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            boolean esIntent = false;

            // Same "pg=" rule as the intro screen, but the interstitial shows only once
            // interstitialDue is 1.
            if (url.toLowerCase().contains("pg=")) {
                if (url.toLowerCase().endsWith("pg="))
                    ;
                else if (interstitialDue == 1)
                    interstitial.show();
            }
            esIntent = url.toLowerCase().startsWith("intent:");
            try {
                if (esIntent == true) {
                    // Keywords are tested in this order on the lowercased URL, so a link
                    // containing several takes the first matching branch; each handled keyword
                    // returns true so the WebView does not load it.
                    if (url.toLowerCase().contains("masapps")) {
                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://www.publisher.example/apps1"));
                        startActivity(i);

                        return true;
                    }
                    else if (url.toLowerCase().contains("compartir")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello, I want to share with you an application for Android devices, which contains the best Australian Breaking News , you can install this application from this link: https://play.google.com/store/apps/details?id=net.example.australianbreakingnews");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AUSTRALIAN BREAKING NEWS");
                        sendIntent.setType("text/plain");
                        // Going through a chooser lets the user pick the receiving app on each
                        // share.
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                        return true;
                    }
                    else if (url.toLowerCase().contains("calificar"))
                    {
                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=net.example.australianbreakingnews"));
                        startActivity(i);
                        return true;
                    }
                    else if (url.toLowerCase().contains("portada"))
                    {
                        // Unlike the back button, this opens MainActivity without finishing the
                        // menu, so the menu stays on the back stack.
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(i);
                        return true;
                    }
                    else
                    {

                String sUrl;
                boolean esFinal;
                // Any other intent link loses every "intent:" occurrence and goes to a VIEW intent
                // only if an http, https, sms, tel or mailto scheme appears anywhere in it.
                sUrl = url.replace("intent:", "");
                //if sURL contiene final url
                Boolean http, https, sms, tel, mail;

                http = sUrl.toLowerCase().contains("http:");
                https = sUrl.toLowerCase().contains("https:");
                sms = sUrl.toLowerCase().contains("sms:");
                tel = sUrl.toLowerCase().contains("tel:");
                mail = sUrl.toLowerCase().contains("mailto:");
                esFinal = http||https||sms||tel||mail;
                    if (esFinal==true)
                    {
                final String abrirNavegador = "android.intent.action.VIEW";
                // handle intent url

                Intent intent = new Intent(abrirNavegador, Uri.parse(sUrl));
                startActivity(intent);
                        return true;
                    }
                }
            }
            }
            catch(Exception ex)
            {
                // A failed startActivity in any branch, for instance when no installed app accepts
                // the intent, lands here and the method then returns false.
                Log.d("JSLogs","Webview Error:"+ex.getMessage());
            }
            // Non-intent URLs, including bundled asset pages and "pg=" links, reach this line, so
            // the WebView loads them in place.
            return false;
        }
    }
}
