/*
 * Supplies rows for a RecyclerView list of ImageModel items, each showing one image loaded from
 * the item's imgUrl with its title. onCreate inflates item_chuanxisuo_selector into a
 * ChaunXiViewHolder, and onBind casts the holder back to that type to fill it, so the two must
 * stay paired.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.net.Uri;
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

public class ICH_ChaunXiAdpter extends  BaseRecyclerAdapter<ImageModel> {
    private Context context;
    public ICH_ChaunXiAdpter(Context cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row is inflated against parent with attachToRoot false, so parent's layout params
        // apply but RecyclerView attaches the view itself.
        return new ChaunXiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chuanxisuo_selector,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ImageModel data) {
        // imgUrl is turned into a Uri before loading, and the cast holds only for holders made by
        // onCreate.
        GlideBaseUtils.glideBaseNormal(context, Uri.parse(data.imgUrl), ((ChaunXiViewHolder)viewHolder).iv);
        ((ChaunXiViewHolder)viewHolder).tv.setText(data.title);
    }

    class ChaunXiViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        public ChaunXiViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_chuanxisuo_iv);
            tv = (TextView) itemView.findViewById(R.id.item_chuanxisuo_tv);
        }
    }

    /**
     * Header binding is left empty, so headers get no content here.
     */
    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> headerList) {

    }
}
