// Plain stand-in for the PictureSelector-style picker (com.picture), written for this project: no gallery screen;
// it hands back the files in the app's external Pictures (images) or Movies (videos) folder.
package com.picture;

import android.app.Activity;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public PictureSelectionModel themeStyle(int styleId) {
        return new PictureSelectionModel(activity, 0);
    }
}
