// Plain stand-in for the PictureSelector-style picker's result listener (com.picture.listener), written for this project.
package com.picture.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
