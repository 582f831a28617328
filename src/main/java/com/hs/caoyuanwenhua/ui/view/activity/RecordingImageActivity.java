/*
 * Shows one image, given as a file path in the "imagePath" extra, and closes when the confirm
 * button is tapped. RecordingActivity opens it through launcher for both captured and
 * gallery-picked images, and initData hands the path to the xUtils image loader.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recording_image)
public class RecordingImageActivity extends BaseActivity {

    @ViewInject(R.id.activity_recording_image_enter)
    private TextView tv_enter;

    @ViewInject(R.id.activity_recore_photoview)
    private ImageView photoView;

    public static void launcher(Context context, String imagePath) {
        Intent intent = new Intent(context, RecordingImageActivity.class);
        // This key must match the one read in initData.
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {
        String imagePath = getIntent().getStringExtra("imagePath");
        // Binds the path straight to the image view; the loader reads the file.
        x.image().bind(photoView, imagePath);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Event({R.id.activity_recording_image_enter})
    private void getEvent(View view) {

        switch (view.getId()) {
            case R.id.activity_recording_image_enter:
                // 图片已存入相册，确定后关闭预览
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
