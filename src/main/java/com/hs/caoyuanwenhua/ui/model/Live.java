/*
 * Holds one flicker explore row: media type, poster, praise state and a status code that picks the
 * status color.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 非遗寻访 (随手拍) 列表项 (flickerExploreList) */
public class Live {

    public String detailId;
    public String favourType;
    /** "0" 图片, "1" 视频 */
    public String type;
    public String title;
    public String imgPath;
    public String userName;
    public String headPhoto;
    /** 数字 */
    public String praiseNum;
    public boolean isPraise;
    /** "1" 橙, "2" 蓝, 其他 灰 */
    public String statusCode;
    public String statusName;
    public String location;

    /**
     * Returns the JSON form from JsonUtil.serialize.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
