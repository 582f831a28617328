/*
 * Screen shown when a third-party account has no binding; it only routes the user onward and
 * closes.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 第三方账号未绑定：去绑定手机号（带上 loginType、uid），或返回登录
 */
@ContentView(R.layout.activity_third_party_select)
public class ThirdPartySelectActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void initData() {
    }

    @Event({R.id.third_select_back, R.id.third_select_bind})
    private void onClick(View v) {
        if (v.getId() == R.id.third_select_bind) {
            // The bind button forwards getBundle() to ThirdBindAccountActivity; the only other
            // registered click, back, goes to LoginActivity.
            openActivity(ThirdBindAccountActivity.class, getBundle());
        } else {
            openActivity(LoginActivity.class);
        }
        // Finishing in both branches keeps this screen off the back stack.
        finish();
    }
}
