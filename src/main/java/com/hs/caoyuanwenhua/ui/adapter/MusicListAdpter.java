/*
 * Lists names as plain strings on top of BaseRecyclerAdapter, with each row's root view showing
 * one string.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;

import java.util.List;

/**
 * 传承人音乐列表：每行一个名称
 */
public class MusicListAdpter extends BaseRecyclerAdapter<String> {

    private Context context;

    public MusicListAdpter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The root of item_person_music must be a TextView, because onBind casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_music, parent, false)) {
        };
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, String data) {
        ((TextView) holder.itemView).setText(data);
    }

    /**
     * Does nothing, so a header view, if set, is shown exactly as it was given.
     */
    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<String> headerList) {
    }
}
