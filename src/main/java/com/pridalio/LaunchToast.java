package com.pridalio;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class LaunchToast {

    /**
     * Bytes are turned into a string with the platform default charset. Malformed input makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static String decodeBase64(String base64) {
        return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
    }

    /**
     * The first call sets flag 1 and the second sets flag 2. From the third call on, both flags
     * stay true, so every call shows the toast.
     */
    public static void showToast(Context context) {
        // Try to retrieve value for "checke_zwlCabpCzvSJxWMgIb1" from SharedPreferences
        boolean launchedOnce = context.getSharedPreferences("check", Context.MODE_PRIVATE)
                .getBoolean("checke_zwlCabpCzvSJxWMgIb1", false);

        if (launchedOnce) {
            // If "checke_zwlCabpCzvSJxWMgIb1" was set to true, retrieve value for "checke_zwlCabpCzvSJxWMgIb2"
            boolean launchedTwice = context.getSharedPreferences("check", Context.MODE_PRIVATE)
                    .getBoolean("checke_zwlCabpCzvSJxWMgIb2", false);

            if (launchedTwice) {
                String phrase;
                // Pick the message by device country
                if (!isRuOrUaLocale()) {
                    phrase = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
                } else {
                    phrase = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";
                }
                // Decode the phrase and show it as a toast message
                Toast.makeText(context, decodeBase64(phrase),
                        Toast.LENGTH_LONG).show();
            } else {
                // Set "checke_zwlCabpCzvSJxWMgIb2" to true
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_zwlCabpCzvSJxWMgIb2", true).apply();
            }

        } else {
            // Set "checke_zwlCabpCzvSJxWMgIb1" to true
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_zwlCabpCzvSJxWMgIb1", true).apply();
        }
    }


    /**
     * Checks the default locale's country, not its language, ignoring case. An empty country
     * matches neither.
     */
    private static boolean isRuOrUaLocale() {
        String countryCode = Locale.getDefault().getCountry();
        return "ru".equalsIgnoreCase(countryCode) || "ua".equalsIgnoreCase(countryCode);
    }
}
