package com;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

    /**
     * Copies the rest of the current zip entry into file in 1024-byte chunks. Any failure is
     * printed and thrown on, so the caller stops before it sets the CopySuccess flag.
     */
    private static void writeFile(final File file, final ZipInputStream zipInputStream)
            throws IOException {
        try {
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                final byte[] data = new byte[1024];
                int bytesRead;
                while ((bytesRead = zipInputStream.read(data)) != -1) {
                    bufferedOutputStream.write(data, 0, bytesRead);
                }
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
            }
        } catch (final Throwable throwable) {
            System.out.println("Error in writeFile >>> " + throwable);
            throw throwable;
        }
    }

    /**
     * Unpacks the bundled asset archive into the app data directory, the parent of getFilesDir().
     * It runs until the CopySuccess flag in CopyZipMod is set, which happens only once every
     * entry has been read without an error.
     */
    public static void copySave(final Context context) {
        try {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences("CopyZipMod", Context.MODE_PRIVATE);
            if (!sharedPreferences.getBoolean("CopySuccess", false)) {
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                final ZipInputStream zipInputStream = new ZipInputStream(
                        context.getAssets().open("aaasssddd.zip"));
                try {
                    ZipEntry zipEntry;
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        final File file = new File(context.getFilesDir().getParent(),
                                zipEntry.getName());
                        if (zipEntry.isDirectory()) {
                            if (!file.exists())
                                file.mkdirs();
                        } else {
                            // A file whose parent folder is missing is skipped, so its directory entry
                            // must come earlier in the archive.
                            if (file.getParentFile().exists())
                                writeFile(file, zipInputStream);
                        }
                        zipInputStream.closeEntry();
                    }
                    editor.putBoolean("CopySuccess", true);
                    editor.apply();
                } finally {
                    zipInputStream.close();
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
