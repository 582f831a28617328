/*
 * A registration screen with a two-stage phone check: a captcha image keyed by a random
 * six-character uuid, then an SMS code requested with that captcha and the phone number.
 * setImageCode sets randmoStr and codeLength, which getPhoneCode and updateVerification depend on,
 * so a captcha must load before an SMS can be requested. A successful SMS request starts a
 * 60-second countdown on a worker thread that drives the button through handler messages. The
 * register button runs checkData and then doRegister.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.VerificationUtils;
import com.hs.caoyuanwenhua.utils.network.ApiRequest;
import com.hs.caoyuanwenhua.utils.network.ApiResponseHandlerImpl;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户注册
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.activity_register_username)
    private EditText userName;
    @ViewInject(R.id.activity_register_password)
    private EditText password;
    @ViewInject(R.id.activity_register_password_enter)
    private EditText passwordEnter;
    @ViewInject(R.id.activity_register_phone)
    private EditText phone;
    @ViewInject(R.id.activity_register_phone_code)
    private EditText act_code;

    @ViewInject(R.id.activity_register_carc)
    private EditText cardNumber;

    @ViewInject(R.id.activity_register_agree_cb)
    private CheckBox checkBox;

    @ViewInject(R.id.activity_register_image_code)
    private EditText image_code;
    @ViewInject(R.id.act_image_code)
    private ImageView act_image_code;
    //发送验证码倒计时
    @ViewInject(R.id.act_get_code)
    TextView act_get_code;

    /**
     * Posts the five fields as key-value pairs to SERVER_URL plus "register" with a progress
     * dialog. On success it toasts and closes; other outcomes are left to ApiResponseHandlerImpl.
     */
    private void doRegister(String loginName, String password, String mobile, String idCard,String code) {
        List<KeyValue> params = new ArrayList<KeyValue>();
        params.add(new KeyValue("loginName", loginName));
        params.add(new KeyValue("password", password));
        params.add(new KeyValue("mobile", mobile));
        params.add(new KeyValue("idCard", idCard));
        params.add(new KeyValue(AppHttpKey.CAPTCHA, code));
        ApiRequest request = new ApiRequest();
        request.post(params, ApplicationConfig.SERVER_URL + "register", new ApiResponseHandlerImpl<String>(context,true,"注册中，请稍候...") {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                showLong("注册成功");
                finish();
            }
        });
    }

    /**
     * The uuid that links the displayed captcha to the later SMS request; it is replaced each time
     * a new captcha is loaded.
     */
    String randmoStr;

    /**
     * 查看用户协议
     * @param view
     */
    @Event(R.id.activity_register_user_agreement)
    private void showAgreement(View view){
        Bundle bundle=new Bundle();
        // Opens the agreement screen with type "registerAgreement".
        bundle.putString("key_agreement_type","registerAgreement");
        openActivity(AppAgreementActivity.class,bundle);
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initData() {
        setImageCode();
    }

    @Override
    protected void setEvent() {

    }

    @Event(value = {
            R.id.activity_register_back,
            R.id.activity_register_register,
            R.id.act_get_code,
            R.id.act_image_code
    })
    private void viewOnClick(View view){
        switch (view.getId()){
            // Tapping the captcha image loads a fresh one under a new uuid.
            case R.id.act_image_code:
                setImageCode();
                break;
            case R.id.act_get_code://获取验证码
                getPhoneCode();
                break;
            case R.id.activity_register_back:
                finish();
                break;
            case R.id.activity_register_register://注册

                if (!checkData()) {
                    return;
                }
                // Fields are passed as typed; the SMS code is not checked locally.
                doRegister(userName.getText().toString(), password.getText().toString(),
                        phone.getText().toString(),cardNumber.getText().toString(),act_code.getText().toString());
                break;
        }

    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        String mobile_phone = phone.getText().toString();
        if (!judgePhoneNums(mobile_phone)) {
            return;
        }
        // The captcha must be non-empty and exactly codeLength characters. With codeLength 4,
        // "12345" is rejected. Until a captcha response arrives, codeLength stays 0, so any entry
        // fails.
        if (TextUtils.isEmpty(image_code.getText())){
            showShort(R.string.please_num_code);
            return;
        }
        if(codeLength!=getEditToString(image_code).length()){
            showShort(R.string.please_num_sure_code);
            return;
        }
        updateVerification(mobile_phone);
    }


    private void updateVerification(String mobile) {
        if (!judgePhoneNums(mobile)) {
            showShort(R.string.mobile_phone_format_is_wrong);
            return;
        }
        // mapKeys is the inherited shared map, so these puts overwrite the captcha request's
        // entries. The uuid lets the server match the typed captcha to the image it served.
        mapKeys.put("uuid", randmoStr);
        String imageCode = getEditToString(image_code);
        if(!isRequestStr(imageCode)){
            showShort(R.string.please_num_code);
            return;
        }
        mapKeys.put("code", imageCode);
        mapKeys.put("type", "0");
        mapKeys.put("mobile",mobile);
        AppHtlmUtils.showLoadPost(this, "sendsms", mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jSONObjectStr) {
                if (isSuccess){
                    if(JsonUtil.isStatus(jSONObjectStr)){
                        // Only a status-OK response disables the button and starts the countdown.
                        // A server error shows its own message, and a failed request shows a
                        // generic error.
                        act_get_code.setEnabled(false);
                        startWaiting();
                    }else {
                        showShort(JsonUtil.errorMsg(jSONObjectStr));
                    }
                }else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    /**
     * 定时器
     */
    private final int TIME_WAITING = 60;
    /**
     * Shared by the worker thread, which counts it down, and the handler, which shows it and
     * resets it to 60 when the countdown ends.
     */
    int waitSeconds = TIME_WAITING;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                act_get_code.setText("重新发送(" + waitSeconds + ")");
            } else if (msg.what == -8) {
                act_get_code.setText(R.string.obtion_code);
                setGetCodeEnable(true);
                waitSeconds = TIME_WAITING;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Zeroing the counter makes the worker loop exit at its next check, so the thread sends -8
        // and ends.
        super.onDestroy();
        // 离开界面时结束倒计时线程
        waitSeconds = 0;
    }

    private void startWaiting() {
        setGetCodeEnable(false);
        act_get_code.setText("重新发送(" + waitSeconds + ")");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sends a label update, sleeps one second and decrements. Starting from
                // 60, it sends 60 updates and then -8, about a minute later.
                while (waitSeconds > 0) {
                    handler.sendEmptyMessage(-9);
                    if (waitSeconds <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    waitSeconds--;
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    /**
     * 验证手机号码格式
     *
     * @param phoneNums
     * @return
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Shows the format-error toast itself on failure, so callers only need to return.
        if (QXCommonUtil.isMobileNO(phoneNums)) {
            return true;
        }
        showShort(R.string.mobile_phone_format_is_wrong);
        return false;
    }

    /**
     * 验证码长度
     */
    int codeLength;

    private void setImageCode() {
        // Each call makes a new six-character uuid and fetches its captcha. The response's
        // codePath is loaded into the image, and data.size becomes codeLength.
        randmoStr = QXCommonUtil.randomStr(6);
        mapKeys.put("uuid", randmoStr);
        AppHtlmUtils.showLoadGet(this, "getcaptcha", mapKeys, true, getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jSONObjectStr) {
                if (isSuccess) {
                    if (JsonUtil.isStatus(jSONObjectStr)) {
                        String path = JsonUtil.jsonDefaluTranString(jSONObjectStr, "codePath");
                        codeLength=JsonUtil.requestJSONfindNameCount(jSONObjectStr,"data","size");
                        GlideBaseUtils.glideBase(context, path, act_image_code, false, false, 0);
                    } else {
                        showShort(JsonUtil.errorMsg(jSONObjectStr));
                    }

                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    /**
     * 验证有效性
     *
     * @return
     */
    private boolean checkData() {
        if(!VerificationUtils.checkUserName(this,userName)){
            return false;
        }
        if (!VerificationUtils.checkPassword(this,password)){
            return false;
        }
        // The confirmation must be non-empty and identical to the password.
        if (TextUtils.isEmpty(passwordEnter.getText().toString())){
            showShort("请确认密码");
            return false;
        }else if (!password.getText().toString().equals(passwordEnter.getText().toString())){
            showShort("两次密码输入不一致");
            return false;
        }
        if(!VerificationUtils.checkMoblePhone(this,phone)){
            return false;
        }
        // The ID card is optional and is validated only when something was entered.
        if(!TextUtils.isEmpty(cardNumber.getText().toString())){
            if(!VerificationUtils.iscardNumber(cardNumber.getText().toString())){
                showShort("身份证格式不正确");
                return false;
            }
        }
        if (!checkBox.isChecked()){
            showShort("请同意用户协议");
            return false;
        }
        return true;
    }


    /**
     * Enabled, clickable and focusable are switched together, so the button ignores taps for the
     * whole countdown.
     */
    private void setGetCodeEnable(boolean enable){
        act_get_code.setEnabled(enable);
        act_get_code.setClickable(enable);
        act_get_code.setFocusable(enable);
    }
}
