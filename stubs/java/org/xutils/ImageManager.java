// Stand-in for xUtils3 (org.xutils): a small working replacement written for this project.
package org.xutils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageManager {
    public void bind(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
