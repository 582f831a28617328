/*
 * Robolectric tests that drive the account screens end to end against the test server held by
 * AppTest: login checks, registration, password reset and change, QQ sign-in with phone binding,
 * and agreement links. Helpers fill fields by view id, tap buttons and wait for visible results
 * such as a closed loading dialog, a finishing activity or a toast. The server provides the
 * captcha and SMS codes a user would have read, so each flow runs without stubs on the screens.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.view.activity.AppAgreementActivity;
import com.hs.caoyuanwenhua.ui.view.activity.EditPasswordActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ForgetPassActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RegisterActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ThirdBindAccountActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ThirdPartySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Mixed into newPhone so that calls within the same ten milliseconds still differ.
     */
    private static int seq;

    /** A phone number no other test uses. */
    private static String newPhone() {
        // Produces 1370 followed by seven zero-padded digits: the time in tens of milliseconds
        // plus seq, modulo 10,000,000; a sum ending in 42 gives 13700000042.
        return "1370" + String.format("%07d", (System.currentTimeMillis() / 10 + seq++) % 10_000_000);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the request's loading dialog has closed. */
    private static void waitForLoading() {
        // Reads the most recent dialog, so it must run after the request that opened that dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the phone and the captcha shown, taps "get code", and returns the SMS code the server sent. */
    private static String sms(Activity a, int phoneId, int imageCodeId, String phone) {
        // Waits for the screen's pending request to finish before the captcha is read.
        waitForLoading();
        set(a, phoneId, phone);
        set(a, imageCodeId, server.lastCaptchaCode());
        a.findViewById(R.id.act_get_code).performClick();
        // The button text starting with 重新发送 ("resend") is what shows that the SMS request
        // succeeded, so the server now holds the code.
        waitFor(() -> text(a, R.id.act_get_code).startsWith("重新发送"));
        return server.smsCode(phone);
    }

    private static void register(String name, String password, String phone) {
        // setup() runs create, start and resume, so the views exist and the screen's start-up work
        // has begun.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(r, R.id.activity_register_phone_code, sms(r, R.id.activity_register_phone, R.id.activity_register_image_code, phone));
        set(r, R.id.activity_register_username, name);
        set(r, R.id.activity_register_password, password);
        set(r, R.id.activity_register_password_enter, password);
        // Ticks the agreement box before submitting.
        r.findViewById(R.id.activity_register_agree_cb).performClick();
        r.findViewById(R.id.activity_register_register).performClick();
        // Finishing the screen signals success; the toast text is then checked.
        waitFor(r::isFinishing);
        assertEquals("注册成功", lastToast());
    }

    /** Logs in on the login screen and returns its toast. */
    private static String logIn(String name, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(a, R.id.activity_login_username, name);
        set(a, R.id.activity_login_password, password);
        a.findViewById(R.id.activity_login_login).performClick();
        waitForLoading();
        return lastToast();
    }

    private static LoginActivity qqLogin(String uid) {
        // The QQ user id reaches the sign-in through the umeng.uid system property; finally clears
        // it so later tests do not inherit it.
        System.setProperty("umeng.uid", uid);
        try {
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            a.findViewById(R.id.qq_login).performClick();
            waitFor(a::isFinishing);
            return a;
        } finally {
            System.clearProperty("umeng.uid");
        }
    }

    /** Login hands its reply to QXApplication.getInstance(): that is the running application. */
    @Test
    public void appInstanceIsTheRunningApplication() {
        // Shows that the static instance is the one Robolectric runs, not a separate object.
        assertSame(RuntimeEnvironment.getApplication(), QXApplication.getInstance());
    }

    @Test
    public void loginRefusesThenLogsInAndRemembersAccountNotPassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty form, the account is checked before the password.
        a.findViewById(R.id.activity_login_login).performClick();
        assertEquals("请输入账号", lastToast());
        set(a, R.id.activity_login_username, "caoyuan");
        a.findViewById(R.id.activity_login_login).performClick();
        assertEquals("请输入密码", lastToast());
        set(a, R.id.activity_login_password, "wrong1");
        a.findViewById(R.id.activity_login_login).performClick();
        waitForLoading();
        assertEquals("密码错误", lastToast());

        // A one-element array lets the anonymous receiver record that the broadcast arrived.
        boolean[] broadcast = {false};
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, new IntentFilter("app.qx.login"));
        // Tapping save_pass makes the checks at the end meaningful: the name must be remembered
        // but the password must not.
        a.findViewById(R.id.save_pass).performClick();
        set(a, R.id.activity_login_password, "123456");
        a.findViewById(R.id.activity_login_login).performClick();
        // Login succeeds only when the screen closes and the app.qx.login broadcast has been sent.
        waitFor(() -> a.isFinishing() && broadcast[0]);
        assertEquals("登录成功", lastToast());
        assertEquals("caoyuan", LoginUserInfo.getUser().loginName);

        // A new login screen must fill in the saved name, leave the password empty, and have no
        // value equal to the password in the app cache file.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("caoyuan", text(again, R.id.activity_login_username));
        assertEquals("", text(again, R.id.activity_login_password));
        assertFalse(a.getSharedPreferences("qx_app_cache", Context.MODE_PRIVATE).getAll().containsValue("123456"));
    }

    @Test
    public void registeredAccountLogsIn() {
        // newPhone is called twice, so the name and the registered phone use different numbers.
        String name = "reg" + newPhone();
        register(name, "abc123", newPhone());
        assertEquals("登录成功", logIn(name, "abc123"));
        assertTrue(LoginUserInfo.checkUserLogin());
    }

    @Test
    public void forgottenPasswordRefusesWrongSmsAndReplacesPassword() {
        String name = "fgt" + newPhone();
        String phone = newPhone();
        register(name, "abc123", phone);

        ForgetPassActivity f = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        String code = sms(f, R.id.act_phone, R.id.activity_forget_image_code, phone);
        set(f, R.id.new_edit, "new456");
        set(f, R.id.email_code, "x" + code);
        f.findViewById(R.id.sumbit).performClick();
        waitForLoading();
        assertEquals("短信验证码错误", lastToast());
        set(f, R.id.email_code, code);
        f.findViewById(R.id.sumbit).performClick();
        waitFor(f::isFinishing);
        assertEquals("密码重置成功", lastToast());

        // The old password must stop working after the reset.
        assertEquals("密码错误", logIn(name, "abc123"));
        assertEquals("登录成功", logIn(name, "new456"));
    }

    @Test
    public void changePasswordChecksOldOneAndLogsOut() throws Exception {
        String name = "chg" + newPhone();
        register(name, "abc123", newPhone());
        // loginAs comes from AppTest and signs in without going through the login screen.
        loginAs(name, "abc123");

        EditPasswordActivity e = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        set(e, R.id.old_edit, "nope12");
        set(e, R.id.new_pass, "new456");
        set(e, R.id.sure_pass, "new456");
        e.findViewById(R.id.update_pass).performClick();
        waitForLoading();
        assertEquals("原密码错误", lastToast());
        set(e, R.id.old_edit, "abc123");
        e.findViewById(R.id.update_pass).performClick();
        waitFor(e::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // Success finishes with RESULT_OK and an empty token, which means the user is logged out
        // and must sign in again with the new password.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("", LoginUserInfo.getUserToken());

        assertEquals("登录成功", logIn(name, "new456"));
    }

    @Test
    public void qqKnownUidLogsIn() {
        // This uid is already linked to caoyuan on the test server, so sign-in finishes without
        // opening another screen.
        LoginActivity a = qqLogin("qq-demo-uid");
        assertNull(nextStarted(a));
        assertEquals("caoyuan", LoginUserInfo.getUser().loginName);
    }

    @Test
    public void qqUnknownUidBindsPhoneAndLogsIn() {
        String uid = "qq-" + newPhone();
        String phone = newPhone();
        // An unknown uid opens the select screen instead of logging in.
        Intent select = nextStarted(qqLogin(uid));
        assertEquals(ThirdPartySelectActivity.class.getName(), select.getComponent().getClassName());

        ThirdPartySelectActivity s = Robolectric.buildActivity(ThirdPartySelectActivity.class, select).setup().get();
        s.findViewById(R.id.third_select_bind).performClick();
        Intent bind = nextStarted(s);
        assertEquals(uid, bind.getStringExtra("uid"));
        // The bind screen gets the uid and loginType "1" for a QQ sign-in.
        assertEquals("1", bind.getStringExtra("loginType"));

        ThirdBindAccountActivity b = Robolectric.buildActivity(ThirdBindAccountActivity.class, bind).setup().get();
        set(b, R.id.activity_register_phone_code, sms(b, R.id.activity_register_username, R.id.activity_register_image_code, phone));
        b.findViewById(R.id.activity_register_register).performClick();
        waitFor(b::isFinishing);
        assertEquals(phone, LoginUserInfo.getUser().mobile);

        // the uid is bound now: the next QQ sign-in logs straight in
        LoginUserInfo.clearUser();
        assertNull(nextStarted(qqLogin(uid)));
        assertEquals(phone, LoginUserInfo.getUser().mobile);
    }

    @Test
    public void agreementLinksOpenTheAgreement() {
        // Screens, link ids and expected agreement types line up by index;
        // ThirdBindAccountActivity is built here without an intent.
        Activity[] screens = {Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                Robolectric.buildActivity(ThirdBindAccountActivity.class).setup().get()};
        int[] links = {R.id.mUserAgreement, R.id.activity_register_user_agreement, R.id.activity_register_protocol};
        String[] types = {"userAgreement", "registerAgreement", "registerAgreement"};
        for (int i = 0; i < 3; i++) {
            screens[i].findViewById(links[i]).performClick();
            Intent intent = nextStarted(screens[i]);
            assertEquals(AppAgreementActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("key_agreement_type"));
        }
    }
}
