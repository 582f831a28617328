/*
 * Shows a vertical list and a horizontal strip of four fixed tab titles. init sets up the list
 * with an adapter created with null data. initData builds the tab strip. No ViewPager is bound to
 * the strip here, so tab clicks drive the navigator's selection themselves.
 */
package com.hs.caoyuanwenhua.ui.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.PersonPicListAdpter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_person_pic)
public class PersonPicFragment extends BaseFragment {

    @ViewInject(R.id.fragment_person_pic_rylv)
    private RecyclerView recyclerView;

    private PersonPicListAdpter adpter;
    @ViewInject(R.id.fragment_person_pic_indicator)
    private MagicIndicator magicIndicator;
    /**
     * Tab captions that the navigator adapter reads each time it asks for a count or a title view;
     * initMagicIndicator fills them.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(View root) {
        initRecyclerView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initMagicIndicator();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter is created with null data, and nothing in this class gives it rows, so the
        // list starts empty.
        adpter = new PersonPicListAdpter(getActivity(), null);
        recyclerView.setAdapter(adpter);
    }

    private void initMagicIndicator(){
        // Clearing first keeps exactly four titles if this method runs more than once; without it
        // a second call would produce eight tabs.
        titles.clear();
        titles.add("年代剪影");
        titles.add("艺术生涯");
        titles.add("社会活动");
        titles.add("个人成就");
        magicIndicator.setBackgroundColor(Color.parseColor("#f0f0f0"));
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextColor(Color.parseColor("#666666"));
                // Unselected text is drawn in #666666, and the clipped, selected part is drawn in
                // #ff6600. This clip color is the only selection cue, since getIndicator returns
                // null.
                titleView.setClipColor(Color.parseColor("#ff6600"));
                // This title view's setTextSize takes pixels, so 12 dp is converted first; at a
                // density of 2.0 that is 24 px.
                titleView.setTextSize(DensityUtil.dip2px(12));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no ViewPager feeding scroll events, the click reports both the
                        // selection and a settled scroll at offset 0. This moves the navigator's
                        // selection and clip state straight to the clicked index.
                        commonNavigator.onPageSelected(index);
                        commonNavigator.onPageScrolled(index,0f,0);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }


}
