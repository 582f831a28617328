// Plain stand-in for CGE's ImageUtil (org.wysaid.myUtils), written for this project: photos go to the app's external
// Pictures dir and recordings to its external Movies dir (getExternalStorageDirectory()/libCGE before any camera
// view has given the context).
package org.wysaid.myUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    private static Context appContext;

    /** Called by the camera view, so the folders can be the app's own. */
    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The folder for recordings. */
    public static String getPath() {
        return folder(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /** Writes the bitmap as a JPEG and returns its path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bmp) {
        File file = new File(folder(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("libCGE_java", "saveBitmap failed", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File folder(String type) {
        File dir = appContext != null ? appContext.getExternalFilesDir(type) : null;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "libCGE");
        }
        dir.mkdirs();
        return dir;
    }
}
