/*
 * Backs the media grid on a publish page. data holds the chosen LocalMedia items, and one extra
 * cell after them acts as the add button. Binding the add cell sends clicks to OnAddMediaListener.
 * Binding a media cell loads its picture with Glide, wires the delete button to remove the item
 * from data, and forwards item clicks with the adapter position.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的媒体网格：已选的图片或视频（可删除），最后一格是“添加”，点它交给 OnAddMediaListener 打开相册
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public interface OnAddMediaListener {
        void onaddMedia();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final OnAddMediaListener onAddMediaListener;
    private OnItemClickListener onItemClickListener;
    private final List<LocalMedia> data = new ArrayList<>();

    public MediaAdapter(OnAddMediaListener onAddMediaListener) {
        this.onAddMediaListener = onAddMediaListener;
    }

    /**
     * Returns the adapter's own list, so callers see removals made by the delete button.
     */
    public List<LocalMedia> getData() {
        return data;
    }

    /**
     * list must not be null, since ArrayList.addAll throws on null.
     */
    public void setData(List<LocalMedia> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, int position) {
        // 最后一格：添加
        if (position == data.size()) {
            holder.img.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            // Re-sets every visible view, because a recycled holder may last have shown a media
            // cell.
            holder.itemView.setOnClickListener(v -> onAddMediaListener.onaddMedia());
            return;
        }
        LocalMedia media = data.get(position);
        String path = media.getCompressPath();
        // Uses the compressed path only when the item is compressed and isRequestStr accepts that
        // path. Otherwise it falls back to the real path.
        if (!media.isCompressed() || !QXCommonUtil.isRequestStr(path)) {
            path = media.getRealPath();
        }
        Glide.with(holder.img).load(path).into(holder.img);
        holder.delete.setVisibility(View.VISIBLE);
        holder.add.setVisibility(View.GONE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time, so it still points at this item after earlier
            // deletions have moved rows.
            data.remove(holder.getAdapterPosition());
            // A full refresh rebinds every cell, including the add cell, which moves up by one.
            notifyDataSetChanged();
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The adapter position equals the index in data, because the add cell always comes
                // last.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than data, so an empty list still shows the add cell: 0 items give a
        // count of 1.
        return data.size() + 1;
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final View delete;
        private final View add;

        MediaViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_img);
            delete = itemView.findViewById(R.id.item_media_delete);
            add = itemView.findViewById(R.id.item_media_add);
        }
    }
}
