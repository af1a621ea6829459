/*
 * Robolectric tests for the menu activity: its install-time record, page and banner layout, link
 * actions, interstitial timing and back handling. open() builds the menu and then idles the looper
 * so that the stub interstitial's posted load lands. The install time is kept in default shared
 * preferences under "fechainstal" as whole epoch seconds in a string. openInstalledSecondsAgo
 * seeds that value before opening, which decides whether the interstitial is due. The link helpers
 * come from MainActivityTest.
 */
package net.quadelor.australianbreakingnews;

import static net.quadelor.australianbreakingnews.MainActivityTest.idleFor;
import static net.quadelor.australianbreakingnews.MainActivityTest.tap;
import static net.quadelor.australianbreakingnews.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.android.gms.ads.e_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    // Opens the menu and lets the interstitial that it requests arrive.
    private static menu open() {
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        idleFor(0);
        return activity;
    }

    private menu openInstalledSecondsAgo(long seconds) {
        // For example, 90000 seconds ago gives the current epoch seconds minus 90000.
        String installed = Long.toString(System.currentTimeMillis() / 1000 - seconds);
        prefs.edit().putString("fechainstal", installed).commit();
        menu activity = open();
        // The menu must keep an install time that is already stored, not overwrite it with the
        // current time.
        assertEquals(installed, prefs.getString("fechainstal", ""));
        return activity;
    }

    private static Intent next(menu activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openStoresTheInstallTimeAndLoadsTheIndexAboveTheBanner() {
        long before = System.currentTimeMillis() / 1000;
        menu activity = open();
        long installed = Long.parseLong(prefs.getString("fechainstal", ""));
        // The stored time is bounded by the clock read before and after opening, since the exact
        // second is not known.
        assertTrue(before <= installed && installed <= System.currentTimeMillis() / 1000);
        assertTrue(activity.interstitial.a());
        WebView page = webView(activity);
        assertEquals("file:///android_asset/index.htm", shadowOf(page).getLastLoadedUrl());
        // The banner sits right after the WebView in the same parent.
        assertTrue(((ViewGroup) page.getParent()).getChildAt(1) instanceof e_2);
        // Pairs of screen height in dp and expected WebView height: the page leaves 60, 75 and 150
        // of the screen for the rest at 320, 480 and 1920.
        int[][] screensAndPages = {{320, 260}, {480, 405}, {1920, 1770}};
        for (int[] screen : screensAndPages) {
            // Only the height qualifier changes, and open() builds a new menu under it each time.
            RuntimeEnvironment.setQualifiers("+h" + screen[0] + "dp");
            assertEquals(screen[1], webView(open()).getLayoutParams().height);
        }
    }

    @Test
    public void interstitialIsDueOnlyAfterMoreThan24WholeHours() {
        // 90000 seconds is 25 hours and makes the ad due; 86400 is exactly 24 hours and does not.
        assertEquals(1, openInstalledSecondsAgo(90000).interstitialDue);
        assertEquals(0, openInstalledSecondsAgo(86400).interstitialDue);
    }

    // Each link also names the actions after it, which must lose to the first.
    @Test
    public void menuActionsOpenTheirPagesFirstMatchWinning() {
        menu activity = open();
        // Only the first action named, here the more-apps page, may run; next() takes that one
        // intent, so a second start would show up on the following tap.
        assertTrue(tap(activity, "intent:masapps-compartir-calificar-portada"));
        Intent apps = next(activity);
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals("https://www.publisher.example/apps1", apps.getDataString());
        assertTrue(tap(activity, "intent:compartir-calificar-portada"));
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("AUSTRALIAN BREAKING NEWS", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello, I want to share with you an application"));
        assertTrue(tap(activity, "intent:calificar-portada"));
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.example.australianbreakingnews", store.getDataString());
        assertTrue(tap(activity, "intent:portada"));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // Unlike back, opening the front page leaves the menu running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherLinksOpenTheirSchemeOrLoadInPlace() {
        MainActivityTest.assertSchemeLinksOpenOrLoadInPlace(open());
    }

    @Test
    public void pgLinkShowsTheInterstitialOnlyOnceDueAndAnotherIsRequested() {
        menu fresh = open();
        assertFalse(tap(fresh, "https://news.example/?pg=top"));
        // Just installed, so not due: the ad stays loaded.
        assertTrue(fresh.interstitial.a());
        menu due = openInstalledSecondsAgo(90000);
        assertFalse(tap(due, "https://news.example/?pg="));
        assertTrue(due.interstitial.a());
        assertFalse(tap(due, "https://news.example/?pg=top"));
        // The show used the ad up; a new request is made, and because the stub posts its load, it
        // arrives only after the next idle.
        assertFalse(due.interstitial.a());
        idleFor(0);
        assertTrue(due.interstitial.a());
    }

    @Test
    public void backFinishesOpensMainActivityAndShowsTheInterstitialOnlyOnceDue() {
        menu fresh = open();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        assertEquals(MainActivity.class.getName(), next(fresh).getComponent().getClassName());
        // Not due, so back leaves the ad unshown.
        assertTrue(fresh.interstitial.a());
        menu due = openInstalledSecondsAgo(90000);
        due.onBackPressed();
        assertFalse(due.interstitial.a());
    }
}
