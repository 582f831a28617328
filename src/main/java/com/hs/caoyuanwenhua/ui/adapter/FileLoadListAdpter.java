/*
 * RecyclerView adapter that lists chosen LocalMedia files, each row showing a Glide thumbnail and
 * the file name taken from its path. The adapter owns a single list: setNewData replaces its
 * contents, getList returns that same list, and each row's delete button removes its own row
 * through deleteItemByPosition. Every change calls notifyDataSetChanged, so all rows rebind.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FileLoadListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is final and never replaced, so getList hands out the live list. Changes a caller
     * makes through it appear only after the next notify.
     */
    private final List<LocalMedia> list = new ArrayList<>();

    public FileLoadListAdpter(Context context) {
        this.context = context;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to imgs do not reach it. A
     * null argument leaves the list empty.
     */
    public void setNewData(List<LocalMedia> imgs) {
        list.clear();
        if (imgs != null)
            list.addAll(imgs);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. This includes -1, which getAdapterPosition can return
     * while a row is being laid out or removed, so a late click does nothing instead of throwing.
     */
    public void deleteItemByPosition(int position) {
        if (position < 0 || position >= list.size())
            return;
        list.remove(position);
        // A full refresh is used, so rows after the removed one rebind with their new positions.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileLoadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fileload, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalMedia model = list.get(position);
        String imgUrl = model.getCompressPath();
        // The compressed path is used only when the media is marked compressed and that path
        // passes isRequestStr. Otherwise the original path is shown.
        if (!model.isCompressed() || !QXCommonUtil.isRequestStr(imgUrl))//判断是否压缩
            imgUrl = model.getPath();
        String fileName = "";
        // The name is the text after the last slash. For example, "/sdcard/DCIM/a.jpg" gives
        // "a.jpg", and a path with no slash shows an empty name.
        if (QXCommonUtil.isRequestStr(imgUrl) && imgUrl.contains("/")) {//给出显示的文件名称
            fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        }
        FileLoadViewHolder fileLoadHolder = (FileLoadViewHolder) holder;
        fileLoadHolder.textView.setText(fileName);
        Glide.with(holder.itemView.getContext()).load(imgUrl).into(fileLoadHolder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FileLoadViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView textView;
        private ImageButton mDeleteImageButton;

        public FileLoadViewHolder(View itemView, int viewType) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_img);
            textView = (TextView) itemView.findViewById(R.id.item_fileload_name_tv);
            mDeleteImageButton = (ImageButton) itemView.findViewById(R.id.mDeleteImageButton);
            // The click reads the holder's current adapter position, so it deletes the right row
            // even after earlier rows have been removed.
            mDeleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItemByPosition(getAdapterPosition());
                }
            });
        }
    }
}
