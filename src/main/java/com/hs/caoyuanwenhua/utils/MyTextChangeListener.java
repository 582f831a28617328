/*
 * An adapter for TextWatcher: all three callbacks are empty, so subclasses override only the ones
 * they use.
 */
package com.hs.caoyuanwenhua.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听：子类只重写需要的方法
 */
public abstract class MyTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
