/*
 * Holds one restaurant detail: contact fields, HTML content, a map link with coordinates, and the
 * pictures.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 餐厅详情 (restaurant/getDetail -> data.restaurantDetail) */
public class RestauranDetail {

    public String name;
    public String address;
    public String phone;
    public String offHours;
    /** HTML */
    public String content;
    public String imgNum;
    /** 含 latitude=..&longitude=.. 参数 */
    public String mapUrl;
    public List<ImageModel> pictureList;
}
