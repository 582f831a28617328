// Plain stand-in for CGE's CameraRecordGLSurfaceView (org.wysaid.view), written for this project: no encoder; a
// recording writes a small placeholder file at its path, and the callbacks come on the main thread.
package org.wysaid.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private boolean recording;
    private String filter;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the config string, unlike the library, which applies the filter to the live
     * preview and to what is recorded.
     */
    public void setFilterWithConfig(String config) {
        filter = config;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(String filename, final StartRecordingCallback callback) {
        boolean ok;
        File file = new File(filename);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write("plain stand-in recording\n".getBytes("UTF-8"));
            } finally {
                out.close();
            }
            ok = true;
        } catch (IOException e) {
            Log.e("libCGE_java", "startRecording failed", e);
            ok = false;
        }
        recording = ok;
        if (callback == null) {
            return;
        }
        final boolean success = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.startRecordingOver(success);
            }
        });
    }

    public void endRecording() {
        endRecording(null);
    }

    /**
     * This only clears the flag, because the file is already complete when startRecording returns;
     * the library finishes writing the encoded video at this point.
     */
    public void endRecording(final EndRecordingCallback callback) {
        recording = false;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.endRecordingOK();
            }
        });
    }
}
