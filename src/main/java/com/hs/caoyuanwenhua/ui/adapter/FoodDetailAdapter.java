/*
 * Multi-type list adapter for a food detail page whose data list holds a mix of FoodDetail, Empty
 * and BaseModel objects. The constructor registers three delegates, and each item is drawn by the
 * delegate whose isForViewType accepts its class. That delegate supplies the row layout and binds
 * the item's fields through the shared ViewHolder helpers. The caller supplies the list and
 * decides which objects go into it and in what order.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.ui.model.Empty;
import com.hs.caoyuanwenhua.ui.model.FoodDetail;

import java.util.List;

public class FoodDetailAdapter extends MultiItemTypeAdapter<Object> {
    public FoodDetailAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new TitleAdapter());
        addItemViewDelegate(new EmptyAdapter());
        addItemViewDelegate(new ContentAdapter());
    }

    /**
     * Handles FoodDetail items. It sets the title text and passes the content into the act_detail
     * view through setWebView, not setText.
     */
    public class TitleAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_food_head_detail;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof FoodDetail;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            FoodDetail foodDetail = (FoodDetail) item;
            holder.setText(R.id.act_title, foodDetail.title);
            holder.setWebView(R.id.act_detail, foodDetail.content);
        }

    }

    /**
     * Handles Empty placeholder items. It shows the message from resStrId and puts redDrawId as
     * the top drawable on the empty_img view.
     */
    public class EmptyAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.base_view_state_empty;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Empty;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            Empty empty = (Empty) item;
            holder.setText(R.id.center_text_view, empty.resStrId);
            holder.setTextDrawableTop(R.id.empty_img, empty.redDrawId);
        }
    }

    /**
     * Handles any BaseModel item, showing one place with its name, address, phone, business hours
     * and image.
     */
    public class ContentAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_activity_food_detail;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof BaseModel;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            BaseModel data = (BaseModel) item;
            holder.setText(R.id.item_title, data.name);
            // Each setTextReplace call pairs a string resource, such as R.string.map_r, with the
            // model's value for that field.
            holder.setTextReplace(R.id.item_address, R.string.map_r, data.address);
            holder.setTextReplace(R.id.item_phone, R.string.phone_r, data.phone);
            holder.setTextReplace(R.id.item_time, R.string.business_time_r, data.offHours);
            holder.setImage(R.id.item_img, data.imgUrl, false, false, 0);
        }
    }


}
