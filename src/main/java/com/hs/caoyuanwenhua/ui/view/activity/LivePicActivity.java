/*
 * Hosts a single photo-list fragment in a ViewPager through the app's fragment adapter. Two
 * buttons launch other activities: the release button opens RecordingPotoActivity and the camera
 * button opens RecordingActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.FramgmentAdapter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PhotoFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_live_pic)
public class LivePicActivity extends BaseActivity {

    @ViewInject(R.id.activity_live_pic_vp)
    private ViewPager viewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 随手拍列表
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(PhotoFragment.newInstance());
        FramgmentAdapter adapter = new FramgmentAdapter(getSupportFragmentManager());
        adapter.setFramgmentList(fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }

    @Event({R.id.activity_live_pic_release, R.id.activity_live_pic_camera})
    private void viewOnClick(View view) {
        // Clicks on any id other than these two do nothing.
        switch (view.getId()) {
            case R.id.activity_live_pic_release:
                openActivity(RecordingPotoActivity.class);
                break;
            case R.id.activity_live_pic_camera:
                openActivity(RecordingActivity.class);
                break;
        }
    }
}
