/*
 * BaseRecyclerAdapter for LocalMainImageEntry items. Each row inflates item_main_title and shows
 * the entry's title next to a drawable. BaseRecyclerAdapter calls onCreate for new rows and onBind
 * with the entry for each position. Header binding is left empty, so any header items get no
 * content set here.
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
import com.hs.caoyuanwenhua.ui.model.LocalMainImageEntry;

import java.util.List;

public class Fragment_Main_TitleAdapter extends BaseRecyclerAdapter<LocalMainImageEntry> {

    private Context context;

    public Fragment_Main_TitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_title, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, LocalMainImageEntry entry) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.mTitleTextView.setText(entry.title);
        // imageResId is passed to setImageResource, so it must be a drawable resource id bundled
        // with the app, not a URL.
        titleViewHolder.mImageView.setImageResource(entry.imageResId);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<LocalMainImageEntry> mHeaderItems) {

    }

    /**
     * Looks up the image and title views once when the holder is created, so binding does not
     * search the view tree again.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.mImageView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.mTitleTextView);
        }
    }
}
