/*
 * Holds one cultural activity list row as public strings, including a status text.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 文化活动 列表项 (activity/getList -> data.activityList) */
public class Campaign {

    public String detailId;
    public String favourType;
    public String title;
    public String imgUrl;
    public String applyTime;
    public String matchTime;
    /** "已结束" 显示结束标记 */
    public String status;

    /**
     * Returns the JSON form from JsonUtil.serialize rather than Object's default text.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
