/*
 * Holds one row of the user's collection. favourType and type pick the kind of item, and the other
 * fields describe it.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 我的收藏 列表项 (personalCollect/getMyCollection -> data.collectionData) */
public class Collection {

    public String detailId;
    /** TranClassUtils 的 MODEL_* */
    public String favourType;
    /** "1" 视频 */
    public String type;
    public String title;
    public String imgUrl;
    public String content;
    public String contactPhone;
    public String detailUrl;
    public String location;
    public String audioIndex;

    /**
     * Returns the JSON form from JsonUtil.serialize, the same form the other list rows use.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
