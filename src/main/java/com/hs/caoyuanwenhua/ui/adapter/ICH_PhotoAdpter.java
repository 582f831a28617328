/*
 * Shows ImageModel images in square cells sized for three per screen row. The cell side is worked
 * out once in the constructor from the screen width, and onCreate forces each inflated cell to
 * that size before wrapping it in a PhotoViewHolder.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.ScreenUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class ICH_PhotoAdpter extends BaseRecyclerAdapter<ImageModel> {
    private Context context;
    private float itemWidth;
    private final int MAX_SIZE=6;

    public ICH_PhotoAdpter(Context cxt) {
        context=cxt;
        // Screen width less 20dp, split three ways; for example 1080 px at density 3 gives (1080 -
        // 60) / 3 = 340 px.
        itemWidth = (ScreenUtils.getScreenWidth(context)- DensityUtil.dip2px(20))/3;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_selector,parent,false);
        // Giving width and height the same value keeps each cell square whatever the layout file
        // declares.
        view.setLayoutParams(new ViewGroup.LayoutParams((int)itemWidth, (int)itemWidth));
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ImageModel data) {
        // A null entry binds nothing.
        if(data!=null) {
            GlideBaseUtils.glideBase(context, data.imgUrl, ((PhotoViewHolder) holder).iv, false, true, 0);
        }
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> headerList) {

    }

    class PhotoViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private RelativeLayout rl;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_image_iv);
            rl = (RelativeLayout) itemView.findViewById(R.id.item_image_rl);
        }
    }
}
