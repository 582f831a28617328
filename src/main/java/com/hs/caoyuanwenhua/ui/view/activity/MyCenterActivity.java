/*
 * Drives the "my center" screen: it paints the profile header and the logged-in or logged-out
 * layout, and routes each tapped entry to another screen. initView registers a local receiver for
 * the "app.qx.login" action that reruns loginState, and onDestroy unregisters it. initData first
 * paints from the cached LoginUserInfo user. Then, when the network check passes, it fetches
 * "personal/getUserInfo", stores the result with LoginUserInfo.updateUser and repaints.
 * onActivityResult reruns initData after a successful edit, and most entries check the login first
 * and send logged-out users to LoginActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.User;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.dialog.DialogUtil;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的acticier
 */
@ContentView(R.layout.fragment_mycenter)
public class MyCenterActivity extends BaseActivity {

    /**
     * Views are injected by xUtils from fragment_mycenter by the ids in the annotations, so each
     * id must exist in that layout.
     */
    @ViewInject(R.id.fragment_mycenter_icon)
    private ImageView iv_icon;

    @ViewInject(R.id.fragment_mycenter_name)
    private TextView tv_name;

    @ViewInject(R.id.fragment_mycenter_phone)
    private TextView tv_phone;

    /**
     * Request code for the edit screens; onActivityResult handles it and REQUEST_CHANGE_PHONE the
     * same way, by reloading the data.
     */
    private final int REQUEST_CHANGE_PWD = 100;

    private final int REQUEST_CHANGE_PHONE = 200;

    @ViewInject(R.id.frgment_mycenter_login)
    private TextView frgment_mycenter_login;

    /**
     * The logout entry, shown only while a user is logged in.
     */
    @ViewInject(R.id.quit)
    private TextView quit;

    @ViewInject(R.id.my_center_user_info_linear)
    private LinearLayout my_center_user_info_linear;

    /**
     * Photo entry, hidden when the user's isInheritor is "1" and shown otherwise.
     */
    @ViewInject(R.id.fragment_mycenter_photo_rl)
    private RelativeLayout photo_rela;

    /**
     * Kept as a field, with loginReceiver below, so onDestroy can unregister the same receiver
     * from the same manager.
     */
    LocalBroadcastManager broadcastManager;

    BroadcastReceiver loginReceiver;

    /**
     * 修改密码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of an edit screen, leaves the page
        // as it is and makes no request.
        if (RESULT_OK != resultCode)
            return;
        //密码修改成功
        switch (requestCode) {
            case REQUEST_CHANGE_PWD:
            case REQUEST_CHANGE_PHONE:
                // initData rereads the login state and refetches the profile, so an edited phone
                // number shows up here.
                initData();
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // The logged-in branch paints from the cache first, so the header is filled while the
        // request runs.
        if (LoginUserInfo.checkUserLogin()) {
            loginState();
            // The profile is fetched only when the network check returns nonzero; otherwise the
            // cached values stay on screen.
            if (QXCommonUtil.isNetworkAvailable(QXApplication.getContext()) != 0) {
                getMyIofoData();
            }
        } else {
            quit.setVisibility(View.GONE);
            // A logged-out page resets the avatar to the default image here; loginState's
            // logged-out branch does not touch the avatar.
            iv_icon.setImageResource(R.mipmap.activity_my_user_img_default);
            frgment_mycenter_login.setVisibility(View.VISIBLE);
            my_center_user_info_linear.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */

    @Event({R.id.fragment_mycenter_fixpassword_rl, R.id.fragment_mycenter_collection_rl,
            R.id.fragment_mycenter_datainfo_rl, R.id.fragment_mycenter_message_rl, R.id.back,
            R.id.fragment_mycenter_icon, R.id.fragment_mycenter_photo_rl, R.id.frgment_mycenter_login,
            R.id.fragment_mycenter_update_pass_rl, R.id.fragment_mycenter_share_rl, R.id.quit})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            //修改密码修改手机号
            case R.id.fragment_mycenter_fixpassword_rl:
            case R.id.fragment_mycenter_update_pass_rl:
                // Logged-out users go to the login screen instead of the requested one; the same
                // guard is repeated in most cases below.
                if (LoginUserInfo.checkUserLogin() == false) {
                    openActivity(LoginActivity.class);
                } else {
                    // Both entries start with REQUEST_CHANGE_PWD, so a successful result from
                    // either screen goes through the same reload in onActivityResult.
                    if (v.getId() == R.id.fragment_mycenter_update_pass_rl)
                        startActivityForResult(new Intent(MyCenterActivity.this, MyUpdatePhoneActivity.class), REQUEST_CHANGE_PWD);
                    else
                        startActivityForResult(new Intent(MyCenterActivity.this, EditPasswordActivity.class), REQUEST_CHANGE_PWD);
                }
                break;
            //去我的收藏
            case R.id.fragment_mycenter_collection_rl:
                if (LoginUserInfo.checkUserLogin() == false) {
                    openActivity(LoginActivity.class);
                } else
                    openActivity(MyCollectionActivity.class);
                break;
            // 个人资料
            case R.id.fragment_mycenter_icon:
            case R.id.fragment_mycenter_datainfo_rl:
                if (LoginUserInfo.checkUserLogin() == false) {
                    openActivity(LoginActivity.class);
                } else
                    openActivity(MyDataInfoActivity.class);
                break;
            // 我的消息
            case R.id.fragment_mycenter_message_rl:
                if (LoginUserInfo.checkUserLogin() == false) {
                    openActivity(LoginActivity.class);
                } else
                    openActivity(MyMessageListActivity.class);
                break;
            //去登录
            case R.id.frgment_mycenter_login:
                // No login check here: this button is visible only in the logged-out layout.
                openActivity(LoginActivity.class);
                break;
            case R.id.fragment_mycenter_share_rl:
                // Sharing opens without a login check.
                openActivity(ShareActivity.class);
                break;
            case R.id.fragment_mycenter_photo_rl:
                if (LoginUserInfo.checkUserLogin() == false) {
                    openActivity(LoginActivity.class);
                } else
                    openActivity(MyPhotoActivity.class);
                break;
            //  推出登陆
            case R.id.quit:
                // Only the confirm button carries a listener; it clears the stored user and then
                // closes this screen.
                DialogUtil.showMessageDialog(this, "确定退出账号？", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginUserInfo.clearUser();
                        finish();
                    }
                }, "取消", null);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 用户须知
     *
     * @param v
     */
    @Event({R.id.mUserAgreement, R.id.mPrivacyAgreement})
    private void showAgreement(View v) {
        // The initial value keeps the user agreement for any id not matched below.
        String agreement = "userAgreement";

        switch (v.getId()) {
            case R.id.mUserAgreement://用户协议
                agreement = "userAgreement";
                break;
            case R.id.mPrivacyAgreement://隐私协议
                agreement = "privacyAgreement";
                break;
            default:
                break;
        }

        Bundle bundle = new Bundle();
        // The chosen type goes to AppAgreementActivity in the extras bundle under
        // "key_agreement_type".
        bundle.putString("key_agreement_type", agreement);
        openActivity(AppAgreementActivity.class, bundle);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Uses the application context's local manager, so only broadcasts sent through
        // LocalBroadcastManager within the app reach this receiver.
        broadcastManager = LocalBroadcastManager.getInstance(QXApplication.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.qx.login");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action repaints the header from the cached user; no
                // network request is made.
                loginState();
            }
        };
        broadcastManager.registerReceiver(loginReceiver, filter);
    }

    private void loginState() {
        // If the login check passes but no user is cached, only the visibility of the three views
        // changes, and the name, phone and avatar keep their old values.
        if (LoginUserInfo.checkUserLogin() == true) {
            User user = LoginUserInfo.getUser();
            if (user != null) {
                tv_name.setText(setAttributeText(user.nickName));
                tv_phone.setText(user.mobile);
                // "1".equals also copes with a null isInheritor, which leaves the photo entry
                // visible.
                photo_rela.setVisibility("1".equals(user.isInheritor) ? View.GONE : View.VISIBLE);
                // The avatar is loaded only when headPhoto is non-empty; otherwise the image
                // already in the view stays.
                if (!TextUtils.isEmpty(user.headPhoto))
                    GlideBaseUtils.glideHead(context, user.headPhoto, iv_icon, false, true, 0);
            }
            quit.setVisibility(View.VISIBLE);
            frgment_mycenter_login.setVisibility(View.GONE);
            my_center_user_info_linear.setVisibility(View.VISIBLE);
        } else {
            quit.setVisibility(View.GONE);
            frgment_mycenter_login.setVisibility(View.VISIBLE);
            my_center_user_info_linear.setVisibility(View.GONE);
        }
    }

    /**
     * 获取我的个人信息
     */
    private void getMyIofoData() {
        // Sends the request with the shared mapKeys; the callback gets the success flag and the
        // raw JSON body.
        AppHtlmUtils.showLoadGet(this, "personal/getUserInfo", mapKeys, false, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jsonData) {
                if (isSuccess) {
                    // A response whose status check fails is ignored without a message, leaving
                    // the cached values shown.
                    if (JsonUtil.isStatus(jsonData)) {
                        String data = JsonUtil.requestJSONfindName(jsonData, "data");
                        if (isRequestStr(data)) {
                            User user = JsonUtil.requestJSONClazz(data, User.class);
                            // The cache is updated before the views, so later loginState calls,
                            // such as from the login broadcast, paint the fresh data.
                            LoginUserInfo.updateUser(user);
                            //设置用户信息
                            if (user != null) {
                                tv_name.setText(setAttributeText(user.nickName));
                                tv_phone.setText(user.mobile);
                                if (!TextUtils.isEmpty(user.headPhoto))
                                    GlideBaseUtils.glideHead(context, user.headPhoto, iv_icon, false, true, 0);
                                // Same painting as in loginState, but from the server's user
                                // instead of the cached one.
                                photo_rela.setVisibility("1".equals(user.isInheritor) ? View.GONE : View.VISIBLE);
                                quit.setVisibility(View.VISIBLE);
                                frgment_mycenter_login.setVisibility(View.GONE);
                                my_center_user_info_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else
                    showShort(R.string.service_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because both fields are set only in initView.
        if (broadcastManager != null && loginReceiver != null) {
            broadcastManager.unregisterReceiver(loginReceiver);
        }
    }
}
