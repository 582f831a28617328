/*
 * Shows one person's profile as four swipeable fragment pages (introduction, pictures, video
 * history and music), with a RadioGroup acting as the tab bar. initView builds the pager and
 * adapter, registers this activity as listener for both the RadioGroup and the ViewPager, and
 * makes the toolbar transparent. Checking a button moves the pager, and swiping the pager checks
 * the matching button, so the two stay in step through the shared page index 0 to 3.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.Vp_Visit_Adapter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonIntroduceFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonMusicFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonPicFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonVideoHisFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ichperson_info)
public class ICHPersonInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.activity_ichperson_info_toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.activity_ichperson_info_vp)
    private ViewPager vp;
    @ViewInject(R.id.activity_ichperson_info_rg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.activity_ichperson_info_rb_introduce)
    private RadioButton rb_introduce;
    @ViewInject(R.id.activity_ichperson_info_rb_music)
    private RadioButton rb_music;
    @ViewInject(R.id.activity_ichperson_info_rb_pic)
    private RadioButton rb_pic;
    @ViewInject(R.id.activity_ichperson_info_rb_video_his)
    private RadioButton rb_video_his;

    private int mOffset = 0;
    private int mScrollY = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initVp();

        // Clears the toolbar colour so the page content behind it shows through.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initVp() {
        radioGroup.setOnCheckedChangeListener(this);

        // The insertion order fixes the page indices: 0 introduce, 1 pictures, 2 video history, 3
        // music. The switch statements in onCheckedChanged and onPageSelected hard-code the same
        // mapping, so reordering this list means editing both switches.
        List<BaseFragment> listBaseFragments = new ArrayList<>();
        listBaseFragments.add(new PersonIntroduceFragment());
        listBaseFragments.add(new PersonPicFragment());
        listBaseFragments.add(new PersonVideoHisFragment());
        listBaseFragments.add(new PersonMusicFragment());

        Vp_Visit_Adapter vp_visit_adapter = new Vp_Visit_Adapter(getSupportFragmentManager(), listBaseFragments);
        vp.setAdapter(vp_visit_adapter);
        //vp设置
        vp.setOnPageChangeListener(this);
    }


    @Override
    protected void setEvent() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Scrolls with animation to the page matching the checked button; an id outside the four
        // cases leaves the pager where it is.
        switch (checkedId) {
            case R.id.activity_ichperson_info_rb_introduce:
                vp.setCurrentItem(0, true);
                break;
            case R.id.activity_ichperson_info_rb_pic:
                vp.setCurrentItem(1, true);
                break;
            case R.id.activity_ichperson_info_rb_video_his:
                vp.setCurrentItem(2, true);
                break;
            case R.id.activity_ichperson_info_rb_music:
                vp.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the selected page back onto the tab bar. setChecked re-enters onCheckedChanged,
        // which then asks for the page that is already selected, so the two listeners settle
        // instead of bouncing.
        switch (position) {
            case 0:
                rb_introduce.setChecked(true);
                break;
            case 1:
                rb_pic.setChecked(true);
                break;
            case 2:
                rb_video_his.setChecked(true);
                break;
            case 3:
                rb_music.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initData() {

    }
}
