/*
 * Binds ImageModel items into person rows of one image and one title. The holder finds both views
 * once, and onBind loads imgUrl through GlideBaseUtils.glideBase with fixed options and writes the
 * title.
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

public class ICH_PersonAdpter extends  BaseRecyclerAdapter<ImageModel> {
    private Context context;
    public ICH_PersonAdpter(Context cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_selector,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ImageModel data) {
        // glideBase takes two flags and a number (true, true, 4), unlike the plain glideBaseNormal
        // call in sibling adapters; changing them affects only this list's images.
        GlideBaseUtils.glideBase(context, data.imgUrl, ((PersonViewHolder)holder).iv,true,true, 4);
        ((PersonViewHolder)holder).tv.setText(data.title);
    }

    /**
     * No header content is bound.
     */
    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> headerList) {

    }

    class PersonViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        public PersonViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_person_iv);
            tv = (TextView) itemView.findViewById(R.id.item_person_tv);
        }
    }
}
