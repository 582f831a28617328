/*
 * Loads the selectable areas from "visitHeritage/getSelectCondition" and shows them in a list.
 * Tapping an item returns it to the caller as Gson JSON under KEY_AREA_BEAN_JSON with RESULT_OK,
 * then closes the screen. A BaseViewStateLayout wraps the list and switches among success, empty
 * and error views. It shows empty for an error status or an empty list, and error when the request
 * itself fails.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.SelectAreaListAdapter;
import com.hs.caoyuanwenhua.ui.model.ConditionAreaItemBean;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_area)
public class SelectAreaActivity extends BaseActivity implements View.OnClickListener {
    // 返回
    @ViewInject(R.id.activity_ichmuseum_back)
    private ImageView back;

    /**
     * Assigned only inside the layout's obtionView; showAreaList uses it after switching to the
     * success state.
     */
    RecyclerView recycler;
    int resStrId = R.string.empty_area;
    int resDrawId = R.mipmap.empty_data;
    BaseViewStateLayout baseView;
    /**
     * Public request code declared next to the result key.
     */
    public static final int REQUEST_CODE_SELECT_AREA = 100;
    public static final String KEY_AREA_BEAN_JSON = "key_area_bean_json";
    @ViewInject(R.id.linear)
    LinearLayout linear;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The callback uses baseView, which is created further down in this method, so it must not
        // run before initView returns.
        AppHtlmUtils.showLoadGet(this, "visitHeritage/getSelectCondition", null, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                if (state) {
                    if (JsonUtil.isStatus(result)) {
                        List<ConditionAreaItemBean> conditionAreaItemBeanList = JsonUtil.jsonDefaluTranClazzs(result, "list",ConditionAreaItemBean.class);
                        showAreaList(conditionAreaItemBeanList);
                    } else {
                        // 显示错误界面
                        showShort(JsonUtil.errorMsg(result));
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                        baseView.stateView();
                    }
                } else {
                    // 显示网络错误界面
                    showShort(R.string.service_error);
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
        back.setOnClickListener(this);
        // The layout is built with the empty-area text and image that it shows in its empty state.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),resStrId, resDrawId) {
            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) view.findViewById(R.id.recycler);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QXApplication.getContext(),RecyclerView.VERTICAL,false);
                recycler.setLayoutManager(linearLayoutManager);
                recycler.setNestedScrollingEnabled(false);
                return view;
            }

            @Override
            public Object obtionData() {
                // This layout takes no data object.
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams1);
    }

    @Override
    protected void setEvent() {

    }

    private void showAreaList(List<ConditionAreaItemBean> conditionAreaItemBeanList) {
        // An empty or rejected list shows the empty state and no adapter is attached.
        if (!isRequestList(conditionAreaItemBeanList)){
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
            return;
        }
        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
        baseView.stateView();
        SelectAreaListAdapter areaListAdapter = new SelectAreaListAdapter(QXApplication.getContext());
        areaListAdapter.refreshDatas(conditionAreaItemBeanList);
        areaListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent();
                // The tapped item is turned into a JSON string with the shared Gson, so the caller
                // must parse it back into a ConditionAreaItemBean.
                intent.putExtra(KEY_AREA_BEAN_JSON,JsonUtil.getGson().toJson(data));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        recycler.setHasFixedSize(true);
        recycler.setAdapter(areaListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen with no result set.
        finish();
    }
}
