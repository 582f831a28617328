/*
 * Fills museum rows with an image, a title and an address from each Museum item. onCreate inflates
 * item_museum into an ICH_MuseumViewHolder, which looks up the three views once, and onBind casts
 * back to that holder to set them. Header binding does nothing.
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
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;

import java.util.List;

public class ICH_MuseumAdpter extends BaseRecyclerAdapter<Museum> {
    private Context context;
    public ICH_MuseumAdpter(Context cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ICH_MuseumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_museum,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Museum data) {
        ((ICH_MuseumViewHolder)holder).address.setText(data.address);
        ((ICH_MuseumViewHolder)holder).title.setText(data.title);
        // imgUrl is passed to the loader as a plain string here, not parsed into a Uri as in the
        // live and ChaunXi adapters.
        GlideBaseUtils.glideBaseNormal(context, data.imgUrl, ((ICH_MuseumViewHolder)holder).iv);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<Museum> headerList) {

    }

    /**
     * Caching the three views here keeps findViewById out of every bind.
     */
    class ICH_MuseumViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title,address;

        public ICH_MuseumViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_museum_iv);
            title = (TextView) itemView.findViewById(R.id.item_museum_title);
            address = (TextView) itemView.findViewById(R.id.item_museum_address);
        }
    }
}
