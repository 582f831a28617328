// Plain stand-in for CGE's CameraInstance (org.wysaid.camera), written for this project: no camera device; it only
// keeps the focus mode.
package org.wysaid.camera;

public class CameraInstance {

    private static final CameraInstance INSTANCE = new CameraInstance();

    private String focusMode;

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void stopCamera() {
    }
}
