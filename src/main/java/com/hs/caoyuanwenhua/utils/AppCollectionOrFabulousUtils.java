/*
 * Toggles a favourite or a like on the server and mirrors the result on a TextView's icon and tag
 * and, for likes, on an optional count. Both public methods go through toggle, which first sends
 * users who are not logged in to LoginActivity without making a request. The view's tag holds the
 * current state and is flipped only after the server confirms.
 */
package com.hs.caoyuanwenhua.utils;

import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

/**
 * 收藏、点赞：未登录先去登录；当前状态是控件的 tag（AppHtlmUtils.setCollecFabulous 设置）
 */
public class AppCollectionOrFabulousUtils {

    public static void appCollectionUtil(BaseActivity activity, String detailId, String favourType, int selectRes,
                                         int normalRes, int direction, TextView view) {
        toggle(activity, true, detailId, favourType, selectRes, normalRes, direction, view, null);
    }

    /**
     * @param updateCount 是否同时改 countView 上的点赞数
     */
    public static void appFabulousUtil(BaseActivity activity, String detailId, String favourType, int selectRes,
                                       int normalRes, int direction, TextView view, boolean updateCount, boolean unused,
                                       TextView countView) {
        // countView is dropped unless updateCount is true, so toggle then leaves the number alone.
        toggle(activity, false, detailId, favourType, selectRes, normalRes, direction, view, updateCount ? countView : null);
    }

    private static void toggle(final BaseActivity activity, final boolean isCollection, String detailId, String favourType,
                               final int selectRes, final int normalRes, final int direction, final TextView view,
                               final TextView countView) {
        if (!LoginUserInfo.checkUserLogin()) {
            activity.openActivity(LoginActivity.class);
            return;
        }
        // A missing or non-Boolean tag counts as not set, so the first tap asks to set it.
        final boolean state = Boolean.TRUE.equals(view.getTag());
        // !state is the state being requested: a view tagged true asks to clear it.
        AppHtlmUtils.collectionOrPraise(activity, isCollection, detailId, !state, favourType, new AppHtlmUtils.OnAppCollectionListener() {
            @Override
            public void onAppCollectionState(boolean isSuccess, String msg) {
                if (!isSuccess) {
                    activity.showShort(JsonUtil.errorMsg(msg));
                    return;
                }
                boolean newState = !state;
                view.setTag(newState);
                QXCommonUtil.setTextViewDrawableDirection(view, direction, newState ? selectRes : normalRes);
                if (countView != null) {
                    // The count view must hold a plain integer, or parseInt throws; "12" becomes
                    // 13 when set and 11 when cleared.
                    int count = Integer.parseInt(countView.getText().toString().trim());
                    countView.setText(String.valueOf(newState ? count + 1 : count - 1));
                }
                if (isCollection) {
                    // The toast names which action succeeded, chosen by isCollection and the new
                    // state.
                    activity.showShort(newState ? R.string.collection_sucess : R.string.quit_collection_sucess);
                } else {
                    activity.showShort(newState ? R.string.fabulous_sucess : R.string.quit_fabulous_sucess);
                }
            }
        });
    }
}
