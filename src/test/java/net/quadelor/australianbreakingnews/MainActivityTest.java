/*
 * Robolectric tests for the launcher activity, which check what it plays, what its WebView loads
 * and how its link handler answers. knowTheSounds must run before launch, because the activity
 * creates its MediaPlayer in onCreate and only players created after the listener is set are
 * recorded. Timed steps are reached by advancing the paused main looper with idleFor. The static
 * helpers are shared with MenuTest and Start, which rely on the same layout of a WebView as the
 * first child of the content's first child.
 */
package net.quadelor.australianbreakingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private List<ShadowMediaPlayer> players;

    // The host's part: Robolectric's MediaPlayer plays nothing it has not been told about.
    // Returns the players that are created from then on.
    static List<ShadowMediaPlayer> knowTheSounds() {
        List<ShadowMediaPlayer> created = new ArrayList<>();
        // Every source gets a 60000 ms duration and a preparation delay of 0, so any raw resource
        // the activity picks can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Shadows are added in creation order, so players.get(0) is the activity's first player;
        // the listener is static, so each call replaces the one set before.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        return created;
    }

    @Before
    public void setUp() {
        players = knowTheSounds();
    }

    // Creates the launcher; its delayed work waits for idleFor.
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    static WebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // If the layout changes so that this child is not a WebView, every helper and test fails
        // here with a ClassCastException.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    // The WebView's client, as a tap on the link calls it; true keeps the WebView from loading it.
    static boolean tap(Activity activity, String url) {
        // The client is called directly, not through a real page, so its return value and any
        // activity it starts are the only effects to check.
        return shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), url);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // "intent:" + each scheme opens ACTION_VIEW of the link without "intent:"; the rest loads in place.
    static void assertSchemeLinksOpenOrLoadInPlace(Activity activity) {
        for (String link : new String[] {"http://a.example/", "https://a.example/", "sms:123", "tel:123", "mailto:a@a.example"}) {
            // For example, "intent:tel:123" must be consumed and start ACTION_VIEW with data
            // "tel:123".
            assertTrue(tap(activity, "intent:" + link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        assertFalse(tap(activity, "intent:news"));
        assertFalse(tap(activity, "https://news.example/"));
        // getNextStartedActivity removes each intent it returns, so null here proves the two links
        // that load in place started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlineStartPlaysTheIntroAtOnceAndLoadsItsPage500msLater() {
        MainActivity activity = launch();
        assertEquals(R.raw.intro, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        // 499 ms then 1 ms pins the page load to exactly 500 ms after creation.
        idleFor(499);
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        idleFor(1);
        assertEquals("file:///android_asset/intro.htm", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void offlineStartPlaysTheErrorShowsItsPageAndCloses6000msLater() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected so that the activity's connectivity check sees
        // none.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        MainActivity activity = launch();
        assertEquals(R.raw.error, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals("file:///android_asset/nohayinternet.htm", shadowOf(webView(activity)).getLastLoadedUrl());
        // At 5999 ms the activity is still open; the next 1 ms must both kill the process and
        // finish.
        idleFor(5999);
        assertFalse(activity.isFinishing());
        idleFor(1);
        // ShadowProcess only records the kill, so the test keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterLinkStopsTheIntroAndOpensTheMenu() {
        MainActivity activity = launch();
        assertTrue(tap(activity, "intent:entrar"));
        // END is the state a player reaches after release.
        assertEquals(State.END, players.get(0).getState());
        assertTrue(activity.isFinishing());
        assertEquals(menu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherLinksOpenTheirSchemeOrLoadInPlace() {
        assertSchemeLinksOpenOrLoadInPlace(launch());
    }

    @Test
    public void pgLinkWithAValueShowsTheInterstitial() {
        MainActivity activity = launch();
        // Runs the stub interstitial's posted load, so an ad is waiting before any link is tapped.
        idleFor(0);
        assertTrue(activity.interstitial.a());
        // An empty pg value leaves the ad unshown; the next tap, with a value, uses it up.
        assertFalse(tap(activity, "https://news.example/?pg="));
        assertTrue(activity.interstitial.a());
        assertFalse(tap(activity, "https://news.example/?pg=top"));
        assertFalse(activity.interstitial.a());
    }
}
