/*
 * Bundles the string and drawable resource ids shown for an empty list. The constructor sets both.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 空数据提示 (文字资源 + 图片资源) */
public class Empty {

    public int resStrId;
    public int redDrawId;

    public Empty(int resStrId, int redDrawId) {
        this.resStrId = resStrId;
        this.redDrawId = redDrawId;
    }
}
