/*
 * Handles sign-in by account and password, and by WeChat or QQ through the social share SDK. A
 * password login validates both fields, then POSTs them to "login" and writes the remember-account
 * preference. A third-party login gets a uid from the platform and POSTs it, with a type code, to
 * "thirdlogin". The reply then either completes sign-in or sends the user to
 * ThirdPartySelectActivity. Every successful path ends in loginSuccess, which stores the response
 * in the application and closes the screen.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.User;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.ScreenUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录页面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.activity_login_username)
    private EditText et_userName;
    @ViewInject(R.id.activity_login_password)
    private EditText et_passWord;

    @ViewInject(R.id.activity_login_login)
    private Button btn_login;
    @ViewInject(R.id.activity_login_register)
    private TextView tv_register;

    @ViewInject(R.id.save_pass)
    private TextView save_pass;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // This dialog is shown and closed only by authListener during WeChat OAuth.
        dialog = new ProgressDialog(LoginActivity.this);

        // The share config is installed on the SDK before any third-party button can be tapped, so
        // every later auth or user-info call uses it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(LoginActivity.this).setShareConfig(config);

        SPUtil sp = SPAppUtil.getAppCache();

        // The checkbox state comes back from preferences. SAVE_NAME and SAVE_PASS are only read
        // when it is on.
        isSave = sp.getSPBoolean(LoginActivity.this, SPUtil.SAVE_USER, false);

        QXCommonUtil.setTextViewDrawableDirection(save_pass, 4, isSave ? R.mipmap.save_pass_select : R.mipmap.save_pass_normal);

        if (isSave) {

            String savedName = sp.getSPString(LoginActivity.this, SPUtil.SAVE_NAME, "");

            String savePass = sp.getSPString(LoginActivity.this, SPUtil.SAVE_PASS, "");


            // The password is filled in only when a saved account name also exists, and only if it
            // is non-empty.
            if (isRequestStr(savedName)) {

                et_userName.setText(savedName);

                if (isRequestStr(savePass)) {

                    et_passWord.setText(savePass);

                }
            }
        }
    }

    @Override
    protected void setEvent() {



    }

    @Override
    protected void initData() {

    }

    @Event({R.id.back, R.id.forget_pass, R.id.activity_login_login, R.id.activity_login_register, R.id.wx_login, R.id.save_pass,R.id.qq_login})
    private void viewOnClick(View v) {
        switch (v.getId()) {

            case R.id.back:

                finish();

                break;

            case R.id.wx_login:

                // An already authorized WeChat session goes straight to the user-info request.
                // Otherwise the OAuth step runs first, and authListener.onComplete chains to the
                // same user-info request.
                boolean authorize = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);

                if (authorize) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, infoauthListener);
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                }


                break;
            case R.id.forget_pass:

                openActivity(ForgetPassActivity.class);

                break;

            case R.id.activity_login_login:

                // The keyboard is hidden before validation, so any toast from checkData is not
                // covered.
                ScreenUtils.hideInputWindow(context, v);

                if (checkData()) {

                    doLogin(et_userName.getText().toString(), et_passWord.getText().toString());
                }

                break;

            case R.id.activity_login_register:

                openActivity(RegisterActivity.class);

                break;
            case R.id.save_pass:

                // Toggling only changes the field and the icon. The preference is written on the
                // next doLogin call.
                isSave = !isSave;

                QXCommonUtil.setTextViewDrawableDirection(save_pass, 4, isSave ? R.mipmap.save_pass_select : R.mipmap.save_pass_normal);

                break;

            case R.id.qq_login:

                // QQ skips the authorization check and asks for user info straight away. The
                // result arrives in infoauthListener.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, infoauthListener);

                break;

            default:
                break;
        }
    }

    /**
     * The account is checked before the password, so with both fields empty only the account
     * prompt is shown.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et_userName.getText().toString())) {
            showShort("请输入账号");
            return false;
        }
        if (TextUtils.isEmpty(et_passWord.getText().toString())) {
            showShort("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * 登录网络请求
     */
    private void doLogin(final String userName, final String password) {

        // Both values go into the shared mapKeys. Whatever keys are already in it are sent along
        // with them.
        mapKeys.put(AppHttpKey.LOGIN_NAME, userName);
        mapKeys.put(AppHttpKey.PASS_WORD, password);

        AppHtlmUtils.showLoadPost(this, "login", mapKeys, true, getString(R.string.current_load_login), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String data) {


                // The login counts as successful only when the transport succeeded and the JSON
                // status passes. Everything else shows the server's error message.
                if (isSuccess && JsonUtil.isStatus(data)) {
                    loginSuccess(data);
                } else {
                    showShort(JsonUtil.errorMsg(data));
                }


            }
        });

        // The preference is written right after the request is dispatched, without waiting for its
        // result. A failed login therefore still saves or clears the account.
        SPUtil sp = SPAppUtil.getAppCache();

        sp.setSPBoolean(QXApplication.getContext(), SPUtil.SAVE_USER, isSave);

        if (isSave) {

            sp.setSPString(QXApplication.getContext(), SPUtil.SAVE_NAME, userName);

            // 密码不以明文存到本地，只记住账号
            sp.setSPString(QXApplication.getContext(), SPUtil.SAVE_PASS, "");

        } else {

            // Turning the option off clears both the saved account name and the saved password.
            sp.setSPString(QXApplication.getContext(), SPUtil.SAVE_NAME, "");

            sp.setSPString(QXApplication.getContext(), SPUtil.SAVE_PASS, "");

        }
    }

    /**
     * 显示协议
     */
    @SuppressWarnings("unused")
    @Event({R.id.mPrivacyAgreement, R.id.mUserAgreement})
    private void showAgreement(View view) {

        // Any id other than the privacy one falls back to the user agreement.
        String agreementType = "userAgreement";

        switch (view.getId()) {

            case R.id.mPrivacyAgreement:

                agreementType = "privacyAgreement";

                break;

            case R.id.mUserAgreement:
                agreementType = "userAgreement";
                break;

            default:
                break;
        }

        Bundle bundle = new Bundle();

        bundle.putString("key_agreement_type", agreementType);

        openActivity(AppAgreementActivity.class, bundle);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK, because its OAuth flows report back through
        // this activity callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private void loginSuccess(String data) {

        // The raw response JSON goes to the application object. The third-party path also passes
        // its full response here, not just the inner data field.
        QXApplication.getInstance().saveLoginResult(data);

        showLong(R.string.login_sucess);

        finish();
    }

    /**
     * 是否保存用户
     */
    boolean isSave;

    ProgressDialog dialog;

    /**
     * This listener handles only the WeChat OAuth step. Each end state closes the dialog that
     * onStart opened.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            SocializeUtils.safeShowDialog(dialog);

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            SocializeUtils.safeCloseDialog(dialog);

            // When authorization succeeds, the platform-info request follows, and the actual login
            // continues in infoauthListener.
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, platform, infoauthListener);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);

        }
    };
    /**
     * This listener receives platform user info for both WeChat and QQ and performs the
     * server-side third-party login.
     */
    UMAuthListener infoauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Only the uid is taken from the platform data.
            String uid = data.get("uid");


            // The platform authorization is deleted right after the uid is read, so it is not
            // reused on a later tap.
            UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, platform, null);

            // mapKeys is cleared first, so an account name or password left from an earlier
            // attempt is not sent. The server receives the whole map serialized as JSON under the
            // single field "data".
            mapKeys.clear();
            mapKeys.put("uid", uid);

            // QQ maps to "1". Every other platform, here WeChat, maps to "2".
            String loginType = platform == SHARE_MEDIA.QQ ? "1" : "2";

            mapKeys.put("loginType", loginType);

            Map<String, String> map = new HashMap<>();

            map.put("data", JsonUtil.serialize(mapKeys));

            AppHtlmUtils.showLoadPost(LoginActivity.this, "thirdlogin", map, true, getString(R.string.current_load_login), new AppHtlmUtils.OnAppHttpListener() {


                @Override
                public void onAppHttpState(boolean isSuccess, String data) {

                    //去了绑定界面
                    Bundle bundle = new Bundle();

                    // The bundle for the binding screen is built before the outcome is known. It
                    // reads loginType and uid back out of mapKeys.
                    bundle.putString("loginType",mapKeys.get("loginType"));
                    bundle.putString("uid",mapKeys.get("uid"));

                    // The response's data field decides the path. A user with a mobile number is
                    // logged in. A missing user or an empty mobile sends the user to
                    // ThirdPartySelectActivity with the type and uid.
                    if (isSuccess && JsonUtil.isOkOnlyStatus(data)) {


                            String loginData = JsonUtil.requestJSONfindName(data, "data");

                            if (TextUtils.isEmpty(loginData)) {

                                showShort("登录失败");

                            } else {

                                User user = JsonUtil.requestJSONClazz(loginData, User.class);

                                if (user==null||TextUtils.isEmpty(user.mobile)){
                                    finish();
                                    openActivity(ThirdPartySelectActivity.class,bundle);

                                }else{
                                    loginSuccess(data);
                                }

                            }

                    }else{

                            // An OK-but-empty status also leads to the binding screen. Any other
                            // reply shows the server error, or the generic service error when the
                            // request itself failed.
                            if (isSuccess && JsonUtil.isOkEmptyStatus(data)){
                                finish();
                                openActivity(ThirdPartySelectActivity.class,bundle);
                            }else{
                                showShort(isSuccess ? JsonUtil.errorMsg(data) : getString(R.string.service_error));
                            }

                    }
                }
            });


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }
}
