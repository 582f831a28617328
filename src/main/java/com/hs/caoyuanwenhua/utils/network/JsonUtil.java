package com.hs.caoyuanwenhua.utils.network;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * google json 解析Utils
 *
 */
public class JsonUtil {

    /**
     * Shared mutable builder; getGson builds a new Gson from it on every call, so any setting
     * changed here applies to all later serialize and deserialize calls.
     */
    public static GsonBuilder gsonBuilder = new GsonBuilder();

    public static Gson getGson() {
        return gsonBuilder.create();
    }

    public static String serialize(Object object) {
        return JsonUtil.getGson().toJson(object);
    }

    public static <T> T deserialize(String json, Type type) {
        return JsonUtil.getGson().fromJson(json, type);
    }

    /**
     * 根据请求返回的json导出其中的json字符串
     *
     * @param json     json
     * @param nodeName 查找的字段
     */
    public static String requestJSONfindName(String json, String nodeName) {
        String str = null;
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // A null field name falls back to "data".
            if (nodeName == null) {
                nodeName = "data";
            }
            // The check is on the raw text, so a name found only in a value or a nested object
            // still reaches getString; the JSONException it then throws is caught and null is
            // returned.
            if (json.contains(nodeName)) {
                str = obj.getString(nodeName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * json转换class
     *
     * @param json      json
     * @param clazzName 数据映射类的class对象
     * @return List<T>
     */
    public static <T> List<T> jsonTransformClazzs(String json, Class<T> clazzName) {
        // Null, anything under 3 characters (which includes "[]") gives null rather than an empty
        // list, so callers must null-check. Parse errors from fastjson are not caught here.
        if (json == null || json.length() < 3 || json.equals("[]")) {
            return null;
        }
        return JSON.parseArray(json, clazzName);
    }

    /**
     * json转换class
     *
     * @param json      json
     * @param nodeName  查找的字段
     * @param clazzName 需要转换的字段
     * @return List<T>
     */
    public static <T> List<T> requestJSONfindName(String json, String nodeName, Class<T> clazzName) {
        return jsonTransformClazzs(requestJSONfindName(json, nodeName), clazzName);
    }

    /**
     * json转换class
     *
     * @param json      接口返回原始data节点json
     * @param nodeName   数据在结构中的字段名称
     * @param clazzName 数据映射类的class对象
     * @return
     */
    public static <T> List<T> jsonDefaluTranClazzs(String json, String nodeName, Class<T> clazzName) {
        // Two-level lookup: top-level "data" first, then nodeName inside it. A missing "data"
        // gives null, which the inner call turns into null.
        String dataJson = requestJSONfindName(json, "data");
        String nodeJson = requestJSONfindName(dataJson, nodeName);
        if (!QXCommonUtil.isRequestStr(nodeJson)) {
            return null;
        }
        return jsonTransformClazzs(nodeJson, clazzName);
    }

    /**
     * json转换class
     *
     * @param json      接口返回原始data节点json
     * @param nodeName  数据在结构中的字段名称
     * @param clazzName 数据映射类的class对象
     * @return
     */
    public static <T> T jsonDefaluTranClazz(String json, String nodeName, Class<T> clazzName) {
        // Null at any step returns null; parse errors in requestJSONClazz are caught and also give
        // null.
        if (json == null || json.isEmpty()) {
            return null;
        }

        String dataJson = requestJSONfindName(json, "data");

        if (dataJson == null) {
            return null;
        }

        String nodeJson = requestJSONfindName(dataJson, nodeName);
        return requestJSONClazz(nodeJson, clazzName);
    }

    /**
     * 取出data节点下指定字段的字符串
     *
     * @param json
     * @param nodeName
     * @return
     */
    public static String jsonDefaluTranString(String json, String nodeName) {
        // Null when either "data" or the field is missing.
        String dataJson = requestJSONfindName(json, "data");
        return requestJSONfindName(dataJson, nodeName);
    }

    /**
     * 根据关键字查询json中的布尔值
     *
     * @param json    json
     * @param nodeKey 查找的字段
     */
    public static boolean requestJSONBooleanKey(String json, String nodeKey) {
        if (json == null) {
            return false;
        }
        // A missing key, non-boolean value or unparsable input all give false, indistinguishable
        // from a real false.
        boolean value = false;
        try {
            JSONObject obj = new JSONObject(json);
            value = obj.getBoolean(nodeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 转换成指定class的对象
     *
     * @param json json
     * @return 转换后的对象
     */
    public static <T> T requestJSONClazz(String json, Class<T> nodeClazz) {
        if (json == null) {
            return null;
        }
        T obj = null;
        try {
            // Every exception is caught, so bad JSON or a mismatched class yields null.
            obj = JSON.parseObject(json, nodeClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Unlike requestJSONfindName there is no text pre-check: a missing key logs the exception and
     * returns null.
     */
    public static String requestJSONStringKey(String json, String nodeKey) {
        if (json == null) {
            return null;
        }
        String str = null;
        try {
            JSONObject obj = new JSONObject(json);
            str = obj.getString(nodeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 根据请求返回的json 查看状态值200代表成功,0代表清空数据
     *
     * @param jsonStr     json
     * @param nodeName    json 字段
     * @param codeKey     code
     */
    public static int requestJSONfindNameCount(String jsonStr, String nodeName,
                                               String codeKey) {
        if (jsonStr == null) {
            return 0;
        }
        // Stays 0 on a missing key or parse failure, and 0 is also the "clear data" status, so
        // failures read as the empty status in isOkEmptyStatus (isStatus also needs the code).
        int status = 0;
        String statusJson = null;
        if (nodeName == null || nodeName.length() <= 0) {
            statusJson = jsonStr;
        } else {
            statusJson = requestJSONfindName(jsonStr, nodeName);
        }
        try {

            JSONObject obj = new JSONObject(statusJson);
            // A null key name defaults to "code".
            status = obj.getInt(codeKey == null ? "code" : codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 根据请求返回的json 查看状态值200代表成功,0代表清空数据
     *
     * @param jsonStr json
     * @return
     */
    public static boolean isStatus(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        int code = requestJSONfindNameCount(jsonStr, null, null);
        // True for 200 and for a code of 0; 0 also results from a missing or unreadable code, which
        // is no status, so the code must be present.
        return 200 == code || (code == 0 && requestJSONStringKey(jsonStr, "code") != null);
    }

    /**
     * 根据请求返回的json 查看状态值200代表成功,0代表清空数据
     *
     * @param jsonStr json
     * @return
     */
    public static boolean isOkOnlyStatus(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        int code = requestJSONfindNameCount(jsonStr, null, null);
        return 200 == code;
    }

    /**
     * 是否为清空数据的状态
     *
     * @param jsonStr
     * @return
     */
    public static boolean isOkEmptyStatus(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        int code = requestJSONfindNameCount(jsonStr, null, null);
        return code == 0;
    }

    /**
     * Reads "code" directly; only 200 gives true (isStatus also takes a code of 0).
     */
    public static boolean isStatusTwo(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        int status = 0;
        try {

            JSONObject obj = new JSONObject(jsonStr);
            status = obj.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 200 == status;
    }

    /**
     * 获取错误信息
     *
     * @return
     */
    public static String errorMsg(String resultStr) {
        // Null input returns an empty string, not the fallback message.
        if (resultStr == null) {
            return "";
        }
        String msg = requestJSONfindName(resultStr, "msg");
        if (!QXCommonUtil.isRequestStr(msg)) {
            // Falls back to the service_error resource when "msg" is absent or fails isRequestStr.
            msg = QXApplication.getContext().getString(R.string.service_error);
        }
        return msg;
    }
}
