/*
 * Abstract base adapter that always reports four items, whatever data a subclass holds. Subclasses
 * still supply creation and binding.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 固定显示四项的 RecyclerView 适配器
 */

public abstract class FourRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemCount() {
        return 4;
    }


}
