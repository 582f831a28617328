/*
 * Base list adapter that keeps rows in mDatas and can show one header view at adapter position 0,
 * which shifts every data row down by one. Subclasses build and bind data rows through onCreate
 * and onBind, and fill the header through onBindHeader. The base class turns adapter positions
 * into data indices, counts the header in getItemCount and attaches the item click listener at
 * bind time.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据、可选头部，点击交给 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it cannot clash with the type 0 that getItemViewType returns for every data
     * row.
     */
    private static final int TYPE_HEADER = -1;

    /**
     * Owned by the adapter: refreshDatas and addDatas copy elements in rather than keeping the
     * caller's list.
     */
    protected List<T> mDatas = new ArrayList<>();

    private View mHeaderView;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Passing null empties the list and still notifies, because addDatas skips null but always
     * calls notifyDataSetChanged.
     */
    public void refreshDatas(List<T> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public T getItemByIndex(int index) {
        // An index outside the list returns null instead of throwing.
        return index >= 0 && index < mDatas.size() ? mDatas.get(index) : null;
    }

    public int getListDataCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set.
        return mHeaderView != null && position == 0 ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so the header gets an empty anonymous subclass wrapped
            // around mHeaderView.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header bind receives the whole data list.
            onBindHeader(holder, mDatas);
            return;
        }
        // With a header, adapter position 3 maps to data index 2. Without one, the two are the
        // same.
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(holder, realPosition, data);
        if (mListener != null) {
            // The click handler captures realPosition and data from this bind, so a click reports
            // the data index and not the adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 items give a count of 4, or 5 with a header.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    public abstract void onBindHeader(RecyclerView.ViewHolder holder, List<T> headerList);
}
