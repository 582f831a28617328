/*
 * Shows a filtered camera preview on a recording GL surface and closes once recording has been
 * ended with the complete button. launcher passes an optional filter config in the intent;
 * createOver applies it after the surface exists. A tap focuses the camera at that point. The
 * surface view is paused and resumed with the activity, and onDestroy stops the shared
 * CameraInstance and releases the view.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 纪录录像
 */
@ContentView(R.layout.activity_recording_record)
public class RecordingRecordActivity extends BaseActivity {

    @ViewInject(R.id.activity_recording_record_pause)
    private TextView tv_pause;
    @ViewInject(R.id.activity_recording_record_crglSurfaceView)
    private CameraRecordGLSurfaceView mCameraView;
    @ViewInject(R.id.activity_recording_record_time)
    private TextView tv_time;//计时器
    @ViewInject(R.id.activity_recording_record_complete)
    private TextView tv_complete;

    String recordFilename;
    boolean isValid=true;


    /**
     * Starts this screen with the filter config stored under "filterString", the key createOver
     * reads back.
     */
    public static void launcher(Context context, String filterString){
        Intent intent = new Intent(context, RecordingRecordActivity.class);
        intent.putExtra("filterString",filterString);
        context.startActivity(intent);
    }

    /**
     * Posts the toast through the camera view so it runs on the UI thread even when called from
     * another thread.
     */
    private void showText(final String text) {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(RecordingRecordActivity.this, text);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initCameraRecordGLSurfaceView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {
    }

    public void initCameraRecordGLSurfaceView() {

        // Uses the rear camera with a 480 by 640 recording size.
        mCameraView.presetCameraForward(false);//参数说明：@param useFront true为前置摄像头，false为后置摄像头。
        mCameraView.presetRecordingSize(480, 640);

        // Keeps the GL surface behind the window but above other media surfaces, so the layout's
        // text views stay visible over the preview.
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);

        // The filter is applied only after the surface reports creation; an empty or absent extra
        // leaves the preview unfiltered.
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver() {
                //启动本页时传入的滤镜
                String filterString = getIntent().getStringExtra("filterString");
                if (!TextUtils.isEmpty(filterString)) {
                    mCameraView.setFilterWithConfig(filterString);
                }
            }
        });

        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers focusing; other events are consumed by returning true
                // so no other handler sees them.
                if(event.getActionMasked() != MotionEvent.ACTION_DOWN)
                    return true;

                Log.i("libCGE_java", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                // The tap is turned into a fraction of the view size, so a tap at (540, 960) on a
                // 1080 by 1920 view focuses at (0.5, 0.5).
                final float focusX = event.getX() / mCameraView.getWidth();
                final float focusY = event.getY() / mCameraView.getHeight();
                mCameraView.focusAtPoint(focusX, focusY, new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if(success) {
                            Log.e("libCGE_java", String.format("Focus OK, pos: %g, %g", focusX, focusY));
                        } else {
                            Log.e("libCGE_java", String.format("Focus failed, pos: %g, %g", focusX, focusY));
                            // After a failed tap focus, the camera falls back to continuous video
                            // focus mode.
                            mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                });
                return true;
            }
        });
    }

    @Event(value = {
            R.id.activity_recording_record_complete,
            R.id.activity_recording_record_pause
    })
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.activity_recording_record_complete:
                // The screen closes only from the callback, after recording has ended.
                mCameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                    @Override
                    public void endRecordingOK() {
                        Log.i("libCGE_java", "End recording OK");
                        isValid=true;
                        finish();
                    }
                });
                break;
            // The pause button has no action.
            case R.id.activity_recording_record_pause:

                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared camera singleton before releasing the view.
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
    }
}
