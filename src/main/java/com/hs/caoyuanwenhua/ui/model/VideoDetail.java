/*
 * Carries one video's address, cover image address and duration as plain strings.
 */
package com.hs.caoyuanwenhua.ui.model;

public class VideoDetail {

    /**
     * 视频路径
     */
    public String videoUrl;

    /**
     * 视频封面路径
     */
    public String videoImgUrl;

    /**
     * 视频时长
     */
    public String videoTime;
}
