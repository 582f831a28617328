package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_live_pic)
public class LivePicActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }
}
