/*
 * Runs a camera screen that previews through a GL surface view, applies one of five filter
 * configurations, switches camera and toggles the torch, records MP4 clips and takes filtered
 * still photos. initView configures the view once through initCameraRecordGLSurfaceView. Each
 * onResume resumes the view and, after a short delay, reapplies the flash mode and filter kept in
 * mFlashType and mCurrentConfig. All clicks go through getEvent, and the radio group swaps between
 * the record and shoot buttons. Saved photos and gallery picks both open in
 * RecordingImageActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.picture.PictureSelector;
import com.picture.config.PictureMimeType;
import com.picture.entity.LocalMedia;
import com.picture.listener.OnResultCallbackListener;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraRecordGLSurfaceView;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_recording)
public class RecordingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filter configurations applied by the five filter buttons in order, so button 1 uses index 0.
     * Index 0 is empty, so once filter 1 is chosen the recovery in onResume reapplies no filter.
     */
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@curve B(0, 0)(68, 72)(149, 184)(255, 255) @pixblend screen 0.94118 0.29 0.29 1 20",
            "@curve R(0, 0)(71, 74)(164, 165)(255, 255) @pixblend overlay 0.357 0.863 0.882 1 40",
            "@curve R(0, 0)(96, 61)(154, 177)(255, 255) @pixblend overlay 0.357 0.863 0.882 1 40",
            "@curve RGB(0,255)(255,0) @style cm mapping0.jpg 80 80 8 3",
    };

    @ViewInject(R.id.myGLSurfaceView)
    CameraRecordGLSurfaceView mCameraView;


    @ViewInject(R.id.activity_recording_back)
    private ImageView iv_back;

    @ViewInject(R.id.activity_recording_filter_sv)
    private LinearLayout ll_filter;

    @ViewInject(R.id.activity_recording_rg_camera)
    private RadioGroup radioGroup_Camera;

    @ViewInject(R.id.activity_recording_recording_rb)
    private RadioButton rb_recording;

    @ViewInject(R.id.activity_recording_takeShoot_rb)
    private RadioButton rb_takeShoot;

    @ViewInject(R.id.activity_recording_photo)
    private TextView tv_photo;

    @ViewInject(R.id.activity_recording_switch)
    private ImageView iv_switch;

    @ViewInject(R.id.activity_recording_flash)
    private ImageView cb_flash;

    @ViewInject(R.id.activity_recording_recording)
    private ImageView iv_recording;

    @ViewInject(R.id.activity_recording_takeShoot)
    private ImageView iv_takeShoot;

    @ViewInject(R.id.activity_fl_all_rl)
    private RelativeLayout rl_all;
    /**
     * Flash mode shared by the flash button, the camera switch and the resume recovery. It starts
     * off, the flash button toggles it between off and torch, and it is reset to off when the
     * switch makes isSwithBack false.
     */
    String mFlashType = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Last chosen filter config, null until a filter button is pressed. onResume reapplies it, and
     * takePicture receives it so stills carry the same filter as the preview.
     */
    String mCurrentConfig;

    @ViewInject(R.id.activity_recording_filter_1)
    private ImageView iv_filter1;

    @ViewInject(R.id.activity_recording_filter_2)
    private ImageView iv_filter2;

    @ViewInject(R.id.activity_recording_filter_3)
    private ImageView iv_filter3;

    @ViewInject(R.id.activity_recording_filter_4)
    private ImageView iv_filter4;

    @ViewInject(R.id.activity_recording_filter_5)
    private ImageView iv_filter5;

    /**
     * Camera toggle flag. Its start value is passed to presetCameraForward, and the flash button
     * is visible only while it is true.
     */
    private boolean isSwithBack = false;

    @Override
    protected void setEvent() {

    }

    /**
     * Posts the toast to the view's queue so it runs on the UI thread, whichever thread the
     * recording callbacks that call it use.
     */
    private void showText(final String text) {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(RecordingActivity.this, text);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the camera view's lifecycle in step with the activity's.
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
        // Restores the flash and filter choices held in fields, so they survive a pause and
        // resume.
        recoveryCameraRecordGLSurfaceView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any recording in progress is ended before the camera is stopped and the view released.
        if (mCameraView.isRecording()) {
            mCameraView.endRecording();
        }
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initCameraRecordGLSurfaceView(); //设置界面

        radioGroup_Camera.setOnCheckedChangeListener(this);
    }


    /**
     * Sets up the view before its surface is created: camera facing from isSwithBack, recording
     * size 480x640, picture size 1024x1024, and the current flash mode. It also installs the
     * tap-to-focus handler.
     */
    public void initCameraRecordGLSurfaceView() {
        mCameraView.presetCameraForward(isSwithBack);
        cb_flash.setVisibility(isSwithBack ? View.VISIBLE : View.GONE);
        mCameraView.presetRecordingSize(480, 640);
        mCameraView.setPictureSize(1024, 1024, false);
        mCameraView.setZOrderOnTop(false);
        // Setting the surface as a media overlay instead of on top keeps it behind the window, so
        // the controls laid over the preview stay visible.
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.setFitFullView(true);
        mCameraView.setFlashLightMode(mFlashType);
        mCameraView.setOnCreateCallback(() -> Log.i("libCGE_java_onCreate", "view onCreate"));

        final RecordingActivity activity = this;

        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    Log.i("libCGE_java", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                    // Turns the tap into fractions of the view size. For example, a tap at (540,
                    // 960) on a 1080x1920 view gives (0.5, 0.5), the form focusAtPoint receives.
                    final float x = event.getX() / activity.mCameraView.getWidth();
                    final float y = event.getY() / activity.mCameraView.getHeight();
                    activity.mCameraView.focusAtPoint(x, y, new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if(success) {
                                Log.e("libCGE_java", String.format("Focus OK, pos: %g, %g", x, y));
                            } else {
                                Log.e("libCGE_java", String.format("Focus failed, pos: %g, %g", x, y));
                                // When focus fails, the camera falls back to continuous video
                                // focus so the preview keeps adjusting on its own.
                                activity.mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            }
                        }
                    });
                }
                // Every touch is consumed, so only ACTION_DOWN has an effect and nothing else on
                // the view receives the events.
                return true;
            }
        });
    }

    public void recoveryCameraRecordGLSurfaceView() {
        Log.d("recovery", "recovery");
        // mFlashType is only ever set to off or torch in this class, so in practice this condition
        // holds on every resume.
        if (!TextUtils.isEmpty(mFlashType) || !TextUtils.isEmpty(mCurrentConfig)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Waits 100 ms on a background thread so the settings are applied some
                        // time after the view's onResume. The settings themselves are then set on
                        // the UI thread.
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(mFlashType)) {
                            mCameraView.setFlashLightMode(mFlashType);
                        }
                        if (!TextUtils.isEmpty(mCurrentConfig)) {
                            mCameraView.setFilterWithConfig(mCurrentConfig);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Path of the clip being recorded, built when recording starts and shown when it ends.
     */
    String recordFilename;
    /**
     * Guards the record button. It is cleared while a start or end request is pending and set back
     * to true by that request's callback, so taps in between are ignored.
     */
    boolean isValid = true;

    @Event({R.id.activity_recording_back, R.id.activity_recording_switch,
            R.id.activity_recording_recording, R.id.activity_recording_takeShoot, R.id.activity_recording_photo,
            R.id.activity_recording_filter,
            R.id.activity_recording_filter_rl_down, R.id.activity_recording_flash,
            R.id.activity_recording_filter_1, R.id.activity_recording_filter_2, R.id.activity_recording_filter_3,
            R.id.activity_recording_filter_4, R.id.activity_recording_filter_5, R.id.activity_recording_filter_rl_down})
    private void getEvent(View view) {

        // One handler for every clickable control; the view id selects the action.
        switch (view.getId()) {
            case R.id.activity_recording_back:
                finish();
                break;
            case R.id.activity_recording_filter:
                // Opening the filter strip hides the main controls and the mode selector;
                // filter_rl_down shows them again and hides the strip.
                ll_filter.setVisibility(View.VISIBLE);
                rl_all.setVisibility(View.GONE);
                radioGroup_Camera.setVisibility(View.GONE);
                break;
            case R.id.activity_recording_filter_1:
                // Each filter button applies its config right away and also stores it, so resume
                // and still capture reuse it.
                mCameraView.setFilterWithConfig(EFFECT_CONFIGS[0]);
                mCurrentConfig =EFFECT_CONFIGS[0];
                break;
            case R.id.activity_recording_filter_2:
                mCameraView.setFilterWithConfig(EFFECT_CONFIGS[1]);
                mCurrentConfig =EFFECT_CONFIGS[1];
                break;
            case R.id.activity_recording_filter_3:
                mCameraView.setFilterWithConfig(EFFECT_CONFIGS[2]);
                mCurrentConfig =EFFECT_CONFIGS[2];
                break;
            case R.id.activity_recording_filter_4:
                mCameraView.setFilterWithConfig(EFFECT_CONFIGS[3]);
                mCurrentConfig =EFFECT_CONFIGS[3];
                break;
            case R.id.activity_recording_filter_5:
                mCameraView.setFilterWithConfig(EFFECT_CONFIGS[4]);
                mCurrentConfig =EFFECT_CONFIGS[4];
                break;
            case R.id.activity_recording_filter_rl_down:
                ll_filter.setVisibility(View.GONE);
                rl_all.setVisibility(View.VISIBLE);
                radioGroup_Camera.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_recording_switch:
                mCameraView.switchCamera();
                // Flips the flag after switching. When it becomes false, the flash button is
                // hidden and mFlashType is reset to off.
                isSwithBack = !isSwithBack;
                if (isSwithBack) {
                    cb_flash.setVisibility(View.VISIBLE);
                } else {
                    cb_flash.setVisibility(View.GONE);
                    mFlashType = Camera.Parameters.FLASH_MODE_OFF;
                }
                break;
            case R.id.activity_recording_flash:
                // Off becomes torch, any other non-empty mode becomes off, and an empty value
                // becomes torch. The new mode is then applied to the view.
                if (!TextUtils.isEmpty(mFlashType)) {
                    if (Camera.Parameters.FLASH_MODE_OFF.equals(mFlashType)) {
                        mFlashType = Camera.Parameters.FLASH_MODE_TORCH;
                    } else {
                        mFlashType = Camera.Parameters.FLASH_MODE_OFF;
                    }
                } else {
                    mFlashType = Camera.Parameters.FLASH_MODE_TORCH;
                }
                mCameraView.setFlashLightMode(mFlashType);
                break;
            case R.id.activity_recording_recording:
                // A start or end request is still pending, so this tap is dropped.
                if (!isValid) {
                    Log.e("libCGE_java", "Please wait for the call...");
                    return;
                }
                isValid = false;
                if (!mCameraView.isRecording()) {
                    Log.e("libCGE_java", "sTART");
                    // Names the clip by the current time in milliseconds under
                    // ImageUtil.getPath(), for example rec_123456.mp4, so each recording gets its
                    // own file.
                    recordFilename = ImageUtil.getPath() + "/rec_" + System.currentTimeMillis() + ".mp4";

                    final RecordingActivity activity = this;

                    // isValid is restored in the callback whether starting succeeded or failed, so
                    // the button works again in both cases.
                    mCameraView.startRecording(recordFilename, success -> {
                        if (success) {
                            showText("Start recording OK");
                            Log.e("libCGE_java", "Start recording OK");
                        } else {
                            showText("Start recording failed");
                            Log.e("libCGE_java", "Start recording failed");
                        }
                        activity.isValid = true;
                    });
                } else {

                    // The path is shown as soon as ending is requested; isValid comes back only in
                    // the end callback.
                    showText("Recorded as: " + recordFilename);
                    final RecordingActivity activity = this;

                    mCameraView.endRecording(() -> {
                        Log.i("libCGE_java", "End recording OK");
                        activity.isValid = true;
                        activity.showText("End recording OK");
                    });
                }
                break;
            case R.id.activity_recording_photo:
                openGallery();
                break;
            case R.id.activity_recording_takeShoot:
                final RecordingActivity activity = this;

                // Captures a still through the filter in mCurrentConfig. A non-null bitmap is
                // saved to a file, the media scanner is told about that file so it shows up in the
                // gallery, and the preview screen opens with the path.
                mCameraView.takePicture(bmp -> {
                    if (bmp != null) {
                        String filename = ImageUtil.saveBitmap(bmp);
                        //广播通知媒体文件更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));
                        // Recycled only after saveBitmap has written it, because a recycled bitmap
                        // can no longer be read.
                        bmp.recycle();
                        RecordingImageActivity.launcher(activity,filename);
                    } else {
                        activity.showShort("Take Shot failed!");
                    }
                }, null, mCurrentConfig, 1.0f, true);
                break;
            default:
                break;
        }
    }

    /**
     * 相册：选一张图片，像拍好的照片一样显示
     */
    private void openGallery() {
        // Opens a single-image picker; the first result's real path goes to the same preview
        // screen used for captured photos.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .maxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        RecordingImageActivity.launcher(RecordingActivity.this, result.get(0).getRealPath());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows only the capture button that matches the selected mode: record shows the record
        // button, shoot shows the shutter.
        switch (checkedId) {
            case R.id.activity_recording_recording_rb:
                iv_takeShoot.setVisibility(View.GONE);
                iv_recording.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_recording_takeShoot_rb:
                iv_takeShoot.setVisibility(View.VISIBLE);
                iv_recording.setVisibility(View.GONE);
                break;
        }
    }
}
