/*
 * Binds News items to one item_news row layout that shows the title, date and source. An optional
 * thumbnail sits on the left or the right, chosen once per adapter by the constructor flag. Each
 * bind resets both image views so that recycled rows never keep an old picture, and the divider
 * under the last row is hidden.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.News;

import java.util.List;

public class NewsListAdpter extends MultiItemTypeAdapter<News> {
    /**
     * Fixed at construction: true places the thumbnail in item_right_iv, false in item_left_iv.
     */
    boolean isRightImageLayout = false;
    public NewsListAdpter(Context context, List<News> datas,boolean isRightImageLayout) {
        super(context, datas);
        this.isRightImageLayout = isRightImageLayout;
        this.addItemViewDelegate(new ContentAdapter());
    }

    public class ContentAdapter implements ItemViewDelegate<News> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_news;
        }

        @Override
        public boolean isForViewType(News item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final News model, final int position) {
            holder.setText(R.id.item_news_title,model.title);
            holder.setText(R.id.item_news_date,model.pubDate);
            holder.setText(R.id.item_news_source,model.source);
            // Both image slots are hidden first because holders are reused, so a row without
            // imagePath shows no picture.
            holder.setVisible(R.id.item_left_iv,false);
            holder.setVisible(R.id.item_right_iv,false);
            if(!TextUtils.isEmpty(model.imagePath)){
                int viewId = R.id.item_left_iv;
                if(isRightImageLayout){
                    viewId = R.id.item_right_iv;

                }
                holder.setVisible(viewId,true);
                holder.setImage(viewId,model.imagePath,true,true,4);
            }
            // Hides the divider only on the last row. With 5 items, layout position 4 equals 5 -
            // 1, so bottom_line is hidden there.
            holder.setVisible(R.id.bottom_line,holder.getLayoutPosition() != getItemCount()- 1);
        }
    }
}
