/*
 * Holds app-wide constants: the server base URL, read from the system property qx.server with a
 * local-machine default, and a map from each fileTag value the server returns to the upload
 * endpoint path for it.
 */
package com.hs.caoyuanwenhua.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置
 */
public class ApplicationConfig {

    /**
     * 服务器地址：系统属性 qx.server，默认本机
     */
    public static final String SERVER_URL = System.getProperty("qx.server", "http://127.0.0.1:8765/v1/");

    /**
     * 文件上传：服务器返回的 fileTag -> 上传接口
     */
    public static final Map<String, String> UPDATE_FILE_MAP = new HashMap<>();

    static {
        UPDATE_FILE_MAP.put("flicker", "file/upload");
        UPDATE_FILE_MAP.put("message", "file/upload");
    }
}
