/*
 * Builds rows from the item_person_videohis layout through FourRecycleAdapter, keeping the context
 * and the ICH_Project list it is given. Each holder wraps its inflated view unchanged, since
 * onBindViewHolder sets nothing.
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

public class PersonVideoHisListAdpter extends FourRecycleAdapter {

    private Context context;
    private List<ICH_Project> list;

    public PersonVideoHisListAdpter(Context context,List<ICH_Project> list){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent gives the row its layout params; attachToRoot is false because
        // RecyclerView adds the row to itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_videohis, parent, false);

        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * Wraps the row view without finding any child views.
     */
    class  ProjectViewHolder extends RecyclerView.ViewHolder{

        public ProjectViewHolder(View itemView) {
            super(itemView);
        }
    }

}
