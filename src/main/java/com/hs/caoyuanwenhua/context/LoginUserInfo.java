/*
 * Reads and writes the logged-in user and the access token in the user cache from SPAppUtil,
 * always using the application context from QXApplication. The user is kept as serialized JSON
 * under USER_INFO and parsed back into User on read. Login state depends only on the USER_TOKEN
 * entry. These calls need QXApplication.onCreate to have set the context first.
 */
package com.hs.caoyuanwenhua.context;

import android.content.Context;

import com.hs.caoyuanwenhua.ui.model.User;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;

public class LoginUserInfo {
    private static Context context;

    public static User getUser() {
        //1.获得缓存的用户
        SPUtil spUtil = SPAppUtil.getUserCache();
        //7.清除缓存后如果内容为空，那么就规定为null对象
        String spStr = spUtil.getSPString(QXApplication.getContext(), spUtil.USER_INFO, "");
        // The stored text is read with a default of "", so if nothing is stored or the text fails
        // isRequestStr, the method returns null instead of parsing.
        if (QXCommonUtil.isRequestStr(spStr)) {
            return JsonUtil.requestJSONClazz(spStr, User.class);
        }
        return null;
    }

    public static void updateUser(User u) {
        //1.获得缓存的用户
        SPUtil spUtil = SPAppUtil.getUserCache();
        // A null user removes only the USER_INFO entry and leaves the token, so checkUserLogin can
        // still return true afterwards.
        if (u != null) {
            spUtil.setSPString(QXApplication.getContext(), spUtil.USER_INFO, JsonUtil.serialize(u));
        } else {
            spUtil.removeSP(QXApplication.getContext(), spUtil.USER_INFO);
        }
    }

    /**
     * clearSP takes no key, so it clears the whole user cache, token included, not just one entry.
     */
    public static void clearUser() {
        //1.获得缓存的用户
        SPUtil spUtil = SPAppUtil.getUserCache();
        //2.清除缓存的用户
        spUtil.clearSP(QXApplication.getContext());
    }

    public static String getUserToken() {
        //1.获得缓存的用户
        SPUtil spUtil = SPAppUtil.getUserCache();
        return spUtil.getSPString(QXApplication.getContext(), spUtil.USER_TOKEN, "");
    }

    public static boolean checkUserLogin() {
        //1.获得缓存的用户
        SPUtil spUtil = SPAppUtil.getUserCache();
        String userToken = spUtil.getSPString(QXApplication.getContext(), spUtil.USER_TOKEN, "");
        // Login is judged by the token alone; a cached User is not required.
        if (QXCommonUtil.isRequestStr(userToken)) {
            return true;
        } else {
            return false;
        }
    }
}
