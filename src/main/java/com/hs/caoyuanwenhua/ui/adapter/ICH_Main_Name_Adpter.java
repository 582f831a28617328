/*
 * Shows a list of BaseModel items as image-and-title rows through the recycler library's delegate
 * scheme. The single delegate matches every position, so all rows use item_person_main.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.util.List;

public class ICH_Main_Name_Adpter extends MultiItemTypeAdapter<BaseModel> {
    public ICH_Main_Name_Adpter(Context context, List<BaseModel> datas) {
        super(context, datas);
        addItemViewDelegate(new ContentAdapter());
    }

    public class ContentAdapter implements ItemViewDelegate<BaseModel> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_person_main;
        }

        @Override
        public boolean isForViewType(BaseModel item, int position) {
            // Matches every item, so this delegate handles each row.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, BaseModel data, int position) {
            String name = data.name;
            // The title prefers name and falls back to data.title when QXCommonUtil.isRequestStr
            // rejects name.
            holder.setText(R.id.item_title, !QXCommonUtil.isRequestStr(name)?data.title:name);
            holder.setImage(R.id.item_img, data.imgUrl,true,true,5);
        }
    }
}
