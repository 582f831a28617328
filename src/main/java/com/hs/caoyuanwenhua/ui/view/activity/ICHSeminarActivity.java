/*
 * Lists training classes from trainingSchool/getList through LoadDataHelper, which makes the paged
 * requests and reports back through the CallBack methods here to replace or extend the rows and to
 * stop the SmartRefreshLayout animations. onRefresh is the one place that rebuilds the filter
 * parameters: a keyword from the search box and, once an area has been picked, that area's code.
 * It runs on pull-down, on the area picker's result, on the keyboard search action, when the
 * search text is cleared, and for the first load. Tapping a class posts its toString text as a
 * sticky MessageEvent and opens the detail screen.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.app.Activity;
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

/**
 * 非遗培训班
 */
@ContentView(R.layout.activity_ichseminar)
public class ICHSeminarActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener
        , LoadDataHelper.CallBack, BaseRecyclerAdapter.OnItemClickListener {

    @ViewInject(R.id.activity_ichseminar_refresh)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.activity_ichseminar_rylv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.activity_ichseminar_back)
    private ImageView back;

    /**
     * Row adapter; its rows change only through onRefreshData and onAddData.
     */
    private ICH_MuseumAdpter adpter;

    /**
     * Created in initData; every refresh and load-more request goes through it.
     */
    private LoadDataHelper loadDataHelper;
    @ViewInject(R.id.mAreaTextView)
    TextView mAreaTextView;
    @ViewInject(R.id.mSearchEditText)
    EditText mSearchEditText;

    /**
     * Area chosen in SelectAreaActivity. While it is null, no code parameter is sent and the label
     * shows the generic area text.
     */
    private ConditionAreaItemBean mConditionAreaItemBean;

    /**
     * Handles the area picker started with REQUEST_CODE_SELECT_AREA. A result with no data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The picker returns the area as JSON under key_area_bean_json; it is parsed back with
        // Gson before the list reloads with the new filter.
        if (Activity.RESULT_OK == resultCode && SelectAreaActivity.REQUEST_CODE_SELECT_AREA == requestCode) {
            String result = data.getStringExtra("key_area_bean_json");
            mConditionAreaItemBean = JsonUtil.getGson().fromJson(result, ConditionAreaItemBean.class);
            // onRefresh does not use its refreshLayout argument, so calls made from code pass
            // null.
            onRefresh(null);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        adpter = new ICH_MuseumAdpter(this);
        adpter.setOnItemClickListener(this);
        recyclerView.setAdapter(adpter);
        mAreaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectAreaActivity.class);
                startActivityForResult(intent, SelectAreaActivity.REQUEST_CODE_SELECT_AREA);
            }
        });
        // The cursor stays hidden until the first touch, so the box does not look active before
        // the user taps it.
        mSearchEditText.setCursorVisible(false);
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchEditText.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus.
                return false;
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action falls through to
                // default handling.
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
                // Runs after every edit but reloads only once the box is empty, which restores the
                // list with an empty keyword.
                if (TextUtils.isEmpty(mSearchEditText.getText())) {
                    onRefresh(null);
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadDataHelper = new LoadDataHelper(this, ApplicationConfig.SERVER_URL + "trainingSchool/getList"
                , null, this);
        // The first load takes the same path as a pull-down, so the area label and parameters are
        // set before the first request.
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
        if (mConditionAreaItemBean == null) {
            mAreaTextView.setText(R.string.area);
        } else {
            mAreaTextView.setText(mConditionAreaItemBean.title);
        }
        // The keyword is sent on every refresh, even when empty; code is added only after an area
        // has been picked.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("keyword", mSearchEditText.getText().toString()));
        if (mConditionAreaItemBean != null) {
            list.add(new KeyValue("code", mConditionAreaItemBean.code));
        }
        loadDataHelper.addData(list);
        loadDataHelper.loadData(1);
    }

    @Override
    public void onNoMoreData() {
        showShort("没有更多数据了");
    }

    @Override
    public void onRefreshData(PageListModel model) {
        // Replaces all rows with this response's trainingSchoolList.
        adpter.refreshDatas(model.getTrainingSchoolList());
    }

    @Override
    public void onAddData(PageListModel model) {
        // Appends this response's rows after those already shown.
        adpter.addDatas(model.getTrainingSchoolList());
    }

    @Override
    public void onFinishRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onFinishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any click that reaches here closes the
        // screen.
        finish();
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Sticky, so a subscriber that registers after this call, as the screen opened next would,
        // still receives the item.
        MessageEvent event = new MessageEvent(item.toString());
        EventBus.getDefault().postSticky(event);
        openActivity(MuseumDetailActivity.class);
    }
}
