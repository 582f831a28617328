/*
 * Completes a third-party login by binding a mobile number to it. On init it reads the loginType
 * and uid extras and fetches an image captcha keyed by a random six-character uuid. The phone
 * number plus image code request an SMS code through sendsms, and success starts a 60-second
 * countdown on the resend button. Submitting sends phone, SMS code, loginType and uid to improve
 * and saves the login result. Every request fills the inherited mapKeys map, and the shown code
 * only adds to it, never removes.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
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

@ContentView(R.layout.activity_third_bind_account)
public class ThirdBindAccountActivity extends BaseActivity {
    @ViewInject(R.id.activity_register_username)
    private EditText userName;
    @ViewInject(R.id.activity_register_phone_code)
    private EditText act_code;
    @ViewInject(R.id.act_image_code)
    private ImageView act_image_code;
    @ViewInject(R.id.activity_register_image_code)
    private EditText image_code;
    /**
     * randmoStr is the uuid sent to getcaptcha and again to sendsms, pairing the typed image code
     * with that image. size is the expected code length taken from the captcha response.
     */
    String randmoStr;
    int size;

    @ViewInject(R.id.act_get_code)
    TextView act_get_code;
    /**
     * Sets the countdown length in seconds; countdownSeconds is reset to it when a countdown ends.
     */
    private final int TIME_WAITING = 60;
    int countdownSeconds = TIME_WAITING;

    //第三方登录参数
    private String mLoginType;
    private String mUid;

    /**
     * Receives messages from the countdown thread. -9 shows the remaining seconds on the button.
     * -8 restores the original label, re-enables the button and resets the counter to 60.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                act_get_code.setText("重新发送(" + countdownSeconds + ")");
            } else if (msg.what == -8) {//倒计时结束
                act_get_code.setText(R.string.obtion_code);
                setGetCodeEnable(true);
                countdownSeconds = TIME_WAITING;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Without a bundle, mLoginType and mUid stay null and are put into the map that way by
        // doBind.
        Bundle extras = this.getBundle();
        if (null != extras) {
            mLoginType = extras.getString("loginType");
            mUid = extras.getString("uid");
        }

        // A captcha is fetched here and fetched again on each tap of the image.
        setImageCode();
    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.activity_register_back,R.id.act_get_code,R.id.act_image_code,R.id.activity_register_register})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_back:
                finish();
                break;
            case R.id.act_get_code:
                getPhoneCode();
                break;
            case R.id.act_image_code:
                setImageCode();
                break;
            // checkData validates only the phone field; the SMS code field is sent as typed.
            case R.id.activity_register_register://第三方完善用户信息
                if (checkData()) {
                    doBind(userName.getText().toString(), act_code.getText().toString());
                }
                break;
        }
    }

    @Event(R.id.activity_register_protocol)
    private void showAgreement(View v){

        Bundle bundle = new Bundle();
        bundle.putString("key_agreement_type","registerAgreement");
        this.openActivity(AppAgreementActivity.class,bundle);
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        String phone = userName.getText().toString();
        // judgePhoneNums shows its own toast when the number is invalid.
        if (!this.judgePhoneNums(phone)) {
            return;
        }

        if(TextUtils.isEmpty(this.image_code.getText())){
            this.showShort(R.string.please_num_code);
            return;
        }

        // The typed length must equal size from the last captcha response. For example, with size
        // 4, typing "ab1" (length 3) shows the confirm-code toast. Until a captcha response
        // arrives, size is 0, so any non-empty input fails here.
        if (this.size != this.getEditToString(image_code).length()) {
            this.showShort(R.string.please_num_sure_code);
            return;
        }

        this.updateVerification(phone);
    }

    private void updateVerification(String phone) {
        if (!judgePhoneNums(phone)) {
            showShort(R.string.mobile_phone_format_is_wrong);
            return;
        }
        // Sends the current uuid so the server checks the code against the image generated for it.
        this.mapKeys.put("uuid", randmoStr);
        String image_code_key = getEditToString(image_code);
        if (!this.isRequestStr(image_code_key)) {
            showShort(R.string.please_num_code);
            return;
        }
        mapKeys.put("code", image_code_key);
        mapKeys.put("type", "1");
        mapKeys.put("mobile", phone);
        AppHtlmUtils.showLoadPost(this, "sendsms", this.mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean noError, String json) {
                if (noError) {
                    if (JsonUtil.isStatus(json)) {
                        // Disables the button and starts the countdown only when the server
                        // reports success.
                        act_get_code.setEnabled(false);
                        startWaiting();
                    } else {
                        showShort(JsonUtil.errorMsg(json));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });

    }

    /**
     * 开始计时等待
     */
    private void startWaiting() {
        setGetCodeEnable(false);
        act_get_code.setText("重新发送(" + countdownSeconds + ")");
        // The worker sends -9, sleeps one second and decrements the counter. Starting from 60, the
        // button shows 60 down to 1, then -8 arrives after about 60 seconds. The worker touches
        // the UI only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdownSeconds > 0) {
                    handler.sendEmptyMessage(-9);
                    if (countdownSeconds <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownSeconds--;
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    /**
     * Returns QXCommonUtil.isMobileNO's verdict and shows a format toast when it fails.
     */
    private boolean judgePhoneNums(String phoneNums) {
        if (QXCommonUtil.isMobileNO(phoneNums)) {
            return true;
        }
        showShort(R.string.mobile_phone_format_is_wrong);
        return false;
    }

    private void setImageCode() {
        // Each refresh makes a new uuid, so a code typed for an earlier image no longer matches.
        randmoStr = QXCommonUtil.randomStr(6);
        this.mapKeys.put("uuid", randmoStr);
        AppHtlmUtils.showLoadGet(this, "getcaptcha", this.mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean noError, String json) {
                if (noError) {
                    if (JsonUtil.isStatus(json)) {
                        // On success, it reads the image URL from codePath and the code length
                        // from data.size, then shows the image.
                        String imageUrl = JsonUtil.jsonDefaluTranString(json, "codePath");
                        size = JsonUtil.requestJSONfindNameCount(json, "data", "size");
                        GlideBaseUtils.glideBase(context, imageUrl, act_image_code, false, false, 0);
                    } else {
                        showShort(JsonUtil.errorMsg(json));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private boolean checkData() {
        if (!VerificationUtils.checkUserName(this, userName)) {
            return false;
        }
        return true;
    }

    /**
     * Enabled, clickable and focusable are always switched together.
     */
    private void setGetCodeEnable(boolean enable) {
        act_get_code.setEnabled(enable);
        act_get_code.setClickable(enable);
        act_get_code.setFocusable(enable);
    }

    /**
     * phone is the text of the userName field and code is the SMS code field, sent under the
     * AppHttpKey.CAPTCHA key.
     */
    private void doBind(String phone, String code) {
        this.mapKeys.put("mobile", phone);
        this.mapKeys.put(AppHttpKey.CAPTCHA, code);
        this.mapKeys.put("loginType", this.mLoginType);
        this.mapKeys.put("uid", this.mUid);

        AppHtlmUtils.showLoadPost(this, "improve", this.mapKeys, true, getString(R.string.current_load_login), new AppHtlmUtils.OnAppHttpListener() {
            public void onAppHttpState(boolean noError, String json) {

                // On success, it stores the login JSON through the application, shows a long toast
                // and closes the screen. Any failure, whether network or status, shows
                // JsonUtil.errorMsg of the response.
                if (noError && JsonUtil.isStatus(json)) {
                    QXApplication.getInstance().saveLoginResult(json);
                    showLong("注册成功");
                    finish();
                } else {
                    showShort(JsonUtil.errorMsg(json));
                }
            }
        });
    }

}
