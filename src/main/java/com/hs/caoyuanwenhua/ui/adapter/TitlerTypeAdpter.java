/*
 * Draws Tab entries as title items through one delegate that accepts every tab. The selected tab's
 * title is orange and the rest use the main text color.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Tab;

import java.util.List;

public class TitlerTypeAdpter extends MultiItemTypeAdapter<Tab> {
    public TitlerTypeAdpter(Context context, List<Tab> datas) {
        super(context, datas);
        this.addItemViewDelegate(new TitleAdapter());
    }
    public class TitleAdapter implements ItemViewDelegate<Tab> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_activity_collection_title;
        }

        @Override
        public boolean isForViewType(Tab item, int position) {
            // A single row type serves all tabs.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, Tab model, int position) {
            holder.setText(R.id.item_activity_title,model.title);
            // The color is set on every bind, so a recycled row that showed a selected tab goes
            // back to text_main when it shows an unselected one.
            holder.setTextColorRes(R.id.item_activity_title,model.isSelect ? R.color.app_orange : R.color.text_main);
        }
    }

}
