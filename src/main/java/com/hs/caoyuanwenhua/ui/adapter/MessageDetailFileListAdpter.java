/*
 * Shows the attachments of one message detail as a read-only list. setNewData replaces the items.
 * Each row shows the ImageModel title and loads its imgUrl through Glide, and the row's delete
 * button is hidden.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言详情的附件：缩略图和文件名，只读
 */
public class MessageDetailFileListAdpter extends RecyclerView.Adapter<MessageDetailFileListAdpter.FileViewHolder> {
    private Context context;
    private final List<ImageModel> list = new ArrayList<>();

    public MessageDetailFileListAdpter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the adapter and still notifies.
     */
    public void setNewData(List<ImageModel> files) {
        list.clear();
        if (files != null)
            list.addAll(files);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fileload, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        ImageModel model = list.get(position);
        holder.textView.setText(model.title);
        Glide.with(context).load(model.imgUrl).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView textView;

        FileViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_img);
            textView = (TextView) itemView.findViewById(R.id.item_fileload_name_tv);
            // The delete button is hidden once when the holder is created, so recycled rows stay
            // read-only.
            itemView.findViewById(R.id.mDeleteImageButton).setVisibility(View.GONE);
        }
    }
}
