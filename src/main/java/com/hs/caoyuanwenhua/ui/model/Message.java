package com.hs.caoyuanwenhua.ui.model;

/** 我的留言 列表项 (personalMsg/getMyMessage -> data.msgData) */
public class Message {

    public String detailId;
    public String title;
    public String content;
    public String createTime;
    /** true 已回复 */
    public boolean statusBool;
}
