/*
 * Robolectric test of the splash screen's agreement gate. The enter tap is refused with a toast
 * until the agreement box is ticked. A later launch skips the bar and moves on to MainActivity by
 * itself after two seconds. The privacy link opens AppAgreementActivity with its agreement type in
 * the extras.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.hs.caoyuanwenhua.ui.view.activity.AppAgreementActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MainActivity;
import com.hs.caoyuanwenhua.ui.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    @Test
    public void agreementGate() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View bar = splash.findViewById(R.id.mBottomAgreementRootView);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The box is not ticked yet, so this tap must only show the toast and start no activity.
        splash.findViewById(R.id.activity_enter_imageView).performClick();
        assertEquals("请先阅读并同意用户协议", lastToast());
        assertNull(nextStarted(splash));

        ((CheckBox) splash.findViewById(R.id.activity_splash_agree_cb)).setChecked(true);
        splash.findViewById(R.id.activity_enter_imageView).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // a second launch skips the bar and opens the home after 2 s
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This only passes if the acceptance from the first launch outlives that activity, so
        // these steps must stay in this order within one test.
        assertEquals(View.GONE, again.findViewById(R.id.mBottomAgreementRootView).getVisibility());
        assertNull(nextStarted(again));
        // Robolectric's paused main looper runs delayed posts only when its clock is moved on, so
        // the check just above proves nothing started before the two seconds passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.mPrivacyAgreement).performClick();
        Intent intent = nextStarted(splash);
        assertEquals(AppAgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("privacyAgreement", intent.getStringExtra("key_agreement_type"));
    }
}
