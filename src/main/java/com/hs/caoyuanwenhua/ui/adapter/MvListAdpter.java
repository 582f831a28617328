/*
 * Reuses MusicListAdpter unchanged and only passes the constructor through.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;

/**
 * 传承人 MV 列表：每行一个名称，与音乐列表同样显示
 */
public class MvListAdpter extends MusicListAdpter {

    public MvListAdpter(Context context) {
        super(context);
    }
}
