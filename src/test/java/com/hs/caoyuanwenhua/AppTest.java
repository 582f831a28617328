package com.hs.caoyuanwenhua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared test setup: one backend stand-in per JVM, the app pointed at it, and a wait that idles the main looper.
 */
public abstract class AppTest {

    /** The backend stand-in of this JVM (its captcha and SMS codes are read from here). */
    public static BackendServer server;

    static {
        if (System.getProperty("qx.server") == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new ExceptionInInitializerError(e);
            }
            System.setProperty("qx.server", server.baseUrl());
        }
    }

    /** Logs in through the app's own login handling (QXApplication.saveLoginResult) with a real server reply. */
    public static void loginAs(String loginName, String password) throws Exception {
        java.net.URLConnection connection = new java.net.URL(server.baseUrl() + "login?loginName="
                + java.net.URLEncoder.encode(loginName, "UTF-8") + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")).openConnection();
        String body = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        ((com.hs.caoyuanwenhua.context.QXApplication) org.robolectric.RuntimeEnvironment.getApplication()).saveLoginResult(body);
    }

    /**
     * Each test ends like the app's process would: pending replies land, the shared loading dialogs close, and the
     * next test gets a fresh EventBus (screens of earlier tests stay registered on the old one).
     */
    @org.junit.After
    public void endLikeAProcess() throws Exception {
        settle();
        com.hs.caoyuanwenhua.utils.network.ShapeLoadingBar.getInstance().cancel();
        com.hs.caoyuanwenhua.utils.network.LoadingBar.getInstance().cancel();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets replies that are on their way land (idles the main looper for about 200 ms). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The backend's reply to a GET of "endpoint?query". */
    public static String call(String endpointAndQuery) throws Exception {
        return new String(new java.net.URL(server.baseUrl() + endpointAndQuery).openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Registers a user through the server's captcha and SMS steps (password 123456) and logs the app in as them. */
    public static void newUserLoggedIn(String name, String mobile) throws Exception {
        call("getcaptcha?uuid=" + name);
        call("sendsms?type=0&uuid=" + name + "&mobile=" + mobile + "&code=" + server.lastCaptchaCode());
        call("register?loginName=" + name + "&password=123456&mobile=" + mobile + "&captcha=" + server.smsCode(mobile));
        loginAs(name, "123456");
    }

    /** The same for a fresh name and phone. */
    public static void newUserLoggedIn() throws Exception {
        String mobile = String.format("139%08d", System.nanoTime() % 100_000_000L);
        newUserLoggedIn("u" + mobile, mobile);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger dragging the list up from its bottom (load-more), or down from its top (refresh). */
    public static void pull(View spring, boolean up) {
        spring.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        spring.layout(0, 0, 720, 1280);
        int from = up ? 1000 : 300;
        int to = up ? 500 : 800;
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, from, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, from + (to - from) / 5, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, to, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, to, 0));
    }

    /** The state layout's 重新加载 button is on screen (a load failed). */
    public static boolean reloadShown(Activity activity) {
        View reload = activity.findViewById(R.id.btn_reload);
        return reload != null && reload.isShown();
    }

    /** Runs the step with the backend stand-in stopped, then starts it again on its port. */
    public static void withServerDown(Runnable step) throws Exception {
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server = BackendServer.start(port);
        }
    }
}
