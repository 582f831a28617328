/*
 * Pairs a module title with a local drawable resource id for one home entry.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 首页模块入口 (标题 + 本地图片资源) */
public class LocalMainImageEntry {

    public String title;
    public int imageResId;

    public LocalMainImageEntry(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }
}
