/*
 * Builds the home screen: a five-column grid of module entries, plus sections that each show the
 * first page of one list endpoint. initView sets up the entry grid and, for each section, its
 * adapter, layout manager and click target. initData then sends one request per section, and each
 * successful reply with a list that isRequestList accepts fills the section's adapter and makes
 * the section visible. Tapping a section item posts the item's string form as a sticky
 * MessageEvent and opens the matching page. Tapping an entry opens the activity stored at the same
 * index in targets.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.Fragment_Main_TitleAdapter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_ActivityAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_ChaunXiAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_LiveAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_PersonAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_PhotoAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_PicAdpter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Project_VpAdapter;
import com.hs.caoyuanwenhua.ui.adapter.PlayActAdpter;
import com.hs.caoyuanwenhua.ui.model.Exhibition;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.LocalMainImageEntry;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.TranClassUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：模块入口，以及各模块列表接口第一页组成的栏目
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /** 每个栏目显示的条数 */
    private static final String HOME_SIZE = "6";

    @ViewInject(R.id.main_module_rv)
    RecyclerView main_module_rv;
    @ViewInject(R.id.main_project_vp)
    ViewPager main_project_vp;
    @ViewInject(R.id.main_person_rv)
    RecyclerView main_person_rv;
    @ViewInject(R.id.main_activity_rv)
    RecyclerView main_activity_rv;
    @ViewInject(R.id.main_play_act_rv)
    RecyclerView main_play_act_rv;
    @ViewInject(R.id.main_school_rv)
    RecyclerView main_school_rv;
    @ViewInject(R.id.main_exhibition_rv)
    RecyclerView main_exhibition_rv;
    @ViewInject(R.id.main_video_rv)
    RecyclerView main_video_rv;
    @ViewInject(R.id.main_photo_rv)
    RecyclerView main_photo_rv;

    /**
     * Parallel lists filled together by addEntry, so index i in entries matches index i in
     * targets.
     */
    private final List<LocalMainImageEntry> entries = new ArrayList<>();
    private final List<Class<?>> targets = new ArrayList<>();

    /**
     * Kept as fields because initView creates them and the request callbacks in initData fill them
     * later.
     */
    private ICH_Project_VpAdapter projectAdapter;
    private ICH_PersonAdpter personAdpter;
    private ICH_ActivityAdpter activityAdpter;
    private PlayActAdpter playActAdpter;
    private ICH_ChaunXiAdpter chaunXiAdpter;
    private ICH_PicAdpter picAdpter;
    private ICH_LiveAdpter liveAdpter;
    private ICH_PhotoAdpter photoAdpter;

    /**
     * Receives the parsed list for one section after load has checked the response.
     */
    private interface OnHomeList<T> {
        void onList(List<T> list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order here is both the grid order and the index onItemClick uses, so entries must be
        // added, moved or removed only through addEntry.
        addEntry(R.string.main_project, R.mipmap.main_project, ICHProjectListActivity.class);
        addEntry(R.string.main_person, R.mipmap.main_person, ICHPersonListActivity.class);
        addEntry(R.string.main_museum, R.mipmap.main_museum, ICHMuseumActivity.class);
        addEntry(R.string.main_seminar, R.mipmap.main_seminar, ICHSeminarActivity.class);
        addEntry(R.string.main_food, R.mipmap.main_food, ICHFoodActivity.class);
        addEntry(R.string.main_news, R.mipmap.main_news, NewsListActivity.class);
        addEntry(R.string.main_campaign, R.mipmap.main_campaign, CampaignListActivity.class);
        addEntry(R.string.main_join, R.mipmap.main_join, JoinICHActivity.class);
        addEntry(R.string.main_livepic, R.mipmap.main_livepic, LivePicActivity.class);
        addEntry(R.string.main_my, R.mipmap.main_my, MyCenterActivity.class);
        Fragment_Main_TitleAdapter adapter = new Fragment_Main_TitleAdapter(this);
        adapter.setOnItemClickListener(this);
        // Five columns, so the ten entries fill two rows.
        main_module_rv.setLayoutManager(new GridLayoutManager(this, 5));
        main_module_rv.setAdapter(adapter);
        // refreshDatas copies entries into the adapter's own list and notifies.
        adapter.refreshDatas(entries);

        projectAdapter = new ICH_Project_VpAdapter(this);
        main_project_vp.setAdapter(projectAdapter);
        personAdpter = new ICH_PersonAdpter(this);
        // Each section list gets its layout manager, nested scrolling turned off, and an item
        // click that opens that section's page.
        strip(main_person_rv, horizontal(), personAdpter, (position, item) -> open(item, ICHPersonInfoActivity.class));
        activityAdpter = new ICH_ActivityAdpter(this);
        strip(main_activity_rv, horizontal(), activityAdpter, (position, item) -> open(item, CampaignDetailActivity.class));
        playActAdpter = new PlayActAdpter(this);
        // Both activity rows open the same detail page.
        strip(main_play_act_rv, horizontal(), playActAdpter, (position, item) -> open(item, CampaignDetailActivity.class));
        chaunXiAdpter = new ICH_ChaunXiAdpter(this);
        strip(main_school_rv, horizontal(), chaunXiAdpter, (position, item) -> open(item, MuseumDetailActivity.class));
        picAdpter = new ICH_PicAdpter(this);
        // Exhibition items pick their target at click time from favourType and type, and the cast
        // holds because picAdpter is only filled with Exhibition lists.
        strip(main_exhibition_rv, new LinearLayoutManager(this), picAdpter, (position, item) ->
                open(item, TranClassUtils.tranClassActiy(((Exhibition) item).favourType, ((Exhibition) item).type)));
        liveAdpter = new ICH_LiveAdpter(this);
        strip(main_video_rv, new GridLayoutManager(this, 2), liveAdpter, (position, item) -> open(item, RecordingPlayerActivity.class));
        photoAdpter = new ICH_PhotoAdpter(this);
        strip(main_photo_rv, new GridLayoutManager(this, 3), photoAdpter, (position, item) -> open(item, PhotoImgDetailActivity.class));
    }

    private void addEntry(int titleRes, int imageRes, Class<?> target) {
        // The title string is resolved once, when the entry is added.
        entries.add(new LocalMainImageEntry(getString(titleRes), imageRes));
        targets.add(target);
    }

    private LinearLayoutManager horizontal() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Sets the click listener before attaching the adapter, and BaseRecyclerAdapter reads it at
     * bind time.
     */
    private void strip(RecyclerView rv, RecyclerView.LayoutManager layoutManager, BaseRecyclerAdapter<?> adapter,
                       BaseRecyclerAdapter.OnItemClickListener listener) {
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(listener);
        rv.setAdapter(adapter);
    }

    /**
     * 栏目条目点击：粘性事件带上条目 JSON，再打开它的页面
     */
    private void open(Object item, Class<?> target) {
        // Posted as sticky, so the event stays in EventBus after posting and a subscriber
        // registering in the opened page can still receive it. For ImageModel and Exhibition
        // items, toString gives their JSON.
        EventBus.getDefault().postSticky(new MessageEvent(item.toString()));
        openActivity(target);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void initData() {
        // Project items go to the ViewPager adapter, and the pager itself is revealed as the
        // section.
        load("project/getList", "", "projectJpList", ImageModel.class, list -> {
            projectAdapter.addListData(list);
            showSection(main_project_vp);
        });
        load("inheritorsClassic/getList", "", "inheritorsList", ImageModel.class, list -> fill(main_person_rv, personAdpter, list));
        // 文化活动分两行：前一半 ICH_ActivityAdpter，后一半 PlayActAdpter
        load("activity/getList", "", "activityList", ImageModel.class, list -> {
            // Rounds up. 5 items give half = 3, so rows of 3 and 2. 6 items give 3 and 3. 1 item
            // gives 1 and 0.
            int half = (list.size() + 1) / 2;
            // subList returns views of list, but refreshDatas copies their elements into the
            // adapter's own list.
            playActAdpter.refreshDatas(list.subList(half, list.size()));
            fill(main_activity_rv, activityAdpter, list.subList(0, half));
        });
        load("trainingSchool/getList", "", "trainingSchoolList", ImageModel.class, list -> fill(main_school_rv, chaunXiAdpter, list));
        // The two flickerExplore calls differ only in APP_TYPE: "1" fills the two-column video
        // grid and "0" fills the three-column photo grid.
        load("flickerExplore/getList", "1", "flickerExploreList", ImageModel.class, list -> fill(main_video_rv, liveAdpter, list));
        load("flickerExplore/getList", "0", "flickerExploreList", ImageModel.class, list -> fill(main_photo_rv, photoAdpter, list));
        // Parsed as Exhibition rather than ImageModel, so the click handler can read favourType
        // and type.
        load("exhibitionHall/getList", "", "exhibitionHallList", Exhibition.class, list -> fill(main_exhibition_rv, picAdpter, list));
    }

    /**
     * 取列表接口第一页，有数据时交给 onHomeList
     */
    private <T> void load(String url, String type, final String nodeName, final Class<T> clazz, final OnHomeList<T> onHomeList) {
        // Each call overwrites the same three keys in the screen-wide mapKeys before sending its
        // own request.
        mapKeys.put(AppHttpKey.PAGENO, "1");
        mapKeys.put(AppHttpKey.PAGE_SIZE, HOME_SIZE);
        mapKeys.put(AppHttpKey.APP_TYPE, type);
        AppHtlmUtils.Get(this, url, mapKeys, (isSuccess, json) -> {
            // Both the transport result and the status in the JSON must pass. Otherwise the
            // section is left untouched.
            if (isSuccess && JsonUtil.isOkOnlyStatus(json)) {
                // Parses the array under nodeName into objects of clazz.
                List<T> list = JsonUtil.jsonDefaluTranClazzs(json, nodeName, clazz);
                // A list that isRequestList rejects leaves the section as the layout set it.
                if (isRequestList(list)) {
                    onHomeList.onList(list);
                }
            }
        });
    }

    /**
     * Fills the adapter first and then makes its section visible.
     */
    private <T> void fill(RecyclerView rv, BaseRecyclerAdapter<T> adapter, List<T> list) {
        adapter.refreshDatas(list);
        showSection(rv);
    }

    /** 栏目（标题 + 内容）有数据才显示 */
    private void showSection(View content) {
        ((View) content.getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, Object data) {
        // BaseRecyclerAdapter passes the data index and does not count a header row, so position
        // lines up with targets.
        openActivity(targets.get(position));
    }
}
