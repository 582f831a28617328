/*
 * Shows the user's collection through a MultiItemTypeAdapter with one delegate. Each cell binds
 * the title, the image and a play marker for videos. A tap on the delete button hands that cell's
 * Collection to OnItemDeleteCollection.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.View;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Collection;

import java.util.List;

/**
 * 我的收藏网格：图片、标题、视频标记，取消收藏交给 OnItemDeleteCollection
 */
public class MyCollectionContentAdpter extends MultiItemTypeAdapter<Collection> {
    /**
     * Set through setOnItemDeleteCollection. It is called on every delete click without a null
     * check, so it must be set before the first click.
     */
    OnItemDeleteCollection itemDelete;

    public MyCollectionContentAdpter(Context context, List<Collection> datas) {
        super(context, datas);
        this.addItemViewDelegate(new ContentAdapter());
    }

    public void setOnItemDeleteCollection(OnItemDeleteCollection itemDelete) {
        this.itemDelete = itemDelete;
    }

    public class ContentAdapter implements ItemViewDelegate<Collection> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_my_collection;
        }

        @Override
        public boolean isForViewType(Collection item, int position) {
            // Accepts every item, so all cells use item_my_collection.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final Collection model, int position) {
            holder.setText(R.id.item_title, model.title);
            // The play marker shows only when type is exactly "1"; any other value or null hides
            // it.
            holder.setVisible(R.id.item_play, "1".equals(model.type));
            holder.setImage(R.id.item_img, model.imgUrl, true, true, 0);
            holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // model is the final Collection captured at bind time, so the callback gets
                    // the item shown in this cell.
                    itemDelete.itemClicl(model);
                }
            });
        }
    }

    public interface OnItemDeleteCollection {
        void itemClicl(Collection collection);
    }
}
