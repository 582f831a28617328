/*
 * Acts as the launch gate that checks a stored agreement flag. If the user has agreed before, the
 * agreement UI is hidden and the app moves to MainActivity after a two-second delay. Otherwise the
 * checkbox area and enter button are shown. Entering requires the box to be checked, and doing so
 * persists the flag. The two agreement links open AppAgreementActivity with the document type as
 * an extra.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 引导页面
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.activity_enter_imageView)
    ImageView activity_enter_imageView;

    @ViewInject(R.id.activity_splash_agree_cb)
    CheckBox activity_splash_agree_cb;
    @ViewInject(R.id.mBottomAgreementRootView)
    View mBottomAgreementRootView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The default is false, so on a first launch, or without a stored value, the agreement UI
        // is shown.
        boolean haveAgree = SPAppUtil.getAppCache().getSPBoolean(QXApplication.getContext(), SPUtil.AGREEMENT_SPLASH_HAVE_AGREE_BOOLEAN,false);
        //已同意过协议
        if(haveAgree){
            this.mBottomAgreementRootView.setVisibility(View.GONE);
            this.activity_enter_imageView.setVisibility(View.GONE);
            this.goHome();
        }
        else{
            this.mBottomAgreementRootView.setVisibility(View.VISIBLE);
            this.activity_enter_imageView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setEvent() {
    }

    @Event({R.id.mUserAgreement,R.id.mPrivacyAgreement})
    private void showAgreement(View v){
        // The initial value covers ids matched by no case; with only these two ids bound, it
        // matches the user agreement case.
        String value = "userAgreement";
        switch (v.getId()){
            case R.id.mUserAgreement:
                value = "userAgreement";
                break;
            case R.id.mPrivacyAgreement:
                value = "privacyAgreement";
                break;
        }

        Bundle bundle = new Bundle();
        // ThirdBindAccountActivity passes the same key with the value registerAgreement.
        bundle.putString("key_agreement_type",value);
        this.openActivity(AppAgreementActivity.class,bundle);
    }

    @Event(R.id.activity_enter_imageView)
    private void enterHome(View v){
        // The flag is saved only when the box is checked, so the next launch takes the haveAgree
        // branch in initView and skips this screen.
        if(this.activity_splash_agree_cb.isChecked()){
            /**
             * 保存已同意协议的标志
             */
            SPAppUtil.getAppCache().setSPBoolean(QXApplication.getContext(), SPUtil.AGREEMENT_SPLASH_HAVE_AGREE_BOOLEAN, true);
            this.openActivity(MainActivity.class);
            this.finish();
        }
        else{
            this.showShort("请先阅读并同意用户协议");
        }

    }

    private void goHome() {
        // The Handler is bound to the looper of the thread that creates it, so the runnable runs
        // there 2000 ms later. Calling finish removes the splash screen from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openActivity(MainActivity.class);
                finish();
            }
        }, 2000);
    }
}
