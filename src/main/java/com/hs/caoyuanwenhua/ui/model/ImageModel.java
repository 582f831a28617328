/*
 * Describes one image or video item used in detail picture lists and home sections. Because it
 * implements Serializable, it can be put into a Bundle or Intent, and toString gives its JSON.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

import java.io.Serializable;

/** 图片项 (各详情的 pictureList / imgList, 首页各栏目) */
public class ImageModel implements Serializable {

    public String detailId;
    public String favourType;
    /** "1" 视频 */
    public String type;
    public String title;
    public String imgUrl;
    public String imgPath;
    public String regionOrUnit;
    /** 数字 */
    public String praiseNum;
    /**
     * A real boolean, unlike praiseNum, which holds its count as a string.
     */
    public boolean isPraise;
    public String content;
    public String contactPhone;
    public String detailUrl;

    /**
     * Returns the JSON form from JsonUtil.serialize, so passing the item as a string gives JSON.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
