// Plain stand-in for the PictureSelector-style picker's PictureMimeType (com.picture.config), written for this project.
package com.picture.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static String ofPNG() {
        return ".png";
    }
}
