/*
 * Holds one exhibition list row, where type "1" marks a video.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 展厅展览 列表项 */
public class Exhibition {

    public String detailId;
    public String favourType;
    /** "1" 视频 */
    public String type;
    public String title;
    public String content;
    public String imgPath;

    /**
     * Returns the JSON form from JsonUtil.serialize.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
