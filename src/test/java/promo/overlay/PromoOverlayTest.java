/*
 * Robolectric tests of the promo overlay that MainActivity adds to its content view one second
 * after it starts. Native graphics mode is used so that bitmap pixels hold real values. One test
 * pauses the choreographer and steps the main looper clock to trace the fade-in, the hold, the
 * fade-out and the removal, then checks that a later launch adds nothing. The other clicks the
 * overlay under several default locales and reads back the URL of each started view intent.
 */
package promo.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ValtaLor.TurbopropFS.MainActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoOverlayTest {

    /** Launches the app, waits the overlay's one-second delay and returns the activity's content. */
    private static ViewGroup launch() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Nothing is attached at creation; the overlay appears only after the delay.
        assertEquals(0, content.getChildCount());
        idle(1000);
        return content;
    }

    /** Advances the clock; with the choreographer paused, one animation frame runs at its end. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchShowsRoundedOverlayThatFadesAway() {
        // While paused, animation frames run only when the clock is idled, so alpha can be sampled
        // at exact times.
        ShadowChoreographer.setPaused(true);
        ViewGroup content = launch();
        ImageView overlay = (ImageView) content.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The corner pixel is transparent because the image's corners are rounded, while the
        // centre shows the solid fill colour.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(0xFFFF6F00, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        Display display = content.getDisplay();
        // Padding is a twentieth of each display dimension; a display 320 pixels wide, for
        // example, gives 16.
        assertEquals(display.getWidth() / 20, overlay.getPaddingLeft());
        assertEquals(display.getHeight() / 20, overlay.getPaddingBottom());

        assertEquals(0f, overlay.getAlpha(), 0f);
        idle(16); // the first frame starts the fade-in
        idle(500);
        assertPartlyVisible(overlay);
        idle(500);
        assertEquals(1f, overlay.getAlpha(), 0f);
        // After the roughly one-second fade-in, the overlay stays fully opaque through a further
        // 2400 ms before it starts fading out.
        idle(2400);
        assertEquals(1f, overlay.getAlpha(), 0f);
        idle(500);
        assertPartlyVisible(overlay);
        idle(700);
        // The fade-out is still partial 500 ms in and has ended with the view hidden by 1200 ms.
        assertEquals(View.GONE, overlay.getVisibility());

        // A second launch in the same test leaves the content empty even after the delay, so the
        // overlay does not return.
        assertEquals(0, launch().getChildCount());
    }

    private static void assertPartlyVisible(View overlay) {
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(overlay.getAlpha() > 0f && overlay.getAlpha() < 1f);
    }

    @Test
    public void clickOpensLinkForLanguage() {
        View overlay = launch().getChildAt(0);
        // Ukrainian maps to the same link as Russian, Chinese has its own link, and any other
        // language, such as German, falls back to the default.
        assertEquals("https://promo-ru.example/", clickedUrl(overlay, "uk"));
        assertEquals("https://promo-cn.example/", clickedUrl(overlay, "zh"));
        assertEquals("https://promo.example/", clickedUrl(overlay, "de"));
    }

    private static String clickedUrl(View overlay, String language) {
        Locale.setDefault(new Locale(language));
        overlay.performClick();
        // Robolectric records started activities instead of resolving them, so the intent can be
        // read back without a browser being present.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
