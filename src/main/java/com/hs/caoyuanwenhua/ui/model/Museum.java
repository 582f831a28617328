/*
 * Holds one visit or training school row, which detail pages also parse from incoming JSON.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 参观非遗 / 培训学校 列表项, 也是各详情页解析传入 JSON 的类 */
public class Museum {

    public String detailId;
    public String favourType;
    public String title;
    public String address;
    public String imgUrl;
    public String content;
    public String contactPhone;
    public String detailUrl;
    public String location;
    /** 从 1 开始 */
    public String audioIndex;

    /**
     * Returns the JSON form from JsonUtil.serialize, which is the string detail pages parse back.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
