/*
 * Walks the launch path by hand. The splash screen is drawn, its agreement box ticked and its
 * enter image clicked. The activity that click asks to start is then built from the recorded
 * intent and drawn after a fixed wait. Native graphics mode lets View.draw produce real pixels.
 */
package com.hs.caoyuanwenhua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.hs.caoyuanwenhua.ui.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric from its launcher against the backend at -Dqx.server (default this machine,
 * port 8765) and saves a PNG of each screen it reaches under target/screens/. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        ((CheckBox) splash.findViewById(R.id.activity_splash_agree_cb)).setChecked(true);
        splash.findViewById(R.id.activity_enter_imageView).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // here and its target class is built explicitly below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Fifty rounds of idling with 20 ms sleeps give about one second for the home screen's
        // replies to land before it is captured.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        save(home, "2-home");
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // A decor view that is not attached to a screen has no size, so it is measured and laid
        // out at exactly 720x1280 to match the bitmap before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
