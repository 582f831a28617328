/*
 * Shows ConditionAreaItemBean entries as rows that hold each item's title, using
 * BaseRecyclerAdapter's onCreate and onBind hooks. The header hook binds nothing.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ConditionAreaItemBean;

import java.util.List;

public class SelectAreaListAdapter extends BaseRecyclerAdapter<ConditionAreaItemBean> {

    private Context context;

    public SelectAreaListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each row is inflated from item_select_area against parent for layout params, without
        // attaching, since RecyclerView adds it.
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_select_area, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ConditionAreaItemBean data) {
        // The cast holds because onCreate only returns MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.mTitleTextView.setText(data.title);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ConditionAreaItemBean> datas) {

    }

    /**
     * Finds mTitleTextView once when the row is created, so each bind only sets the text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.mTitleTextView);
        }
    }
}
