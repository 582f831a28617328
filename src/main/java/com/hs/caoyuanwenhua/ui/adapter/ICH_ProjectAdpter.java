/*
 * Builds ViewHolders from item_image_selector for a list of ICH_Project items on top of
 * FourRecycleAdapter. The list and context are stored in the constructor. onBindViewHolder writes
 * nothing, so each row shows the layout as inflated.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ICH_Project;

import java.util.List;

public class ICH_ProjectAdpter extends FourRecycleAdapter {
    private List<ICH_Project> list;
    private Context context;
    public ICH_ProjectAdpter(Context cxt, List<ICH_Project> list) {
        this.list = list;
        context=cxt;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent with attachToRoot false, leaving attachment to
        // RecyclerView.
        return new ProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_selector,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Keeps no view references, only the row itself.
     */
    class ProjectViewHolder  extends RecyclerView.ViewHolder {
        public ProjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
