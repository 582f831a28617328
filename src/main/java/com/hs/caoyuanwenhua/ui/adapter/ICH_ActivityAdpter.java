/*
 * BaseRecyclerAdapter for ImageModel items. Each row inflates item_activity_selector and shows the
 * model's title under an image loaded from its imgUrl. Header binding is left empty, so header
 * items get no content here.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;

import java.util.List;

public class ICH_ActivityAdpter extends BaseRecyclerAdapter<ImageModel> {

    private Context context;

    public ICH_ActivityAdpter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_selector, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ImageModel imageModel) {
        // The image is loaded with the adapter's stored context, not the holder view's, through
        // the GlideBaseUtils.glideBase1579 helper with the arguments given here.
        GlideBaseUtils.glideBase1579(context, imageModel.imgUrl, ((ActivityViewHolder) holder).iv, true, true, 4);
        ((ActivityViewHolder) holder).tv.setText(imageModel.title);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> mHeaderItems) {

    }

    /**
     * Looks up the image and text views once when the holder is created, so onBind only sets
     * content.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        public ActivityViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_activity_iv);
            tv = (TextView) itemView.findViewById(R.id.item_activity_tv);
        }
    }

}
