/*
 * Feeds a ViewPager with one page per ImageModel: image, title, and a line made of the
 * declaration-area label followed by regionOrUnit. addListData replaces the whole list and calls
 * notifyDataSetChanged, and getItemPosition returning POSITION_NONE makes the pager drop and
 * rebuild every page after that. Tapping a page posts the item's toString() as a sticky
 * MessageEvent, then opens AppProjectDetailActivity.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.activity.AppProjectDetailActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ICH_Project_VpAdapter extends PagerAdapter {
    private List<ImageModel> imageModels = new ArrayList<>();
    private  BaseActivity activity;
    private LayoutInflater inflater;
    String addressKey;
    public ICH_Project_VpAdapter(BaseActivity context) {
        this.activity = context;
        // The label is read once from application resources and stays fixed for this adapter's
        // life.
        addressKey = QXApplication.getContext().getResources().getString(R.string.declaration_area);
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return imageModels.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageModel imgModel=imageModels.get(position);
        // Inflated with no parent; the page is attached to container further down.
        View view =inflater.inflate(R.layout.item_vp_project,null);
        ImageView imageView =  ((ImageView) view.findViewById(R.id.item_vp_project_iv));
        TextView titleView =  ((TextView) view.findViewById(R.id.item_vp_project_title_tv));
        TextView contentView =  ((TextView) view.findViewById(R.id.item_vp_project_context_tv));

        GlideBaseUtils.glideBaseNormal(activity, Uri.parse(imgModel.imgUrl), imageView);
        titleView.setText(imgModel.title  );

        // Label then regionOrUnit: label L with "North" gives "LNorth", and when isRequestStr
        // rejects regionOrUnit only L remains.
        StringBuffer stringBuffer =  new StringBuffer();
        stringBuffer.append(addressKey);
        String regionOrUnit=imgModel.regionOrUnit;
        if(QXCommonUtil.isRequestStr(regionOrUnit)){
            stringBuffer.append(regionOrUnit);
        }
        contentView.setText(stringBuffer.toString());

        // The page must be in container before it is returned, or the pager would have nothing to
        // show.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent event = new MessageEvent(imgModel.toString());
                // A sticky post keeps the event, so a subscriber that registers after the detail
                // screen starts still receives it; posting before openActivity keeps that order.
                EventBus.getDefault().postSticky(event);
                activity.openActivity(AppProjectDetailActivity.class);
            }
        });
        return view;
    }

    /**
     * Returns the backing list itself, so edits through it change pages without a notify.
     */
    public List<ImageModel> getAdapterList() {
        return imageModels;
    }

    public void addListData(List<ImageModel> listData) {
        // Null is ignored and keeps the current pages; an empty list clears them.
        if(listData!=null) {
            imageModels.clear();
            imageModels.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object widget) {
        // Reports every page as gone so notifyDataSetChanged rebuilds all pages instead of keeping
        // stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }
}
