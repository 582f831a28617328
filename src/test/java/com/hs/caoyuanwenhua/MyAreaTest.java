/*
 * Drives the user's own screens. It covers the personal center while logged out, after logging in
 * and on logout. It covers editing the profile and checking what the server stored, and changing
 * the phone number with captcha and SMS codes. It also covers sharing and saving an image. Child
 * screens are built from the intents their parent started. Their results are handed back with
 * receiveResult, because Robolectric does not deliver them by itself. Server state is read back
 * directly with call.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyCenterActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyDataEditInfoActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyDataInfoActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyUpdatePhoneActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyAreaTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForLoading() {
        // The wait ends when no dialog has been shown or the latest one is no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a profile row's editor, types the value, saves and hands the result back to the profile. */
    private static void editRow(MyDataInfoActivity info, int rowId, String value) {
        info.findViewById(rowId).performClick();
        Intent edit = nextStarted(info);
        MyDataEditInfoActivity editor = Robolectric.buildActivity(MyDataEditInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.activity_mydata_info_ed)).setText(value);
        editor.findViewById(R.id.activity_mydata_info_save).performClick();
        // The editor's result intent goes back to the profile as if the editor had returned, so
        // the row shows the new value.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    @Test
    public void myCenterLoggedOutThenInThenLogout() throws Exception {
        // Begins logged out whatever earlier tests left behind.
        LoginUserInfo.clearUser();
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.frgment_mycenter_login).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.quit).getVisibility());
        // While logged out, the collection row leads to the login screen.
        center.findViewById(R.id.fragment_mycenter_collection_rl).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());

        // Logs in while the center is open; the wait below shows the name updates without
        // rebuilding the screen.
        loginAs("caoyuan", "123456");
        waitFor(() -> "牧歌".equals(text(center, R.id.fragment_mycenter_name)));
        assertEquals(View.GONE, center.findViewById(R.id.frgment_mycenter_login).getVisibility());
        center.findViewById(R.id.fragment_mycenter_datainfo_rl).performClick();
        assertEquals(MyDataInfoActivity.class.getName(), nextStarted(center).getComponent().getClassName());

        center.findViewById(R.id.quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button, so the user is cleared and the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUserInfo.checkUserLogin());
        assertTrue(center.isFinishing());
    }

    @Test
    public void profileEditIsSavedOnServer() throws Exception {
        newUserLoggedIn("profileuser", "13950000501");
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "avatar.png"))) {
            // Writes an 8x8 PNG into the app's pictures folder, so the avatar row has an image
            // file to use.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyDataInfoActivity info = Robolectric.buildActivity(MyDataInfoActivity.class).setup().get();
        waitFor(() -> "profileuser".equals(text(info, R.id.activity_mydata_info_tv_nickname)));

        editRow(info, R.id.activity_mydata_info_rl_nickname, "草原牧人");
        assertEquals("草原牧人", text(info, R.id.activity_mydata_info_tv_nickname));
        // another user's phone is refused and nothing is saved; a free one is saved with the rest
        editRow(info, R.id.activity_mydata_info_rl_phone, "13800000001");
        // The first save is made with the taken number.
        info.findViewById(R.id.activity_mydata_info_save).performClick();
        waitFor(() -> "该手机号已被使用".equals(lastToast()));
        // A refused save leaves the screen open.
        assertFalse(info.isFinishing());
        // A free number replaces the refused one before the final save.
        editRow(info, R.id.activity_mydata_info_rl_phone, "13950000599");

        ((RadioButton) info.findViewById(R.id.activity_mydata_info_rb_woman)).setChecked(true);
        info.findViewById(R.id.activity_mydata_info_rl_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the server stores 1990-05-06.
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.activity_mydata_info_rl_icon).performClick();
        // Idling lets the avatar row's work finish before the save.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.activity_mydata_info_save).performClick();
        // A successful save closes the screen.
        waitFor(info::isFinishing);
        assertEquals("资料修改成功", lastToast());
        assertEquals("草原牧人", LoginUserInfo.getUser().nickName);

        // Reads the stored profile from the server with the user's token, not from the screen.
        JsonObject saved = JsonParser.parseString(call("personal/getUserInfo?mxd=" + LoginUserInfo.getUserToken()))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("草原牧人", saved.get("nickName").getAsString());
        // The woman button is stored as sex "1".
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("1990-05-06", saved.get("birthDay").getAsString());
        assertEquals("13950000599", saved.get("mobile").getAsString());
        // The avatar was uploaded, and its stored path points under the files endpoint.
        assertTrue(saved.get("headPhoto").getAsString().contains("/v1/files/"));

        // the birthday now comes back on load, and the email row opens its editor
        MyDataInfoActivity again = Robolectric.buildActivity(MyDataInfoActivity.class).setup().get();
        waitFor(() -> "1990-05-06".equals(text(again, R.id.activity_mydata_info_tv_date)));
        again.findViewById(R.id.activity_mydata_info_rl_email).performClick();
        // The email row starts the editor with fromType set to EMAIL.
        assertEquals(MyDataEditInfoActivity.EMAIL, nextStarted(again).getIntExtra("fromType", 0));
    }

    @Test
    public void phoneChangeReturnsOkAndCenterShowsNewPhone() throws Exception {
        newUserLoggedIn("phoneuser", "13950000502");
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        waitFor(() -> "13950000502".equals(text(center, R.id.fragment_mycenter_phone)));
        center.findViewById(R.id.fragment_mycenter_update_pass_rl).performClick();
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        MyUpdatePhoneActivity phone = Robolectric.buildActivity(MyUpdatePhoneActivity.class, started.intent).setup().get();
        // Waits for the loading dialog to close before typing.
        waitForLoading();

        EditText mobile = phone.findViewById(R.id.activity_update_phone_phone);
        mobile.setText("12345");
        phone.findViewById(R.id.act_get_code).performClick();
        // Five digits fail the format check; the toast is read with no wait.
        assertEquals("手机号格式不正确", lastToast());

        mobile.setText("13950000503");
        ((EditText) phone.findViewById(R.id.activity_update_phone_image_code)).setText(server.lastCaptchaCode());
        phone.findViewById(R.id.act_get_code).performClick();
        // The code button turns disabled once the code has been requested.
        waitFor(() -> !phone.findViewById(R.id.act_get_code).isEnabled());
        ((EditText) phone.findViewById(R.id.activity_update_phone_code)).setText(server.smsCode("13950000503"));
        phone.findViewById(R.id.activity_update_phone_submit).performClick();
        waitFor(phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());

        // The result carries no data; the center fetches the phone again and shows the new number.
        shadowOf(center).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> "13950000503".equals(text(center, R.id.fragment_mycenter_phone)));
    }

    @Test
    public void shareReportsSuccessAndSaveWritesFile() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.mShare2QqTextView).performClick();
        // The share screen reports success with a toast.
        waitFor(() -> "分享成功了".equals(lastToast()));

        // Storage permissions are granted first, so the save can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.mSave2LocalTextView).performClick();
        assertEquals("已保存到相册", lastToast());
        // Looks for .JPEG files in the external storage root; at least one must exist and hold
        // data.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".JPEG"));
        assertTrue(saved.length > 0 && saved[0].length() > 0);
    }
}
