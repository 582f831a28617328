// Plain stand-in for CGE's CameraGLSurfaceView (org.wysaid.view), written for this project: no camera or GL; a grey
// frame that keeps its settings, and a picture is a plain solid-colour bitmap handed back on the main thread.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;

public class CameraGLSurfaceView extends FrameLayout {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }


    private boolean frontCamera;
    private int recordWidth = 480;
    private int recordHeight = 640;
    private int pictureWidth = 480;
    private int pictureHeight = 640;
    private boolean fitFullView;
    private String flashMode;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        ImageUtil.setContext(context);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void presetCameraForward(boolean front) {
        frontCamera = front;
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public boolean setFlashLightMode(String mode) {
        flashMode = mode;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Stands in for the SurfaceView call; there is no surface. */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** Stands in for the SurfaceView call; there is no surface. */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** There is no surface to wait for: createOver comes once the main thread is free. */
    public void setOnCreateCallback(final OnCreateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.createOver();
            }
        });
    }

    /** Focus always succeeds; the callback gets no Camera. */
    public void focusAtPoint(float x, float y, final Camera.AutoFocusCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(true, null);
            }
        });
    }

    /** Hands back a grey bitmap of the picture size; filter, intensity and mirror are ignored. */
    public void takePicture(final TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        final Bitmap bmp = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.takePictureOK(bmp);
            }
        });
    }

    public void release(final ReleaseOKCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.releaseOK();
            }
        });
    }
}
