/*
 * Shows a single vertical list, set up in init with a linear layout manager and an adapter created
 * with null data. initData does nothing, so the list gets no rows from this class.
 */
package com.hs.caoyuanwenhua.ui.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.PersonVideoHisListAdpter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_person_video_his)
public class PersonVideoHisFragment extends BaseFragment {

    @ViewInject(R.id.fragment_person_video_his_rylv)
    private RecyclerView recyclerView;

    private PersonVideoHisListAdpter adpter;

    @Override
    protected void init(View root) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that its own size does not depend on adapter contents.
        recyclerView.setHasFixedSize(true);

        adpter = new PersonVideoHisListAdpter(getActivity(), null);
        recyclerView.setAdapter(adpter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
