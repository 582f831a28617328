/*
 * A fragment with no logic: the layout named in @ContentView is the whole page, and both lifecycle
 * hooks are left empty.
 */
package com.hs.caoyuanwenhua.ui.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 传承人简介（静态页）
 */
@ContentView(R.layout.fragment_person_introduce)
public class PersonIntroduceFragment extends BaseFragment {

    @Override
    protected void init(View root) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
