/*
 * Opens one private database file lazily from the application context and returns the same handle
 * to every caller; synchronized stops two threads from both seeing null and opening it twice.
 */
package com.hs.caoyuanwenhua.utils.x_utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hs.caoyuanwenhua.context.QXApplication;

/**
 * 缓存数据库
 */
public class DbCreatUtils {
    private static SQLiteDatabase db;

    public static synchronized SQLiteDatabase newInstance() {
        if (db == null) {
            db = QXApplication.getContext().openOrCreateDatabase("qx_cache.db", Context.MODE_PRIVATE, null);
        }
        return db;
    }
}
