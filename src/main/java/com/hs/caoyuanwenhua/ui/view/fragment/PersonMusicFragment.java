/*
 * Fills two vertical lists, one for music and one for MV, each with three identical sample text
 * entries and an inflated header view, all inside init using the RecyclerViews that xUtils
 * injects. Both lists are built by the same steps in the same order and share no state, and
 * initData does nothing.
 */
package com.hs.caoyuanwenhua.ui.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.MusicListAdpter;
import com.hs.caoyuanwenhua.ui.adapter.MvListAdpter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_person_music)
public class PersonMusicFragment extends BaseFragment {

    private MusicListAdpter adpter_music;
    @ViewInject(R.id.fragment_person_music_rylv)
    private RecyclerView recyclerView_music;

    private MvListAdpter adpter_mv;
    @ViewInject(R.id.fragment_person_mv_rylv)
    private RecyclerView recyclerView_mv;

    @Override
    protected void init(View root) {
        //music
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Fixed size lets RecyclerView skip relayout of itself when adapter contents change.
        // Turning nested scrolling off keeps this list from taking scroll events from an enclosing
        // scrolling parent.
        recyclerView_music.setHasFixedSize(true);
        recyclerView_music.setNestedScrollingEnabled(false);
        recyclerView_music.setLayoutManager(linearLayoutManager);
        ArrayList<String> list = new ArrayList<>();
        list.add("十大撒");
        list.add("十大撒");
        list.add("十大撒");

        // Rows and header are handed to the adapter before setAdapter, so the first layout already
        // sees the three rows and the header.
        adpter_music = new MusicListAdpter(getActivity());
        adpter_music.addDatas(list);
        //头布局
        View musicHeaderView = View.inflate(getActivity(), R.layout.item_music_head, null);
        adpter_music.setHeaderView(musicHeaderView);
        recyclerView_music.setAdapter(adpter_music);

        //mv
        LinearLayoutManager linearLayoutManager_mv = new LinearLayoutManager(getContext());
        recyclerView_mv.setHasFixedSize(true);
        recyclerView_mv.setNestedScrollingEnabled(false);
        recyclerView_mv.setLayoutManager(linearLayoutManager_mv);
        ArrayList<String> list_mv = new ArrayList<>();
        list_mv.add("十大撒");
        list_mv.add("十大撒");
        list_mv.add("十大撒");

        adpter_mv = new MvListAdpter(getActivity());
        adpter_mv.addDatas(list_mv);
        //头布局
        View mvHeaderView = View.inflate(getActivity(), R.layout.item_mv_head, null);
        adpter_mv.setHeaderView(mvHeaderView);
        recyclerView_mv.setAdapter(adpter_mv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
