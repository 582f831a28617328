/*
 * Searchable list of items from "visitHeritage/getList", shown in a SmartRefreshLayout and paged
 * by LoadDataHelper. LoadDataHelper reports back through the CallBack methods to replace or append
 * the adapter data, announce the end of the data and close the spinners. onRefresh rebuilds the
 * request parameters from the search text and the selected area, then loads with 1; load-more
 * calls loadData with 2. The area is picked in SelectAreaActivity and returned through
 * onActivityResult. Tapping an item posts its text as a sticky event and opens
 * MuseumDetailActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_MuseumAdpter;
import com.hs.caoyuanwenhua.ui.model.ConditionAreaItemBean;
import com.hs.caoyuanwenhua.ui.model.PageListModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.MyTextChangeListener;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.network.LoadDataHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ichmuseum)
public class ICHMuseumActivity extends BaseActivity implements OnRefreshLoadMoreListener, LoadDataHelper.CallBack, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    @ViewInject(R.id.activity_ichmuseum_back)
    private ImageView back;

    @ViewInject(R.id.activity_ichmuseum_refresh)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(R.id.activity_ichmuseum_rylv)
    private RecyclerView recyclerView;

    private LoadDataHelper loadDataHelper;

    private ICH_MuseumAdpter adpter;
    @ViewInject(R.id.mAreaTextView)
    TextView mAreaTextView;
    @ViewInject(R.id.mSearchEditText)
    EditText mSearchEditText;

    /**
     * Selected area filter. null means no filter, and the label then shows the default area text.
     */
    private ConditionAreaItemBean mConditionAreaItemBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_SELECT_AREA is the request code used when opening SelectAreaActivity. The
        // chosen area comes back as JSON under "key_area_bean_json", and the list reloads with it.
        if (data != null && RESULT_OK == resultCode && SelectAreaActivity.REQUEST_CODE_SELECT_AREA == requestCode) {
            mConditionAreaItemBean = JsonUtil.getGson().fromJson(data.getStringExtra("key_area_bean_json"), ConditionAreaItemBean.class);
            // Internal callers pass null for the RefreshLayout, which works because onRefresh
            // never reads its parameter.
            onRefresh(null);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adpter = new ICH_MuseumAdpter(this);
        adpter.setOnItemClickListener(this);
        recyclerView.setAdapter(adpter);
        mAreaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectAreaActivity.class), SelectAreaActivity.REQUEST_CODE_SELECT_AREA);
            }
        });
        // The cursor stays hidden until the first touch. The listener returns false so the
        // EditText still handles the touch itself.
        mSearchEditText.setCursorVisible(false);
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchEditText.setCursorVisible(true);
                }
                return false;
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reloads with the current text and closes the
                // keyboard; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh(null);
                    hideInput();
                    return true;
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new MyTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Only clearing the field reloads, which brings back the unfiltered list without
                // sending a request on every keystroke.
                if (TextUtils.isEmpty(mSearchEditText.getText()))
                    onRefresh(null);
            }
        });
    }


    @Override
    protected void initData() {
        // The helper must exist before the first onRefresh, which runs immediately after.
        loadDataHelper = new LoadDataHelper(this, ApplicationConfig.SERVER_URL + "visitHeritage/getList", null, this);
        onRefresh(null);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadDataHelper.loadData(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The area label is updated on every reload so it matches the filter being sent.
        if (mConditionAreaItemBean == null)
            mAreaTextView.setText(R.string.area);
        else
            mAreaTextView.setText(mConditionAreaItemBean.title);

        // The parameters are rebuilt on each refresh from the current UI. "code" is added only
        // when an area is selected, so the unfiltered search sends only "keyword".
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("keyword", mSearchEditText.getText().toString()));
        if (mConditionAreaItemBean != null)
            params.add(new KeyValue("code", mConditionAreaItemBean.code));
        loadDataHelper.addData(params);
        loadDataHelper.loadData(1);
    }

    @Override
    public void onNoMoreData() {
        showShort("没有更多数据了");
    }

    @Override
    public void onRefreshData(PageListModel pageListModel) {
        adpter.refreshDatas(pageListModel.getVisitHeritageList());
    }

    @Override
    public void onAddData(PageListModel pageListModel) {
        adpter.addDatas(pageListModel.getVisitHeritageList());
    }

    @Override
    public void onFinishRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onFinishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Only the back button is registered with this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The detail screen gets the item's toString text through a sticky EventBus event rather
        // than through Intent extras.
        MessageEvent messageEvent = new MessageEvent(item.toString());
        EventBus.getDefault().postSticky(messageEvent);
        openActivity(MuseumDetailActivity.class);
    }
}
