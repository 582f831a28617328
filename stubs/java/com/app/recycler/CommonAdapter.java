// Stand-in for the multi-type RecyclerView adapter kit (com.app.recycler): a small working replacement written for this project.
package com.app.recycler;

import android.content.Context;

import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every item is drawn with layoutId and bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
