/*
 * Binds ImageModel items into live-list rows showing a like count, a play marker and an image, and
 * lets a signed-in user toggle the like. Tapping the count calls AppHtlmUtils.collectionOrPraise
 * asking for the opposite of the item's current isPraise. A successful reply flips isPraise, moves
 * praiseNum by one and redraws the list. Without a login the tap only opens LoginActivity.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

public class ICH_LiveAdpter extends BaseRecyclerAdapter<ImageModel> {
    /**
     * Kept as BaseActivity rather than Context because the like handler calls openActivity on it.
     */
    private BaseActivity context;
    public ICH_LiveAdpter(BaseActivity cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_selector,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ImageModel data) {
        LiveViewHolder liveViewHolder = ((LiveViewHolder) holder);
        liveViewHolder.zan.setText(data.praiseNum);
        // The play marker shows only for type "1"; any other value, null included, hides it.
        liveViewHolder.play.setVisibility("1".equals(data.type)?View.VISIBLE:View.GONE);
        // A named handle to the adapter, because inside the anonymous listener below this refers
        // to the listener.
        ICH_LiveAdpter adpter=this;
        // Each bind sets a fresh listener, so a reused row always acts on the item it was last
        // bound to.
        liveViewHolder. zan.setOnClickListener(v -> {
            if (!LoginUserInfo.checkUserLogin()) {
                adpter.context.openActivity(LoginActivity.class);
                return;
            }

            // Captured before the request so the count moves the way the request asked: a liked
            // item sends false and is later decremented.
            boolean isPraise=data.isPraise;
            AppHtlmUtils.collectionOrPraise(adpter.context, false, data.detailId,!isPraise,data.favourType, new AppHtlmUtils.OnAppCollectionListener() {
                @Override
                public void onAppCollectionState(boolean isSuccess, String s) {
                    if(isSuccess) {
                        // The count is read from this item's praiseNum (the row may show another
                        // item by now), so a non-numeric praiseNum makes Integer.valueOf throw.
                        // Example: from "3", liking gives 4 and unliking gives 2.
                        int num = Integer.valueOf(data.praiseNum);
                        if (isPraise) {
                            --num;
                        } else {
                            ++num;
                        }
                        // Clamps at zero: unliking from "0" would give -1 and is stored as "0".
                        if (num < 0) num = 0;
                        data.isPraise = !isPraise;
                        data.praiseNum = String.valueOf(num);
                        liveViewHolder.zan.setText(String.valueOf(num));
                        // Rebinding every row lets whichever row now shows this item pick up the
                        // new count.
                        adpter.notifyDataSetChanged();
                    }
                }
            });
        });
        GlideBaseUtils.glideBaseNormal(context, Uri.parse(data.imgUrl), liveViewHolder.iv);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<ImageModel> headerList) {

    }

    class LiveViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private ImageView play;
        TextView zan;
        public LiveViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_live_iv);
            play = (ImageView) itemView.findViewById(R.id.item_live_play);
            zan = itemView.findViewById(R.id.item_live_zan);
        }
    }
}
