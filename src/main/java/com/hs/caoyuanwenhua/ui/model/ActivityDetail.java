/*
 * Holds one activity detail as public strings. matchDetail carries HTML and mapUrl carries
 * coordinates as query parameters, and neither is parsed here.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 活动详情 (activity/getDetail -> data.activityDetail) */
public class ActivityDetail {

    public String title;
    public String address;
    public String applyTime;
    public String matchTime;
    public String eventProject;
    public String sponsor;
    public String contactPhone;
    public String imgUrl;
    /** HTML */
    public String matchDetail;
    /** 含 latitude=..&longitude=.. 参数 */
    public String mapUrl;
    public String detailUrl;
}
