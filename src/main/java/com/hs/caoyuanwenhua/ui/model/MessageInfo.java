package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 留言详情 (personalMsg/getMessageInfo -> data.mesData) */
public class MessageInfo {

    public String title;
    public String content;
    public String contact;
    /** true 已回复 */
    public boolean statusBool;
    public String replyContent;
    /** 附件: imgUrl 文件地址, title 文件名, type "0" 图片 / "1" 视频 */
    public List<ImageModel> fileList;
}
