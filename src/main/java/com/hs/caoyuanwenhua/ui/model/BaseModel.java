/*
 * Holds one row shared by several list modules as public string fields.
 */
package com.hs.caoyuanwenhua.ui.model;

import com.hs.caoyuanwenhua.utils.network.JsonUtil;

/** 项目精品、传承人、舌尖非遗、餐厅 列表项 */
public class BaseModel {

    public String detailId;
    public String favourType;
    public String title;
    public String name;
    public String imgUrl;
    public String address;
    public String phone;
    public String offHours;
    public String detailUrl;
    public String contactPhone;
    public String content;

    /**
     * Returns the JSON form from JsonUtil.serialize, so string concatenation or EventBus payloads
     * built from toString carry JSON.
     */
    @Override
    public String toString() {
        return JsonUtil.serialize(this);
    }
}
