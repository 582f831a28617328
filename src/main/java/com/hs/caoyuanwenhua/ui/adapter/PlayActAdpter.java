/*
 * Lists ImageModel items as rows of an image and a title, using the onCreate, onBind and
 * onBindHeader hooks of BaseRecyclerAdapter. Each holder finds its ImageView and TextView once.
 * Binding loads imgUrl through GlideBaseUtils.glideBase1579 and sets the title.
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

public class PlayActAdpter extends BaseRecyclerAdapter<ImageModel> {

    private Context context;

    public PlayActAdpter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_plat_act_selector,parent, false);

        return new ActivityViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ImageModel data) {
        // The cast holds because onCreate only ever returns ActivityViewHolder.
        GlideBaseUtils.glideBase1579(context,data.imgUrl,((ActivityViewHolder) holder).iv,true,true,4);
        ((ActivityViewHolder) holder).tv.setText(data.title);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> datas) {

    }

    class ActivityViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView tv;


        /**
         * Child views are found once per holder and reused on every bind.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_activity_iv);
            tv = itemView.findViewById(R.id.item_activity_tv);

        }
    }
}
