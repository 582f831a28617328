/*
 * FragmentStatePagerAdapter that pages through a caller-supplied list of BaseFragment, with
 * optional tab titles. Both fields start null, so setFramgmentList must be called before the pager
 * asks for a count or an item, and setPagetTitlePage before it asks for titles.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import java.util.List;

public class FramgmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mList;
    private String[] titles;

    public FramgmentAdapter(FragmentManager fm) {
        super(fm);

    }

    public void setFramgmentList(List<BaseFragment> mList){
        this.mList = mList;
    }
    public void setPagetTitlePage(String[] titles){
        this.titles = titles;
    }
    @Override
    public BaseFragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array fall back to the index as text. For example,
        // with two titles, position 3 shows "3".
        if(position < titles.length)
            return titles[position];
        return position + "";
    }
}
