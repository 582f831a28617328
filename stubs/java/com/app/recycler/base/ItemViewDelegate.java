// Stand-in for the multi-type RecyclerView adapter kit (com.app.recycler): a small working replacement written for this project.
package com.app.recycler.base;

/**
 * One row type: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
