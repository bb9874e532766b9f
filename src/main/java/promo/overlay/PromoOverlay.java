/*
 * Shows a promotional image over an activity on the app's first run only. A second after showPromo
 * is called, the main thread checks and clears a "first" flag in the test_key preferences, loads a
 * bundled asset as a bitmap and passes it through roundCorners. The image is added over the
 * content with padding of one twentieth of the display on each side. It fades in over one second,
 * holds for 2.5 seconds, fades out over one second and is then hidden. Tapping it opens a web page
 * picked by the device language.
 */
package promo.overlay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoOverlay {


    /**
     * Returns a new ARGB_8888 bitmap the same size as input and leaves input unchanged. A rounded
     * rectangle is drawn first as a mask, then input is drawn with SRC_IN so only pixels inside
     * the mask keep their color. The corners therefore end up transparent. cornerRadius is in
     * pixels and is used for both axes.
     */
    public static Bitmap roundCorners(Bitmap input, int cornerRadius) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so the corners outside the mask stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this color's alpha matters, because SRC_IN replaces the mask's color with the
        // input's pixels.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);

        return output;
    }

    public static void showPromo(final Activity activity) {
        // Posting to the main looper keeps the view work on the UI thread, and the delay is 1000
        // ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();

                // The flag defaults to true, so the overlay appears only on the first run. It is
                // cleared before the image loads, so a failed load also prevents any later
                // showing.
                if (context.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first", true)) {
                    context.getSharedPreferences("test_key", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("first", false)
                            .apply();

                    ImageView imageView = new ImageView(context);

                    Bitmap bitmap;

                    try {
                        InputStream inputStream = context.getAssets().open("aconnect-config.json");
                        Bitmap sourceBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        bitmap = roundCorners(sourceBitmap, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a read failure nothing is added to the activity.
                        return;
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

                    imageView.setImageBitmap(bitmap);

                    // Get the display's dimensions
                    int width;
                    int height;
                    // From API 30 the activity's own display is used; older API levels fall back
                    // to the window manager's default display.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }

                    // Set the padding for the image view
                    int horizontalPadding = width / 20;
                    // For example, a 1080 x 2400 display gives 54 px of padding left and right and
                    // 120 px top and bottom.
                    int verticalPadding = height / 20;
                    imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setTranslationZ(1);
                    }

                    // The generated id lets the fade-out listener find this view again once the
                    // animation ends.
                    final int idImageView = View.generateViewId();

                    imageView.setId(idImageView);

                    // The view starts fully transparent so the fade-in animation is what reveals
                    // it.
                    imageView.setAlpha(0f);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String url;

                            String language = Locale.getDefault().getLanguage();
                            // Russian, Ukrainian and Belarusian share one page, Chinese gets
                            // another, and every other language gets the default page.
                            switch (language) {

                                case "ru":
                                case "uk":
                                case "be":
                                    url = "https://promo-ru.example/";
                                    break;

                                case "zh":
                                    url = "https://promo-cn.example/";
                                    break;

                                default:
                                    url = "https://promo.example/";
                            }

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(browserIntent);

                        }
                    });

                    activity.addContentView(imageView, layoutParams);

                    Animator promoAppear = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f)
                            .setDuration(1000);

                    Animator promoGone = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f)
                            .setDuration(1000);

                    // Within the set, this delay holds the image fully visible for 2.5 seconds
                    // after the fade-in ends.
                    promoGone.setStartDelay(2500);

                    promoGone.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // GONE removes the view from layout but leaves it in the
                                // hierarchy. If the view can no longer be found, the
                                // NullPointerException is ignored.
                                activity.findViewById(idImageView).setVisibility(View.GONE);
                            } catch (NullPointerException ignored) {
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

                    AnimatorSet animatorSet = new AnimatorSet();
                    // Playing the fade-in before the fade-out gives about 4.5 seconds in all: 1 s
                    // in, a 2.5 s hold and 1 s out.
                    animatorSet.play(promoAppear).before(promoGone);
                    animatorSet.start();
                }
            }
        }, 1 * 1000);
    }
}
