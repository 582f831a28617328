/*
 * Binds Exhibition items into rows of a title, cleaned content text and an image from imgPath.
 * Content has full-width spaces removed before display, and content that QXCommonUtil.isRequestStr
 * rejects becomes an empty string.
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
import com.hs.caoyuanwenhua.ui.model.Exhibition;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.util.List;

public class ICH_PicAdpter extends BaseRecyclerAdapter<Exhibition> {
    private Context context;
    public ICH_PicAdpter(Context cxt) {
        context=cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ICH_picViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic_selector,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Exhibition data) {
        ICH_picViewHolder picViewHolder = ((ICH_picViewHolder) holder);
        picViewHolder.tv_title.setText(data.title);
        String contentStr = data.content;
        if(QXCommonUtil.isRequestStr(contentStr)) {
            contentStr = contentStr.replace("　","");
        } else {
            // Setting "" rather than skipping clears text left by the item this reused row showed
            // before.
            contentStr = "";
        }
        picViewHolder.tv_content.setText(contentStr);
        GlideBaseUtils.glideBaseNormal(context, data.imgPath, picViewHolder.iv);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List headerList) {

    }

    /**
     * Looks up the three views once per holder.
     */
    class ICH_picViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_title,tv_content;
        public ICH_picViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_pic_iv);
            tv_title = itemView.findViewById(R.id.item_pic_tv_title);
            tv_content = itemView.findViewById(R.id.item_pic_tv_content);
        }
    }
}
