package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.Fragment_Main_TitleAdapter;
import com.hs.caoyuanwenhua.ui.model.LocalMainImageEntry;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：模块入口
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @ViewInject(R.id.main_module_rv)
    RecyclerView main_module_rv;

    private final List<LocalMainImageEntry> entries = new ArrayList<>();
    private final List<Class<?>> targets = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        addEntry(R.string.main_project, R.mipmap.main_project, ICHProjectListActivity.class);
        addEntry(R.string.main_person, R.mipmap.main_person, ICHPersonListActivity.class);
        addEntry(R.string.main_food, R.mipmap.main_food, ICHFoodActivity.class);
        addEntry(R.string.main_news, R.mipmap.main_news, NewsListActivity.class);
        addEntry(R.string.main_campaign, R.mipmap.main_campaign, CampaignListActivity.class);
        addEntry(R.string.main_join, R.mipmap.main_join, JoinICHActivity.class);
        addEntry(R.string.main_livepic, R.mipmap.main_livepic, LivePicActivity.class);
        Fragment_Main_TitleAdapter adapter = new Fragment_Main_TitleAdapter(this);
        adapter.setOnItemClickListener(this);
        main_module_rv.setLayoutManager(new GridLayoutManager(this, 5));
        main_module_rv.setAdapter(adapter);
        adapter.refreshDatas(entries);
    }

    private void addEntry(int titleRes, int imageRes, Class<?> target) {
        entries.add(new LocalMainImageEntry(getString(titleRes), imageRes));
        targets.add(target);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(int position, Object data) {
        openActivity(targets.get(position));
    }
}
