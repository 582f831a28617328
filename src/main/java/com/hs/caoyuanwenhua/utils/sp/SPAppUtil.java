/*
 * Holds the two process-wide SPUtil instances, one for each preferences file, created once when
 * the class loads.
 */
package com.hs.caoyuanwenhua.utils.sp;

/**
 * 应用缓存与用户缓存是两个文件：退出登录只清用户缓存
 */
public class SPAppUtil {
    private static final SPUtil appCache = new SPUtil("qx_app_cache");
    private static final SPUtil userCache = new SPUtil("qx_user_cache");

    public static SPUtil getAppCache() {
        return appCache;
    }

    public static SPUtil getUserCache() {
        return userCache;
    }
}
