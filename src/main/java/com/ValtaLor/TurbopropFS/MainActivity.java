package com.ValtaLor.TurbopropFS;

import android.app.Activity;
import android.os.Bundle;

import com.Zip;
import com.pridalio.LaunchToast;

import promo.overlay.PromoOverlay;

/**
 * The launcher activity: runs the launch-time routines, the save unpack first since the others
 * may read what it writes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Zip.copySave(this);
        LaunchToast.showToast(this);
        // The overlay appears only after a one-second delay, so the content stays empty until
        // then.
        PromoOverlay.showPromo(this);
    }
}
