/*
 * Robolectric test that launches the app several times within one test, checking that the launch
 * count carries over between launches and that the toast text follows the default locale.
 */
package com.ValtaLor.TurbopropFS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Toast;

import com.pridalio.LaunchToast;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launches the app as Android does: the start, and the toast from the third launch on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names for the launcher. */
    private static void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Fails if the manifest's launcher intent resolves to another activity, so the test cannot
        // quietly start something other than MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void showsLaunchToastFromThirdLaunch() {
        launch();
        launch();
        // Application state persists between launches within one test, so the first two launches
        // leave no toast and the third counts on from them.
        assertNull(ShadowToast.getLatestToast());

        launch();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The expected text goes through the same decoder the app uses, so this checks which
        // encoded message is chosen rather than the decoding itself.
        assertEquals(LaunchToast.decodeBase64("RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ"),
                ShadowToast.getTextOfLatestToast());

        // Switching the default locale before the fourth launch makes the toast pick its other
        // message.
        Locale.setDefault(new Locale("ru", "RU"));
        launch();
        assertEquals(LaunchToast.decodeBase64("0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu"),
                ShadowToast.getTextOfLatestToast());
    }
}
