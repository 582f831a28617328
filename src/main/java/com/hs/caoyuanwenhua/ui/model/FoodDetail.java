/*
 * Holds one food detail: title, HTML content, pictures, and the restaurants under it as BaseModel
 * rows.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 舌尖非遗 详情 (tongueTip/getDetail -> data.tongueTipDetail) */
public class FoodDetail {

    public String title;
    /** HTML */
    public String content;
    public String imgNum;
    public String detailUrl;
    public List<ImageModel> pictureList;
    public List<BaseModel> restaurantList;
}
