package com.hs.caoyuanwenhua.ui.model;

public class VideoModel {

    /** 1. 视频标题 */
    public String title;

    /** 2. 视频 介绍 */
    public String content;

    /** 3. 视频时长 */
    public String videoTime;

    /** 4. 点赞数量 */
    public String praiseNum;

    /** 5. 是否点赞 */
    public String isPraise;

    /** 6. 是否收藏 */
    public String isCollection;

    /** 7. 视频封面图 */
    public String videoImgPath;

    /** 8. 视频地址 */
    public String videoPath;

}
