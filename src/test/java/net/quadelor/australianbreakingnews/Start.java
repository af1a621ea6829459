/*
 * Finds the launcher activity by resolving the package's launch intent rather than naming a class,
 * so it follows whatever the manifest declares. The activity is built with that intent and the
 * same media setup as the tests, and then the looper is advanced to the moment the delayed page
 * load runs. It prints what was loaded and each recorded sound by resource name.
 */
package net.quadelor.australianbreakingnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as its host would: the manifest's launcher activity, with the host's media known,
 * run past the intro's 500 ms. Prints the page the WebView loaded and the sound that plays.
 * Run it with `mvn -q test -Dtest=Start`; the name keeps it out of the plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        List<ShadowMediaPlayer> players = MainActivityTest.knowTheSounds();
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
        // next line then fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 500 ms is when MainActivityTest shows the online intro page loading.
        MainActivityTest.idleFor(500);
        WebView page = MainActivityTest.webView(activity);
        System.out.println(launcher.getSimpleName() + " shows " + shadowOf(page).getLastLoadedUrl());
        // Players are printed in the order the activity created them.
        for (ShadowMediaPlayer sound : players) {
            System.out.println("and plays res/raw/" + app.getResources().getResourceEntryName(sound.getSourceResId()));
        }
    }
}
