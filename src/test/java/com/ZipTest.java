/*
 * Robolectric tests of the save unpack that MainActivity runs at launch. They check the files it
 * writes under the app's data folder and the CopySuccess flag it stores in the CopyZipMod
 * preferences. A true flag stops any later unpack, while a false one makes the next launch try
 * again.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ValtaLor.TurbopropFS.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {

    /**
     * An absent flag reads as false, the same as a failed unpack.
     */
    private static boolean copySucceeded(Context context) {
        return context.getSharedPreferences("CopyZipMod", Context.MODE_PRIVATE)
                .getBoolean("CopySuccess", false);
    }

    @Test
    public void firstLaunchUnpacksSaveOnlyOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saves folder sits beside the files folder, directly under the app's data directory,
        // not inside getFilesDir().
        File save = new File(activity.getFilesDir().getParent(), "saves/save.dat");
        assertArrayEquals("placeholder save data\n".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(save.toPath()));
        assertTrue(copySucceeded(activity));

        // Deleting the save and launching again shows that the stored flag suppresses a second
        // unpack.
        assertTrue(save.delete());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(save.exists());
    }

    @Test
    public void failedLaterEntryIsUnpackedOnNextLaunch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File options = new File(context.getFilesDir().getParent(), "saves/options.dat");
        assertTrue(options.mkdirs()); // a folder in its place makes the second file's write fail
        Robolectric.buildActivity(MainActivity.class).setup();
        // A failure partway through leaves the flag false even though an earlier entry was
        // written, and that is what makes the next launch retry.
        assertFalse(copySucceeded(context));

        assertTrue(options.delete());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once the blocking folder is gone, the retry writes the entry that failed before and then
        // records success.
        assertTrue(options.isFile());
        assertTrue(copySucceeded(context));
    }
}
