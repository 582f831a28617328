/*
 * Password-reset screen that works in three steps. It loads an image captcha tied to a random id,
 * requests an SMS code once the phone number and captcha pass local checks, then submits the phone
 * number, SMS code and new password. The captcha loads when the screen opens and again whenever
 * the image is tapped. A successful SMS request disables the get-code button and starts a
 * 60-second countdown. That countdown runs on a worker thread, which posts messages to a
 * main-thread handler so the button label and state change on the UI thread. Each request puts its
 * parameters into the inherited mapKeys before calling AppHtlmUtils.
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
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_password)
public class ForgetPassActivity extends BaseActivity {

    @ViewInject(R.id.act_phone)
    EditText act_phone;
    @ViewInject(R.id.email_code)
    EditText email_code;
    @ViewInject(R.id.new_edit)
    EditText new_edit;
    @ViewInject(R.id.act_get_code)
    TextView act_get_code;

    @ViewInject(R.id.act_image_code)
    private ImageView act_image_code;
    @ViewInject(R.id.activity_forget_image_code)
    private EditText image_code;

    /**
     * Seconds left in the resend countdown. The worker thread decrements it, the handler reads it
     * for the label and sets it back to 60 when the countdown ends, and onDestroy sets it to 0 to
     * end the loop.
     */
    int secondsLeft = 60;
    /**
     * Captcha length taken from the getcaptcha response. It stays 0 until an image has loaded, so
     * until then getPhoneCode rejects any code typed into the non-empty field.
     */
    int size;
    /**
     * Random id made for each captcha image. It is sent as "uuid" both when fetching the image and
     * when requesting the SMS, so the server can match the typed code to the image on screen.
     */
    String randmoStr;

    @Event(value = {R.id.back, R.id.sumbit, R.id.act_get_code, R.id.act_image_code})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.act_image_code:
                setImageCode();
                break;
            case R.id.act_get_code:
                getPhoneCode();
                break;
            case R.id.sumbit:
                String str_pone = getEditToString(act_phone);
                String str_emailcode = getEditToString(email_code);
                String new_pass = getEditToString(new_edit);

                // Fields are checked in screen order, and the first empty one shows its own
                // message and stops the submit.
                if (!isRequestStr(str_pone)) {
                    showShort(R.string.please_edit_phone_number);
                    return;
                }

                if (!isRequestStr(str_emailcode)) {
                    showShort(R.string.please_edit_phone_code);
                    return;
                }

                if (!isRequestStr(new_pass)) {
                    showShort(R.string.please_edit_new_pass);
                    return;
                }

                mapKeys.put("mobile", str_pone);
                mapKeys.put(AppHttpKey.CAPTCHA, str_emailcode);
                mapKeys.put(AppHttpKey.PASSWORD, new_pass);

                AppHtlmUtils.showLoadPost(this, "forgetPwd", mapKeys, true,
                        getString(R.string.current_find_pass), new AppHtlmUtils.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isSucess, String body) {
                                // Three outcomes are handled: a transport failure shows
                                // service_error, a false status shows the server's error text, and
                                // success shows a toast and closes the screen.
                                if (isSucess) {
                                    if (JsonUtil.isStatus(body)) {
                                        ForgetPassActivity.this.showShort(R.string.find_pass_sucess);
                                        finish();
                                    } else {
                                        ForgetPassActivity.this.showShort(JsonUtil.errorMsg(body));
                                    }
                                } else {
                                    ForgetPassActivity.this.showShort(R.string.service_error);
                                }
                            }
                        });
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    private void getPhoneCode() {
        String phone_num = act_phone.getText().toString();
        if (!judgePhoneNums(phone_num)) return; //判断手机号格式

        if (TextUtils.isEmpty(image_code.getText())) {
            showShort(R.string.please_num_code);
            return;
        }

        // Only the length is checked here, and the server checks the content. For example, with
        // size 4, typing "12345" shows please_num_sure_code.
        if (size != getEditToString(image_code).length()) {
            showShort(R.string.please_num_sure_code);
            return;
        }

        updateVerification(phone_num);
    }

    //判断输入的号码是否合法
    private boolean judgePhoneNums(final String str_pone) {
        if (QXCommonUtil.isMobileNO(str_pone)) {
            return true;
        }
        showShort(R.string.mobile_phone_format_is_wrong);
        return false;
    }


    /**
     * 校验请求
     *
     * @param num
     */
    private void updateVerification(String num) {
        if (!judgePhoneNums(num)) {
            showShort(R.string.mobile_phone_format_is_wrong);
            return;
        }

        // Puts the id of the image currently shown, which setImageCode replaces each time the
        // image is refreshed.
        mapKeys.put("uuid", randmoStr);
        String codeStr = getEditToString(image_code);
        if (!isRequestStr(codeStr)) {
            showShort(R.string.please_num_code);
            return;
        }
        mapKeys.put("code", codeStr);

        mapKeys.put("type", "1");
        mapKeys.put("mobile", num);

        AppHtlmUtils.showLoadPost(this, "sendsms", mapKeys, true,
                getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isSucess, String body) {
                        if (isSucess) {
                            if (JsonUtil.isStatus(body)) {
                                // The button is disabled inside the success callback, so a failed
                                // request leaves it usable for another try.
                                act_get_code.setEnabled(false);
                                startWaiting();
                            } else {
                                showShort(JsonUtil.errorMsg(body));
                            }
                        } else {
                            showShort(R.string.service_error);
                        }
                    }
                });
    }


    /**
     * The label shows the starting count at once. The thread then sends -9 once per second and -8
     * when the count reaches 0. Starting from 60, it sends 60 ticks (60, 59 … 1), the count drops
     * to 0 and the loop ends.
     */
    private void startWaiting() {
        setGetCodeEnable(false);
        act_get_code.setText("重新发送(" + secondsLeft + ")");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Because secondsLeft is a field, the onDestroy reset to 0 fails this condition at
                // the next check, so the thread sends -8 and ends within about a second.
                for (; secondsLeft > 0; secondsLeft--) {
                    handler.sendEmptyMessage(-9);
                    if (secondsLeft <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    /**
     * Enabled, clickable and focusable are switched together so the button ignores taps during the
     * countdown.
     */
    private void setGetCodeEnable(boolean enable) {
        act_get_code.setEnabled(enable);
        act_get_code.setClickable(enable);
        act_get_code.setFocusable(enable);
    }

    /**
     * Created on the main thread as a field initializer, so handleMessage runs there and can touch
     * views. -9 refreshes the countdown label, and -8 restores the button.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                act_get_code.setText("重新发送(" + secondsLeft + ")");
            } else if (msg.what == -8) {
                act_get_code.setText(R.string.obtion_code);
                setGetCodeEnable(true);
                // Reset here so the next countdown starts from 60 again.
                secondsLeft = 60;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开界面时结束倒计时线程
        secondsLeft = 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The first captcha is fetched as soon as the screen's data is initialised.
        setImageCode();
    }

    /**
     * A new id for each image means a code read from an earlier image no longer matches.
     */
    private void setImageCode() {
        randmoStr = QXCommonUtil.randomStr(6);
        mapKeys.put("uuid", randmoStr);
        AppHtlmUtils.showLoadGet(this, "getcaptcha", mapKeys, true,
                getString(R.string.current_obtion_code), new AppHtlmUtils.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isSucess, String body) {
                        if (isSucess) {

                            if (JsonUtil.isStatus(body)) {
                                String codePath = JsonUtil.jsonDefaluTranString(body, "codePath");
                                // size is read from data.size and later compared with the typed
                                // captcha length.
                                size = JsonUtil.requestJSONfindNameCount(body,"data", "size");
                                GlideBaseUtils.glideBase(context, codePath, act_image_code, false, false, 0);
                            } else {
                                showShort(JsonUtil.errorMsg(body));
                            }
                        } else {
                            showShort(R.string.service_error);
                        }
                    }
                });
    }

    @Override
    protected void setEvent() {

    }
}
