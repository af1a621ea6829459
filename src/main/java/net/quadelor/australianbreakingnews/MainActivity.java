/*
 * Shows a startup screen in a full-screen WebView, choosing between an intro page with sound and
 * an error page with sound depending on whether any network reports a connected state at launch.
 * onCreate checks connectivity once, issues one interstitial ad request and builds a vertical
 * layout holding the WebView. The nested client intercepts navigation: an "intent:entrar" link
 * releases the player and opens the menu activity, "pg=" links carrying a value show the
 * interstitial, and other "intent:" links with a web, sms, tel or mailto address go to the system
 * as VIEW intents. The player field is shared by onCreate, the client and onDestroy.
 */
package net.quadelor.australianbreakingnews;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.d;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends d {
    /**
     * Gets its single load request in onCreate; the client calls show on it for each qualifying
     * "pg=" link.
     */
    InterstitialAd interstitial;
    /**
     * Holds whichever sound onCreate started; it is set to null after release, and both release
     * paths check for null first, so the same instance is not released twice.
     */
    private MediaPlayer player;
    int paused = 0;

    /**
     * Returns true at the first network reporting CONNECTED; a missing ConnectivityManager, a null
     * array or an empty one all give false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int ii = 0; ii < info.length; ii++) {
                    if (info[ii].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Connectivity is sampled only here, so both branches below follow this one value even if
        // the network changes later.
        boolean isOnline =isOnline();
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.loadAd(new AdRequest.Builder().build());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // create a new WebView, set its layout height/width and assign it to wv
        final int height;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        // Calculate ad height.
        int adHeightPixels = 0;
        // Worked example: a 320-pixel-high screen reserves 60, and 480 reserves 75. An 800-pixel
        // screen reserves 150, which gives webViewHeight 650.
        if (height<=320)
        adHeightPixels = 60;
        else
        if (height<=480)
        adHeightPixels = 75;
        else
            adHeightPixels = 150;
        final int webViewHeight = height-adHeightPixels;
        final WebView wv = new WebView(this);
        wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        wv.setWebViewClient(new MainUrlClient());

        // turn on JavaScript support
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.getSettings().setDisplayZoomControls(true);


        // online: load the intro page and play the intro sound
    if (isOnline) {
        final Handler handler = new Handler();
        // The intro page loads 500 ms later through the main thread's queue, after onCreate has
        // returned, while the intro sound starts at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            wv.loadUrl("file:///android_asset/intro.htm");
    }

    }, 500);




        player = MediaPlayer.create(getBaseContext(), R.raw.intro);

        player.start();
       }


        // offline: show the error page, then close the app
        if (!isOnline) {
            player = MediaPlayer.create(getBaseContext(),R.raw.error);

            player.start();
            wv.loadUrl("file:///android_asset/nohayinternet.htm");
            final Handler handler = new Handler();
            // The error page stays up for 6000 ms before the process is ended.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                }
            }, 6000);
        }
        layout.addView(wv);
        // finally, assign the new View to layout;
        setContentView(layout);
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private class MainUrlClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching uses the lowercased URL, so "Intent:Entrar" matches as well.
                if (url.toLowerCase().contains("intent:entrar")) {
                finish();
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                Intent i = new Intent(getBaseContext(), menu.class);
                startActivity(i);
            } else
                {


            // Example: "news.htm?pg=3" shows the interstitial, while "news.htm?pg=" with no value
            // shows nothing; no install-age check applies on this screen.
            if (url.toLowerCase().contains("pg=")) {
                if (url.toLowerCase().endsWith("pg="))
                    ;
                else
                    interstitial.show();
                }

            try
            {
            if (url.toLowerCase().startsWith("intent:") == true)
            {

                String sUrl;
                boolean esFinal;
                sUrl = url.replace("intent:", "");
                //if sURL contiene final url
                       Boolean http, https, sms, tel, mail;

                       http = sUrl.toLowerCase().contains("http:");
                       https = sUrl.toLowerCase().contains("https:");
                       sms = sUrl.toLowerCase().contains("sms:");
                       tel = sUrl.toLowerCase().contains("tel:");
                       mail = sUrl.toLowerCase().contains("mailto:");
                       esFinal = http || https || sms || tel || mail;
                // Without one of the five schemes the method falls through to return false, so the
                // WebView tries to load the original URL itself.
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
            catch(Exception ex)
              {
                // A failing startActivity, such as when no app handles the address, is logged here
                // and the URL then goes to the WebView via return false.
                Log.d("JSLogs","Webview Error:"+ex.getMessage());
              }

                return false;
            }
            // Reached only from the "intent:entrar" branch, cancelling the WebView's own load.
            return true;
        }

    }
}
