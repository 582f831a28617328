/*
 * BaseRecyclerAdapter for Campaign items. Each row inflates item_activity and shows the campaign's
 * status, match time, title and image. The status string does double duty: it is the badge text
 * and also chooses the badge background. Header binding is left empty, so headers get no content
 * from this adapter.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Campaign;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;

import java.util.List;

public class ICH_Activity_Main_Adpter extends BaseRecyclerAdapter<Campaign> {

    private Context context;

    public ICH_Activity_Main_Adpter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Activity_MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Campaign campaign) {
        String applyTime = campaign.applyTime;
        ((Activity_MainViewHolder) holder).state.setText(campaign.status);
        ((Activity_MainViewHolder) holder).state.setBackground("已结束".equals(campaign.status) ? context.getResources().getDrawable(R.drawable.activity_state_end) : context.getResources().getDrawable(R.drawable.activity_state_join));
        ((Activity_MainViewHolder) holder).match_time.setText(campaign.matchTime);
        ((Activity_MainViewHolder) holder).title.setText(campaign.title);
        // The picture comes from imgUrl. applyTime is read into a local but not used for loading.
        GlideBaseUtils.glideBaseNormal(context, campaign.imgUrl,((Activity_MainViewHolder) holder).iv);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<Campaign> mHeaderItems) {

    }

    /**
     * Looks up the image, status, title and match-time views once when the holder is created, so
     * each bind only sets their content.
     */
    class Activity_MainViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView state;
        private TextView title;
        private TextView match_time;

        public Activity_MainViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_activity_iv);
            state = (TextView) itemView.findViewById(R.id.item_activity_state);
            title = (TextView) itemView.findViewById(R.id.item_activity_title);
            match_time = (TextView) itemView.findViewById(R.id.item_activity_match_time);
        }
    }

}
