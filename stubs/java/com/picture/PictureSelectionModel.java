// Plain stand-in for the PictureSelector-style picker's builder (com.picture), written for this project: forResult
// hands back, on the main thread, the files found in getExternalFilesDir(Pictures) for images or (Movies) for videos,
// sorted by name, at most maxSelectNum (no limit unless set); none found -> onCancel. Other settings are ignored.
package com.picture;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.picture.config.PictureMimeType;
import com.picture.entity.LocalMedia;
import com.picture.listener.OnResultCallbackListener;
import com.picture.tools.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = Integer.MAX_VALUE;
    private boolean enableCrop;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel imageEngine(GlideEngine engine) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(GlideEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionData(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean b) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean b) {
        return this;
    }

    public PictureSelectionModel isGif(boolean b) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean b) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean b) {
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<LocalMedia> result = findMedia();
                if (result.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onResult(result);
                }
            }
        });
    }

    /** Shows the item at position full screen in a dialog. */
    public void openExternalPreview(int position, List<LocalMedia> list) {
        // Only the one item is shown and the rest of the list is ignored; the library's external
        // preview lets the user page through the whole list.
        ImageView image = new ImageView(activity);
        Glide.with(activity).load(list.get(position).getPath()).into(image);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        dialog.show();
    }

    private List<LocalMedia> findMedia() {
        String type = mimeType == PictureMimeType.ofVideo() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = activity.getExternalFilesDir(type);
        File[] files = dir == null ? null : dir.listFiles();
        List<LocalMedia> result = new ArrayList<>();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            if (file.isFile() && !file.getName().startsWith(".")) {
                String path = file.getAbsolutePath();
                result.add(new LocalMedia(path, enableCrop ? path : null));
            }
        }
        return result;
    }
}
