/*
 * Changes the account's phone number through three network requests: a picture captcha tied to a
 * random uuid, an SMS code request, and the final update with that SMS code. The uuid and size
 * fields carry state from the captcha reply into the SMS request, which checks the typed picture
 * code against size before sending. Each request puts its parameters into the inherited mapKeys
 * map before calling AppHtlmUtils. A successful update sets RESULT_OK and closes the screen so the
 * caller can react.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.VerificationUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号：新手机号 + 图形验证码 + 短信验证码，成功后返回 RESULT_OK
 */
@ContentView(R.layout.activity_my_update_phone)
public class MyUpdatePhoneActivity extends BaseActivity {
    @ViewInject(R.id.activity_update_phone_phone)
    private EditText et_phone;
    @ViewInject(R.id.activity_update_phone_image_code)
    private EditText et_image_code;
    @ViewInject(R.id.act_image_code)
    private ImageView act_image_code;
    @ViewInject(R.id.activity_update_phone_code)
    private EditText et_code;
    @ViewInject(R.id.act_get_code)
    private TextView act_get_code;

    /**
     * 图形验证码的 uuid 和位数
     */
    private String uuid;
    /**
     * Expected length of the picture code, read from data.size of the captcha reply; it stays 0
     * until a reply arrives, so the SMS step rejects every non-empty code until then.
     */
    private int size;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {
        // Loads the first captcha so a picture and its size exist before the user can ask for an
        // SMS code.
        setImageCode();
    }

    @Event({R.id.activity_update_phone_back, R.id.act_image_code, R.id.act_get_code, R.id.activity_update_phone_submit})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_phone_back:
                finish();
                break;
            case R.id.act_image_code:
                setImageCode();
                break;
            case R.id.act_get_code:
                getPhoneCode();
                break;
            case R.id.activity_update_phone_submit:
                updatePhone();
                break;
        }
    }

    private void setImageCode() {
        // A fresh six-character uuid on every refresh; the server's picture belongs to this uuid,
        // so the SMS request sends the same value, which getPhoneCode reads from this field.
        uuid = QXCommonUtil.randomStr(6);
        mapKeys.put("uuid", uuid);
        AppHtlmUtils.showLoadGet(this, "getcaptcha", mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String json) {
                if (!isSuccess) {
                    showShort(R.string.service_error);
                } else if (JsonUtil.isStatus(json)) {
                    size = JsonUtil.requestJSONfindNameCount(json, "data", "size");
                    // The picture URL comes from codePath, loaded with no placeholder, no crop and
                    // no rounding.
                    GlideBaseUtils.glideBase(context, JsonUtil.jsonDefaluTranString(json, "codePath"), act_image_code, false, false, 0);
                } else {
                    showShort(JsonUtil.errorMsg(json));
                }
            }
        });
    }

    private void getPhoneCode() {
        if (!VerificationUtils.checkMoblePhone(this, et_phone)) {
            return;
        }
        String code = getEditToString(et_image_code);
        if (!isRequestStr(code)) {
            showShort(R.string.please_num_code);
            return;
        }
        // Checks length only, e.g. size 4 rejects "ab3"; whether the characters match is left to
        // the server.
        if (code.length() != size) {
            showShort(R.string.please_num_sure_code);
            return;
        }
        mapKeys.put("uuid", uuid);
        mapKeys.put("code", code);
        mapKeys.put("type", "1");
        mapKeys.put("mobile", getEditToString(et_phone));
        AppHtlmUtils.showLoadPost(this, "sendsms", mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String json) {
                if (!isSuccess) {
                    showShort(R.string.service_error);
                } else if (JsonUtil.isStatus(json)) {
                    // Only a successful send starts the countdown, so a failed send leaves the
                    // button usable.
                    startWaiting();
                } else {
                    showShort(JsonUtil.errorMsg(json));
                }
            }
        });
    }

    /**
     * 60 秒后才能重新发送
     */
    private void startWaiting() {
        // Disabled for the whole countdown so no second SMS can be requested; onFinish turns it
        // back on.
        act_get_code.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 59500 ms shows 59.
                setTextReplace(act_get_code, R.string.resend_code_r, String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                act_get_code.setText(R.string.obtion_code);
                act_get_code.setEnabled(true);
            }
        }.start();
    }

    private void updatePhone() {
        if (!VerificationUtils.checkMoblePhone(this, et_phone)) {
            return;
        }
        String code = getEditToString(et_code);
        if (!isRequestStr(code)) {
            showShort(R.string.please_edit_phone_code);
            return;
        }
        mapKeys.put("mobile", getEditToString(et_phone));
        // The SMS code goes under AppHttpKey.CAPTCHA; this step reads neither the picture code nor
        // its length.
        mapKeys.put(AppHttpKey.CAPTCHA, code);
        AppHtlmUtils.showLoadPost(this, "personal/updatePhone", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String json) {
                if (!isSuccess) {
                    showShort(R.string.service_error);
                } else if (JsonUtil.isStatus(json)) {
                    showShort(R.string.update_phone_sucess);
                    // RESULT_OK is set before finish() so the result reaches the caller.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShort(JsonUtil.errorMsg(json));
                }
            }
        });
    }
}
