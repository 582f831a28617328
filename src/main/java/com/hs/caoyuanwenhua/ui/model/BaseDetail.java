/*
 * Holds one visit or training school detail: text fields, an HTML body, a map link with
 * coordinates, and the pictures as ImageModel items.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 参观非遗 / 培训学校 详情 (visitHeritage/getDetail -> data.visitHeritageDetail) */
public class BaseDetail {

    public String title;
    public String address;
    public String openTime;
    public String ticket;
    public String type;
    public String floorSpace;
    public String contactPhone;
    /** HTML */
    public String content;
    /** 含 latitude=..&longitude=.. 参数 */
    public String mapUrl;
    public String detailUrl;
    public List<ImageModel> pictureList;
}
