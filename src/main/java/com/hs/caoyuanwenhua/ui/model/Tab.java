package com.hs.caoyuanwenhua.ui.model;

/** 分类标签 (data.typeList) */
public class Tab {

    public String title;
    /** 作为 APP_TYPE 发送 */
    public String type;
    /** 客户端选中状态 */
    public boolean isSelect;
}
