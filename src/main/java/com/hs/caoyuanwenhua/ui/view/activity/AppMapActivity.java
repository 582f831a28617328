/*
 * Reads a map address from the launching intent, extracts latitude and longitude from its query
 * string, and passes them with an optional place name to MyMapUtils.guide. A missing address, or
 * coordinates that cannot be parsed, shows a toast and closes the activity. The back key and the
 * back button first step back through the WebView's history.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.MyMapUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_map)
public class AppMapActivity extends BaseActivity {

    /**
     * 数据类型
     */
    public static final String KEY_MAP_URL = "key_map_url";
    public static final String KEY_MAP_ADDRESS_NAME = "key_map_address_name";

    //详情页面
    @ViewInject(R.id.web_view)
    WebView web_view;

    //地图路径
    String mMapUrl;




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setEvent() {

    }



    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        mMapUrl = getIntent().getStringExtra(KEY_MAP_URL);

        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(mMapUrl)) {
            Toast.makeText(getBaseContext(), "暂无地址信息", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            String mAddressName = getIntent().getStringExtra(KEY_MAP_ADDRESS_NAME);
            guideByMap( mMapUrl, mAddressName);
        }

    }

    private void guideByMap(String mMapUrl, String mAddressName) {

        // A missing key yields "", which Double.parseDouble rejects. Absent or malformed
        // coordinates therefore end in the catch branch.
        try {
            String latitude = getValueByName(mMapUrl, "latitude");
            String longitude = getValueByName(mMapUrl, "longitude");
            MyMapUtils.guide(this, new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)}, mAddressName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "暂无地址信息", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Returns the value of the first query pair that contains name, or "" when none does. For an
     * address ending in "?latitude=40.8&longitude=111.7" and name "latitude", the query splits
     * into two pairs and the first yields "40.8". Without a "?", indexOf gives -1, so the whole
     * address is treated as the query. Matching is by substring, so a pair whose key merely
     * contains name also matches.
     */
    private String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String query = url.substring(index + 1);
        String[] keyValue = query.split("&");
        for (String str : keyValue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Event(R.id.back)
    private void viewOnClick(View v){
        switch (v.getId()) {
            case R.id.back:
                //返回
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;
            default:break;
        }
    }



}
