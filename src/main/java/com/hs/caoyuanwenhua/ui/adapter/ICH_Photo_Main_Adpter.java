/*
 * Binds Live items into photo feed rows: main image, play marker, poster avatar and name, title,
 * and a like count with an icon. A signed-in user tapping the count sends collectionOrPraise for
 * the opposite of isPraise. On success the item's isPraise and praiseNum change and
 * notifyDataSetChanged rebinds, which is also how the like icon switches, since the icon is set
 * only in onBind. Without a login the tap opens LoginActivity instead.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

public class ICH_Photo_Main_Adpter extends BaseRecyclerAdapter<Live> {
    /**
     * Kept as BaseActivity because the click handler calls openActivity on it.
     */
    private BaseActivity context;

    public ICH_Photo_Main_Adpter(BaseActivity cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_main,parent,false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Live data) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        // Only type "0" hides the play marker; null or any other value shows it.
        holder.play.setVisibility("0".equals(data.type)?View.GONE:View.VISIBLE);
        // The main image comes from imgPath and goes through glideBaseVerNormal rather than
        // glideBaseNormal.
        GlideBaseUtils.glideBaseVerNormal(context, data.imgPath, holder.iv);
        String iconStr = data.headPhoto;
        // The avatar loads only when headPhoto is non-empty. Otherwise the default avatar is shown
        // (glideHead's error image for no address), replacing the reused view's last image.
        if(!TextUtils.isEmpty(iconStr)) {
            GlideBaseUtils.glideHead(context, iconStr, holder.icon,false,true, 0);
        } else {
            GlideBaseUtils.glideHead(context, null, holder.icon,false,true, 0);
        }
        holder.title.setText(data.title);
        holder.name.setText(data.userName);
        // praiseNum is a string, so setText shows it as is.
        holder.zan.setText(data.praiseNum);
        // The selected icon is used when isPraise is true and the plain one otherwise; it changes
        // only when this bind runs again.
        QXCommonUtil.setTextViewDrawableDirection(holder.zan,4,data.isPraise?R.mipmap.inherit_fabulous_select:R.mipmap.photo_zan);
        // Each bind installs a new listener that captures this bind's data and holder.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like action is gated on login; a signed-out tap sends no request.
                if (!LoginUserInfo.checkUserLogin()) {
                    context.openActivity(LoginActivity.class);
                    return;
                }

                // Snapshot read before the request, which the callback relies on: a liked item
                // sends false and its count is then decremented.
                boolean isPraise=data.isPraise;
                AppHtlmUtils.collectionOrPraise(context, false, data.detailId,!isPraise,data.favourType, new AppHtlmUtils.OnAppCollectionListener() {
                    @Override
                    public void onAppCollectionState(boolean isSuccess, String s) {
                        if(isSuccess) {
                            // The count is read from this item's praiseNum (the row may show
                            // another item by now), so a non-numeric praiseNum throws. Example:
                            // from "5", liking gives 6 and unliking gives 4.
                            int num = Integer.valueOf(data.praiseNum);
                            if (isPraise) {
                                --num;
                            } else {
                                ++num;
                            }
                            // Keeps the count from going negative: "0" minus one is stored as "0".
                            if (num < 0) num = 0;
                            data.isPraise = !isPraise;
                            data.praiseNum = String.valueOf(num);
                            holder.zan.setText(String.valueOf(num));
                            // Needed so onBind runs again and redraws the like icon, not only the
                            // count text.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List headerList) {

    }

    /**
     * Looks up all six views once per holder so binds only set them.
     */
    class PhotoViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv,icon,play;
        private TextView zan,title,name;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_photo_main_iv);
            play = (ImageView) itemView.findViewById(R.id.item_photo_main_play);
            icon = (ImageView) itemView.findViewById(R.id.item_photo_main_icon);
            zan = (TextView) itemView.findViewById(R.id.item_photo_main_zan);
            title = (TextView) itemView.findViewById(R.id.item_photo_main_title);
            name = (TextView) itemView.findViewById(R.id.item_photo_main_name);
        }
    }
}
