// Plain stand-in for the PictureSelector-style picker's GlideEngine (com.picture.tools), written for this project:
// only a token passed to the builder.
package com.picture.tools;

public class GlideEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
