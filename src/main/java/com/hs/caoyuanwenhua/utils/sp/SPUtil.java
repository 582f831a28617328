/*
 * Reads and writes one named SharedPreferences file opened in private mode. Each call fetches the
 * file from the context passed in, so an instance holds only the file name and can be shared as a
 * static.
 */
package com.hs.caoyuanwenhua.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写
 */
public class SPUtil {
    // 用户缓存
    public static final String USER_INFO = "user_info";
    public static final String USER_TOKEN = "user_token";
    // 应用缓存
    public static final String SAVE_USER = "save_user";
    public static final String SAVE_NAME = "save_name";
    public static final String SAVE_PASS = "save_pass";
    public static final String AGREEMENT_SPLASH_HAVE_AGREE_BOOLEAN = "agreement_splash_have_agree";
    public static final String QR_CODE_URL_SHARE = "qr_code_url_share";

    /**
     * Name of the preferences file; instances with different names never see each other's keys.
     */
    private final String fileName;

    public SPUtil(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Looked up on every call instead of cached, so any context works, including one that outlives
     * the first caller.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getSPString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public void setSPString(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but the new value is visible to the next get at
        // once.
        sp(context).edit().putString(key, value).apply();
    }

    public boolean getSPBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public void setSPBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a missing key does nothing.
     */
    public void removeSP(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Clears every key in this file only; the other SPUtil file is left as it was.
     */
    public void clearSP(Context context) {
        sp(context).edit().clear().apply();
    }
}
