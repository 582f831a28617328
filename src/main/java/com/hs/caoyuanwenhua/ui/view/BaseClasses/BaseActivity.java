/*
 * Base for every screen. onCreate injects the annotated layout and views through xUtils, stores
 * the context, sets the status bar color, then calls initView, setEvent and initData in that
 * order. Subclasses implement those three hooks and may override getStatusBarColor. The other
 * methods are helpers for toasts, starting activities with an optional Bundle, reading trimmed
 * text, hiding the keyboard and filling template strings, and mapKeys is one parameter map reused
 * by every request a screen makes.
 */
package com.hs.caoyuanwenhua.ui.view.BaseClasses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import org.xutils.x;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有页面的基类：注入布局、控件和点击事件，再依次调用 initView、setEvent、initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 本页面请求参数，整个页面生命周期内共用
     */
    public Map<String, String> mapKeys = new HashMap<>();

    /**
     * Set to this in onCreate and null before that.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initView, so @ViewInject fields are already set when subclasses
        // use them.
        x.view().inject(this);
        context = this;
        // Reads getStatusBarColor here, so an override takes effect on the first frame.
        getWindow().setStatusBarColor(getStatusBarColor());
        // The hooks run in order: views first, then listeners, then data loading that may fill
        // those views.
        initView(savedInstanceState);
        setEvent();
        initData();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setEvent();

    protected abstract void initData();

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.app_main_back);
    }

    public static boolean isRequestList(List<?> list) {
        return QXCommonUtil.isRequestList(list);
    }

    public boolean isRequestStr(String str) {
        return QXCommonUtil.isRequestStr(str);
    }

    public void showShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showShort(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showLong(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null Bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public Bundle getBundle() {
        // Returns null when the Intent carries no extras, as it does when openActivity was given
        // no Bundle.
        return getIntent().getExtras();
    }

    public String getEditToString(TextView editText) {
        // Trims leading and trailing whitespace, so input of only spaces becomes an empty string.
        return editText.getText().toString().trim();
    }

    public void hideInput() {
        // Falls back to the decor view when nothing has focus, so there is still a view to take
        // the window token from.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String setAttributeText(String str) {
        return QXCommonUtil.setAttributeText(str);
    }

    /**
     * 把 value 填入模板字符串（MessageFormat 的 {0}）后显示
     */
    public void setTextReplace(TextView textView, int templateRes, String value) {
        // The value first goes through setAttributeText and then replaces {0} in the template.
        // MessageFormat treats single quotes in the template as quoting, so a literal apostrophe
        // needs to be doubled.
        textView.setText(MessageFormat.format(getString(templateRes), setAttributeText(value)));
    }

    public void setTextOrVisi(TextView textView, int templateRes, String value, TextView visiView) {
        // Only when isRequestStr accepts the value are textView filled and visiView shown.
        // Otherwise visiView is hidden and textView keeps its old text.
        if (isRequestStr(value)) {
            setTextReplace(textView, templateRes, value);
            visiView.setVisibility(View.VISIBLE);
        } else {
            visiView.setVisibility(View.GONE);
        }
    }
}
