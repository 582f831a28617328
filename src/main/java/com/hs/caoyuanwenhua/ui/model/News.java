/*
 * Holds one news list row as public strings. It does not override toString, so toString gives
 * Object's default text, not JSON.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 非遗资讯 列表项 (extractInformation/getList) */
public class News {

    public String detailId;
    public String favourType;
    public String title;
    public String source;
    public String pubDate;
    public String imagePath;
    public String imgUrl;
    public String content;
    public String contactPhone;
    public String detailUrl;
}
