/*
 * Drives paged list loading for one endpoint. The constructor builds the parameters with pageNo
 * first and pageSize 20, and addData merges extra ones in. loadData posts them through ApiRequest
 * and reports to the CallBack. A refresh (type 1) restarts at page 1, and a load-more (type 2)
 * asks for the page after pageIndex. isloadingData lets one request run at a time, and
 * haveMoreData, recomputed from each response's total page count, decides whether a load-more is
 * sent.
 */
package com.hs.caoyuanwenhua.utils.network;

import android.content.Context;

import com.hs.caoyuanwenhua.ui.model.PageListModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

/**
 * 加载列表数据的帮助类
 *
 */
public class LoadDataHelper {

    private Context context;
    private CallBack callBack;

    private String url;
    private List<KeyValue> keyValues;

    /**
     * Set when a request starts and cleared in onFinish, or at once when a load-more is refused;
     * while it is set, loadData only answers with the finish callback.
     */
    private boolean isloadingData = false;//是否正在调用加载数据接口
    private boolean haveMoreData = false;//是否已经存在更多数据
    private int pageIndex = 1;// 页数从1开始

    /**
     * 默认pageNo,pageSize参数 当前页码数和每页数
     *
     * @param url       请求的url
     * @param addParams 需要添加的额外参数
     */
    public LoadDataHelper(Context context, String url, List<KeyValue> addParams, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.url = url;
        this.keyValues = new ArrayList<>();
        // Must stay at index 0, because loadData overwrites position 0 with the page number before
        // each request.
        this.keyValues.add(new KeyValue("pageNo", pageIndex));
        this.keyValues.add(new KeyValue("pageSize", 20));
        addData(addParams);
    }

    public void addData(List<KeyValue> addParams) {
        if (addParams == null || keyValues == null) {
            return;
        }
        List<KeyValue> data = new ArrayList<>();
        for (KeyValue keyValue : addParams) {
            // A parameter equal by KeyValue.equals to one already present replaces it in place, so
            // the order is kept. The rest are appended together after the loop, so two equal
            // entries in addParams that match nothing are both appended.
            int indexOf = keyValues.indexOf(keyValue);
            if (-1 == indexOf) {
                data.add(keyValue);
            } else {
                keyValues.set(indexOf, keyValue);
            }
        }
        keyValues.addAll(data);
    }

    /**
     * 加载列表数据结果回调
     */
    public interface CallBack {

        void onRefreshData(PageListModel pageListModel);

        void onFinishRefresh();

        void onAddData(PageListModel pageListModel);

        void onNoMoreData();

        void onFinishLoadMore();
    }

    public void loadData(final int type) {
        if (!isloadingData) {
            isloadingData = true;
            switch (type) {
                case 1://刷新数据
                    pageIndex = 1;
                    break;
                case 2://加载更多数据
                    // haveMoreData starts false, so a load-more before any successful refresh is
                    // refused here.
                    if (!haveMoreData) {
                        callBack.onNoMoreData();
                        callBack.onFinishLoadMore();
                        isloadingData = false;
                        return;
                    }
                    break;
            }

            // A load-more asks for the next page; pageIndex only moves on once that page has arrived.
            keyValues.set(0, new KeyValue("pageNo", type == 2 ? pageIndex + 1 : pageIndex));

            new ApiRequest().post(keyValues, url, new ApiResponseHandlerImpl<PageListModel>(context,false) {

                @Override
                public void onSuccess(PageListModel pageListModel) {
                    super.onSuccess(pageListModel);
                    if (type == 2) {
                        pageIndex += 1;
                    }
                    // Example with getTotalPage() of 3: a refresh leaves pageIndex 1, so there is
                    // more data; a load-more raises it to 2, still more; the next raises it to 3,
                    // and 3 < 3 fails, so further load-more calls are refused.
                    if (pageIndex < pageListModel.getTotalPage()) {
                        haveMoreData = true;
                    } else {
                        haveMoreData = false;
                    }

                    switch (type) {
                        case 1://刷新数据
                            callBack.onRefreshData(pageListModel);
                            break;
                        case 2://加载更多数据
                            callBack.onAddData(pageListModel);
                            break;
                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    switch (type) {
                        case 1://刷新数据
                            callBack.onFinishRefresh();
                            break;
                        case 2://加载更多数据
                            callBack.onFinishLoadMore();
                            break;
                    }
                    isloadingData = false;
                }
            });
        } else {
            // A call during a running request is not queued; it only sends the matching finish
            // callback.
            switch (type) {
                case 1://刷新数据
                    callBack.onFinishRefresh();
                    break;
                case 2://加载更多数据
                    callBack.onFinishLoadMore();
                    break;
            }
        }
    }
}
