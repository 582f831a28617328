/*
 * Field names sent to the server, kept in one place so request maps and ApiRequest use the same
 * spellings.
 */
package com.hs.caoyuanwenhua.utils.network;

/**
 * 接口参数名
 */
public class AppHttpKey {
    public static final String APP_TYPE = "type";
    public static final String CAPTCHA = "captcha";
    public static final String CONTENT = "content";
    public static final String DATA = "data";
    public static final String DETAIL_ID = "detailId";
    public static final String FAVOUR_TYPE = "favourType";
    /**
     * Unlike the other constants, this holds the value 20 rather than a field name.
     */
    public static final String LIST_COUNT = "20";
    public static final String LOCATION = "location";
    public static final String LOGIN_NAME = "loginName";
    public static final String OLD_PASSWORD = "oldPassword";
    public static final String PAGENO = "pageNo";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PASSWORD = "password";
    /**
     * Same field name as PASSWORD.
     */
    public static final String PASS_WORD = "password";
    public static final String RESOURCE_TYPE = "resourceType";
    /**
     * The field under which ApiRequest and AppHtlmUtils send the login token.
     */
    public static final String TOKEN = "mxd";
}
