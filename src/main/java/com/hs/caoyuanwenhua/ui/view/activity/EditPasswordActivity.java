/*
 * Changes the user's password. The back button closes the screen, and the update button validates
 * the three fields and posts the old and new passwords to personal/updateUserPwd. Checks run in a
 * fixed order: old, new, confirmation, then equality. Each check stops at the first failure with
 * its own toast. A successful reply clears the stored user and saved password and returns
 * RESULT_OK before closing, while any other reply only shows a message.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_edit_password)
public class EditPasswordActivity extends BaseActivity {

    @ViewInject(R.id.old_edit)
    EditText old_edit;
    @ViewInject(R.id.new_pass)
    EditText new_pass;
    @ViewInject(R.id.sure_pass)
    EditText sure_pass;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * xUtils binds both click targets to this one method; the switch picks the action by view id.
     */
    @Event({R.id.back,R.id.update_pass})
    private void viewOnClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.back:
                finish();
                break;
            case R.id.update_pass:
                // Each field is read through the base class helper, and isRequestStr then decides
                // whether the value counts as filled in.
                String old=getEditToString(old_edit);
                String news=getEditToString(new_pass);
                String newSure=getEditToString(sure_pass);
                if(!isRequestStr(old)){
                    showShort(R.string.please_edit_old_pass);
                    return;
                }
                if(!isRequestStr(news)){
                    showShort(R.string.please_edit_new_pass);
                    return;
                }
                if(!isRequestStr(newSure)){
                    showShort(R.string.please_edit_two_new_pass);
                    return;
                }
                // Exact, case-sensitive comparison: abc and ABC are rejected as different.
                if(!news.equals(newSure)){
                    showShort(R.string.two_pass_equals_error);
                    return;
                }
                // mapKeys comes from the base class; the new password goes under PASSWORD and the
                // current one under OLD_PASSWORD.
                mapKeys.put(AppHttpKey.PASSWORD,news);
                mapKeys.put(AppHttpKey.OLD_PASSWORD,old);
                AppHtlmUtils.showLoadPost(this, "personal/updateUserPwd",
                        mapKeys, true, getString(R.string.current_update_pass),
                        new AppHtlmUtils.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean appState, String jsonStr) {
                        // appState false means the request itself failed and is reported as a
                        // service error; otherwise JsonUtil.isStatus decides whether the server
                        // accepted the change.
                        if(appState){
                            /*
                            * 更新密码
                            * */
                            if(JsonUtil.isStatus(jsonStr)){
                                showShort(R.string.update_pass_sucess);
                                // On success the user held by LoginUserInfo is cleared, and the
                                // entry under SPUtil.SAVE_PASS is then overwritten with an empty
                                // string.
                                LoginUserInfo.clearUser();
                                // setResult has to come before finish, otherwise the caller would
                                // not receive RESULT_OK.
                                setResult(RESULT_OK);
                                SPAppUtil.getAppCache().setSPString(QXApplication.getContext(), SPUtil.SAVE_PASS, "");
                                finish();
                            }else{
                                // A rejected request shows the error text extracted from the reply
                                // and keeps the screen open for another attempt.
                                showShort(JsonUtil.errorMsg(jsonStr));
                            }
                        }else{
                            showShort(R.string.service_error);
                        }
                    }
                });
                break;
        }
    }
}
