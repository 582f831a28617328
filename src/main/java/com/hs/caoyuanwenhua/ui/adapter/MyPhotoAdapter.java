/*
 * Shows the user's own posts as a list where each row carries a praise count, title, colored
 * status label, thumbnail and delete control. The single ContentAdapter delegate binds every item.
 * A delete tap is handed to the OnItemDelete listener given through setOnItemDelete. A tap on the
 * count sends a praise toggle through AppHtlmUtils; on success it flips the model's isPraise,
 * adjusts praiseNum and redraws the list.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.view.View;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

public class MyPhotoAdapter extends MultiItemTypeAdapter<Live>{
    /**
     * Receives delete taps. It is read when the tap happens, so it can be set at any time before
     * the first tap.
     */
    OnItemDelete itemDelete;
    private final BaseActivity activity;
    public MyPhotoAdapter(Context context, List<Live> datas) {
        super(context, datas);
        // The context is cast here, so the adapter must be built with a BaseActivity; any other
        // Context fails with a ClassCastException.
        this.activity = (BaseActivity) context;
        this.addItemViewDelegate(new ContentAdapter());
    }

    public void setOnItemDelete(OnItemDelete itemDelete) {
        this.itemDelete = itemDelete;
    }

    public class ContentAdapter implements ItemViewDelegate<Live> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_my_photo;
        }

        @Override
        public boolean isForViewType(Live item, int position) {
            // Every item uses this one layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final Live model, final int position) {
            final String statusCode = model.statusCode;
            holder.setText(R.id.item_num,model.praiseNum);
            holder.setText(R.id.item_title,model.title);
            holder.setText(R.id.item_state,model.statusName);
            // statusCode "1" gives #ff6600, "2" gives #086bc6, and anything else, including null,
            // keeps the grey default. The same color is applied to both the label text and its
            // stroke.
            String color = "#898989";
            if("1".equals(statusCode)){
                color = "#ff6600";
            }else if("2".equals(statusCode)){
                color = "#086bc6";
            }
            holder.setTextColor(R.id.item_state,color);
            holder.setTextDrawStroke(R.id.item_state,color);
            //0图片，1视频
            holder.setVisible(R.id.item_my_photo_play,!"0".equals(model.type));
            holder.setImage(R.id.item_img,model.imgPath,true,true,0);
            holder.setOnClickListener(R.id.item_my_photo_detele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model != null)
                        itemDelete.itemClicl(model);
                }
            });
            holder.setOnClickListener(R.id.item_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPraise is captured at tap time, so the callback adjusts the count against
                    // the state the request was sent for. The request asks for the opposite state.
                    final boolean isPraise = model.isPraise;
                    AppHtlmUtils.collectionOrPraise(activity,
                            false,
                            model.detailId,
                            !isPraise, model.favourType, new AppHtlmUtils.OnAppCollectionListener() {
                                @Override
                                public void onAppCollectionState(boolean isSuccess, String errorMsg) {
                                    if(isSuccess){
                                        // praiseNum must hold a decimal integer, or valueOf throws
                                        // NumberFormatException. Example: "3" with isPraise false
                                        // gives 4, while "0" with isPraise true gives -1, which
                                        // the clamp below turns into 0.
                                        int count = Integer.valueOf(model.praiseNum);
                                        if(isPraise)
                                            count --;
                                        else
                                            count ++;
                                        count = count <0?0:count;
                                        model.isPraise = !isPraise;
                                        model.praiseNum =String.valueOf(count);
                                        // Only the model was changed, not the bound views, so
                                        // every row is redrawn to show the new count.
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Callback for the delete control; it receives the row's Live model.
     */
    public interface OnItemDelete{
        void itemClicl(Live model);
    }
}
