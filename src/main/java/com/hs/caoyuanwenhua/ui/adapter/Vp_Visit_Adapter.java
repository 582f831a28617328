/*
 * Feeds a ViewPager from a list of BaseFragment pages, where position i is mList.get(i) and the
 * page count is the list size.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import java.util.List;

/**
 * 传承人详情的分页：每页一个 BaseFragment
 */
public class Vp_Visit_Adapter extends FragmentPagerAdapter {

    private List<BaseFragment> mList;

    public Vp_Visit_Adapter(FragmentManager fm, List<BaseFragment> mList) {
        super(fm);
        // Keeps the caller's list by reference and does not copy it.
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists in the
        // FragmentManager yet.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
