/*
 * Holds one audio track's name, duration text and URL.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 音频 (inheritorsClassic/getMusicList -> data.musicList) */
public class Music {

    public String audioName;
    /** "m:ss" */
    public String audioTime;
    public String audioUrl;
}
