// Stand-in for the app's backend (which can't be had): a small working replacement written for this project.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The endpoints. Content comes from the seed; users, tokens, codes, likes, collections, messages and
 * posts live in memory. Paths in replies are kept as "/v1/..." and made absolute by BackendServer.
 */
final class Api {

    /** A failed call: the reply carries this code and msg. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String id;
        String password;
        JsonObject profile = new JsonObject();
        Set<String> third = new HashSet<>();
    }

    /** Seed key -> favourType (TranClassUtils' MODEL_* keys; restaurants have their own). */
    private static final Map<String, String> FAVOUR = new LinkedHashMap<>();

    static {
        FAVOUR.put("projects", "MODEL_PROJECT_JP");
        FAVOUR.put("inheritors", "MODEL_INHERITORS_CLASSIC");
        FAVOUR.put("news", "MODEL_FYZX");
        FAVOUR.put("activities", "MODEL_ACTIVITY");
        FAVOUR.put("heritages", "MODEL_VISIT_HERITAGE");
        FAVOUR.put("schools", "MODEL_TRAINING_SCHOOL");
        FAVOUR.put("foods", "MODEL_TONGUE_TIP");
        FAVOUR.put("restaurants", "MODEL_RESTAURANT");
        FAVOUR.put("exhibitions", "MODEL_EXHIBITIONHALL");
        FAVOUR.put("posts", "MODEL_INHERITORS_EXPLORE");
    }

    private static final String[] PROFILE_FIELDS =
            {"userName", "nickName", "email", "qq", "wechat", "wx", "birthDay", "sex", "idCard"};

    private final JsonObject seed;
    private final Path fileDir;
    private final SecureRandom random = new SecureRandom();
    /** Numbers new ids from 1001, clear of the seed's ids. */
    private int seq = 1000;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Set<String>> praises = new HashMap<>();
    /** userId -> detailId -> favourType, oldest first. */
    private final Map<String, LinkedHashMap<String, String>> collections = new HashMap<>();
    /** Newest first. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();

    Api(JsonObject seed, Path fileDir) {
        this.seed = seed;
        this.fileDir = fileDir;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(str(s, "loginName"), str(s, "password"), str(s, "mobile"));
            for (String f : PROFILE_FIELDS) {
                if (s.has(f)) {
                    u.profile.add(f, s.get(f));
                }
            }
            u.profile.addProperty("isInheritor", str(s, "isInheritor"));
            for (JsonElement t : s.getAsJsonArray("thirdUids")) {
                u.third.add(t.getAsString());
            }
            for (JsonElement m : s.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject();
                newMessage(u, str(msg, "title"), str(msg, "content"), str(msg, "contact"));
                messages.get(0).addProperty("replyContent", str(msg, "replyContent"));
                messages.get(0).addProperty("statusBool", true);
                messages.get(0).addProperty("statusName", "已回复");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String id = str(p, "detailId");
            User owner = byField("loginName", str(p, "owner"));
            p.remove("owner");
            p.addProperty("ownerId", owner == null ? "" : owner.id);
            p.add("imgList", pictures(id, p.remove("pictures")));
            if ("1".equals(str(p, "type"))) {
                JsonObject v = new JsonObject();
                v.addProperty("videoUrl", "/v1/video/" + id + ".mp4");
                v.addProperty("videoImgUrl", "/v1/img/" + id + ".png");
                v.addProperty("videoTime", str(p, "videoTime"));
                p.add("videoData", v);
            }
            p.addProperty("statusCode", "2");
            p.addProperty("statusName", "已发布");
            posts.add(p);
        }
    }

    /** The latest image captcha code, for tests (the app's uuid is random). */
    synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /** The SMS code last sent to this phone, for tests (the console shows it too). */
    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized String captchaFor(String uuid) {
        return captchas.get(uuid);
    }

    /** The reply data of an endpoint, a copy the caller may change; throws Fail for an error reply. */
    synchronized JsonElement call(String endpoint, BackendServer.Req r) {
        return dispatch(endpoint, r).deepCopy();
    }

    /** An item as its H5 page shows it. */
    synchronized JsonObject pageItem(String module, String id) {
        return view(module, find(module, id), null);
    }

    private JsonElement dispatch(String endpoint, BackendServer.Req r) {
        switch (endpoint) {
            // ---- account
            case "getcaptcha": return getCaptcha(r);
            case "sendsms": return sendSms(r);
            case "register": return register(r);
            case "login": return login(r);
            case "forgetPwd": return forgetPwd(r);
            case "thirdlogin": return thirdLogin(r);
            case "improve": return improve(r);
            case "personal/getUserInfo": return userJson(need(r), r.get("mxd"));
            case "personal/updateUserInfo": return updateUserInfo(r);
            case "personal/updateUserPwd": return updateUserPwd(r);
            case "personal/updatePhone": return updatePhone(r);
            case "personal/agreement": return seed.get("agreement");
            // ---- personal
            case "personalMsg/addMessage": return addMessage(r);
            case "personalMsg/getMyMessage": return getMyMessage(r);
            case "personalMsg/getMessageInfo": return node("mesData", withoutOwner(myMessage(r)));
            case "personalMsg/deleteMsg": messages.remove(myMessage(r)); return new JsonObject();
            case "personalCollect/getSelectCollection": return node("typeList", seed.get("collectTabs"));
            case "personalCollect/getMyCollection": return getMyCollection(r);
            case "personalCollect/deleteCollection": return deleteCollection(r);
            case "personalCollect/collectOrPraise": return collectOrPraise(r);
            case "personalCollect/getState": return state(user(r), r.get("detailId"));
            case "personalFlicker/getFlicker": return getFlicker(r);
            case "personalFlicker/deleteFlicker": return deleteFlicker(r);
            case "file/upload": return upload(r);
            // ---- content
            case "project/getSelectCondition": return node("typeList", seed.get("projectTypes"));
            case "project/getList": return list("projects", r, byType(r), "projectJpList");
            case "inheritorsClassic/getSelectCondition": return node("typeList", seed.get("inheritorTypes"));
            case "inheritorsClassic/getList": return list("inheritors", r, byType(r), "inheritorsList");
            case "inheritorsClassic/getMusicList": return musicList(r);
            case "extractInformation/getSelectCondition": return node("typeList", seed.get("newsTypes"));
            case "extractInformation/getList":
                return list("news", r, byType(r), "HDBB".equals(r.get("type")) ? "activityReportList" : "newsDynamicsList");
            case "intoIntangible/getList": return list("intangible", r, o -> true, "homepageZjfyList");
            case "visitHeritage/getSelectCondition": return node("list", seed.get("areas"));
            case "visitHeritage/getList": return list("heritages", r, byArea(r), "visitHeritageList");
            case "trainingSchool/getList": return list("schools", r, byArea(r), "trainingSchoolList");
            case "visitHeritage/getDetail": return visitDetail(r);
            case "tongueTip/getList": return list("foods", r, o -> true, "tongueTipList");
            case "tongueTip/getDetail": return foodDetail(r);
            case "restaurant/getDetail": return node("restaurantDetail", view("restaurants", find("restaurants", r.get("detailId")), user(r)));
            case "activity/getList": return list("activities", r, o -> true, "activityList");
            case "activity/getDetail": return node("activityDetail", view("activities", find("activities", r.get("detailId")), user(r)));
            case "exhibitionHall/getList": return exhibitionList(r);
            case "exhibitionHall/getDetail": return exhibitionDetail(r);
            case "flickerExplore/getList": return page(views("posts", posts, byType(r), user(r)), r, "flickerExploreList");
            case "flickerExplore/getDetail": return flickerDetail(r);
            case "flickerExplore/pubSdfy": return pubSdfy(r);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ------------------------------------------------------------------ account

    private JsonElement getCaptcha(BackendServer.Req r) {
        String uuid = required(r, "uuid", "缺少uuid");
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(uuid, code);
        lastCaptcha = code;
        JsonObject d = new JsonObject();
        d.addProperty("codePath", "/v1/captcha/" + BackendServer.urlEncode(uuid) + ".png");
        d.addProperty("size", code.length());
        return d;
    }

    private JsonElement sendSms(BackendServer.Req r) {
        String mobile = mobile(r);
        String expected = captchas.get(r.get("uuid"));
        if (expected == null || !expected.equalsIgnoreCase(r.get("code"))) {
            throw new Fail(500, "图形验证码错误");
        }
        if ("0".equals(r.get("type")) && byField("mobile", mobile) != null) {
            throw new Fail(500, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return new JsonObject();
    }

    private JsonElement register(BackendServer.Req r) {
        String name = required(r, "loginName", "请输入账号");
        String password = required(r, "password", "请输入密码");
        String mobile = mobile(r);
        if (byField("loginName", name) != null) {
            throw new Fail(500, "用户名已存在");
        }
        if (byField("mobile", mobile) != null) {
            throw new Fail(500, "该手机号已注册");
        }
        checkSms(mobile, r.get("captcha"));
        User u = newUser(name, password, mobile);
        u.profile.addProperty("idCard", r.get("idCard"));
        return userJson(u, null);
    }

    private JsonElement login(BackendServer.Req r) {
        User u = byField("loginName", required(r, "loginName", "请输入账号"));
        if (u == null) {
            throw new Fail(500, "用户不存在");
        }
        if (!u.password.equals(r.get("password"))) {
            throw new Fail(500, "密码错误");
        }
        return userJson(u, newToken(u));
    }

    private JsonElement forgetPwd(BackendServer.Req r) {
        String mobile = mobile(r);
        User u = byField("mobile", mobile);
        if (u == null) {
            throw new Fail(500, "该手机号未注册");
        }
        String password = required(r, "password", "请输入新密码");
        checkSms(mobile, r.get("captcha"));
        u.password = password;
        return new JsonObject();
    }

    /** "data" is the JSON LoginActivity builds: uid and loginType ("1" QQ, "2" WeChat). Code 0 = not bound. */
    private JsonElement thirdLogin(BackendServer.Req r) {
        JsonObject d;
        try {
            d = JsonParser.parseString(required(r, "data", "参数错误")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(500, "参数错误");
        }
        String uid = str(d, "uid");
        if (uid.isEmpty()) {
            throw new Fail(500, "第三方账号信息缺失");
        }
        String key = str(d, "loginType") + ":" + uid;
        for (User u : users.values()) {
            if (u.third.contains(key)) {
                return userJson(u, newToken(u));
            }
        }
        throw new Fail(0, "该账号未绑定手机号");
    }

    /** Binds a third-party uid to the phone (a new account when the phone is unknown) and logs in. */
    private JsonElement improve(BackendServer.Req r) {
        String mobile = mobile(r);
        String uid = required(r, "uid", "第三方账号信息缺失");
        checkSms(mobile, r.get("captcha"));
        User u = byField("mobile", mobile);
        if (u == null) {
            String name = byField("loginName", mobile) == null ? mobile : "u" + mobile;
            u = newUser(name, Long.toHexString(random.nextLong()), mobile);
        }
        u.third.add(r.get("loginType") + ":" + uid);
        return userJson(u, newToken(u));
    }

    private JsonElement updateUserInfo(BackendServer.Req r) {
        User u = need(r);
        if (!r.get("data").isEmpty()) {
            JsonObject d;
            try {
                d = JsonParser.parseString(r.get("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(500, "资料格式错误");
            }
            String mobile = str(d, "mobile");
            if (!mobile.isEmpty()) {
                checkPhoneFree(u, mobile);
                u.profile.addProperty("mobile", mobile);
            }
            for (String f : PROFILE_FIELDS) {
                if (d.has(f) && !d.get(f).isJsonNull()) {
                    u.profile.addProperty(f, d.get(f).getAsString());
                }
            }
        }
        if (!r.files.isEmpty()) {
            u.profile.addProperty("headPhoto", save(r.files.get(0)));
        }
        return userJson(u, r.get("mxd"));
    }

    private JsonElement updateUserPwd(BackendServer.Req r) {
        User u = need(r);
        if (!u.password.equals(r.get("oldPassword"))) {
            throw new Fail(500, "原密码错误");
        }
        u.password = required(r, "password", "请输入新密码");
        return new JsonObject();
    }

    private JsonElement updatePhone(BackendServer.Req r) {
        User u = need(r);
        String mobile = mobile(r);
        checkPhoneFree(u, mobile);
        checkSms(mobile, r.get("captcha"));
        u.profile.addProperty("mobile", mobile);
        return userJson(u, r.get("mxd"));
    }

    /** A user may take a phone no other user has. */
    private void checkPhoneFree(User u, String mobile) {
        User other = byField("mobile", mobile);
        if (other != null && other != u) {
            throw new Fail(500, "该手机号已被使用");
        }
    }

    private User newUser(String loginName, String password, String mobile) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.password = password;
        u.profile.addProperty("userId", u.id);
        u.profile.addProperty("loginName", loginName);
        u.profile.addProperty("mobile", mobile);
        u.profile.addProperty("userName", loginName);
        u.profile.addProperty("nickName", loginName);
        u.profile.addProperty("sex", "0");
        u.profile.addProperty("isInheritor", "0");
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = u.profile.deepCopy();
        if (token != null) {
            o.addProperty("accessToken", token);
            o.addProperty("tokenTime", now());
        }
        return o;
    }

    private void checkSms(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(500, "短信验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private String mobile(BackendServer.Req r) {
        String m = r.get("mobile");
        if (!m.matches("1\\d{10}")) {
            throw new Fail(500, "手机号格式不正确");
        }
        return m;
    }

    private User byField(String field, String value) {
        for (User u : users.values()) {
            if (str(u.profile, field).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** The user the token names, or null. */
    private User user(BackendServer.Req r) {
        String id = tokens.get(r.get("mxd"));
        return id == null ? null : users.get(id);
    }

    private User need(BackendServer.Req r) {
        User u = user(r);
        if (u == null) {
            throw new Fail(401, "请先登录");
        }
        return u;
    }

    // ------------------------------------------------------------------ messages

    private JsonElement addMessage(BackendServer.Req r) {
        User u = need(r);
        String title = required(r, "title", "请输入标题");
        String content = required(r, "content", "请输入内容");
        JsonObject m = newMessage(u, title, content, r.get("phone"));
        JsonObject d = new JsonObject();
        d.addProperty("idTag", str(m, "detailId"));
        d.addProperty("fileTag", "message");
        return d;
    }

    private JsonObject newMessage(User u, String title, String content, String contact) {
        JsonObject m = new JsonObject();
        m.addProperty("detailId", "m" + (++seq));
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("contact", contact);
        m.addProperty("createTime", now());
        m.addProperty("statusBool", false);
        m.addProperty("statusName", "未回复");
        m.addProperty("replyContent", "");
        m.add("fileList", new JsonArray());
        m.addProperty("ownerId", u.id);
        messages.add(0, m);
        return m;
    }

    private JsonElement getMyMessage(BackendServer.Req r) {
        User u = need(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) {
            if (u.id.equals(str(m, "ownerId"))) {
                mine.add(withoutOwner(m));
            }
        }
        return page(mine, r, "msgData");
    }

    private static JsonObject withoutOwner(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("ownerId");
        return o;
    }

    private JsonObject myMessage(BackendServer.Req r) {
        User u = need(r);
        for (JsonObject m : messages) {
            if (str(m, "detailId").equals(r.get("detailId")) && u.id.equals(str(m, "ownerId"))) {
                return m;
            }
        }
        throw new Fail(500, "留言不存在");
    }

    // ------------------------------------------------------------------ collections and likes

    private JsonElement getMyCollection(BackendServer.Req r) {
        User u = need(r);
        String type = r.get("type");
        List<Map.Entry<String, String>> entries = new ArrayList<>(mine(u).entrySet());
        List<JsonObject> out = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            String id = entries.get(i).getKey(), favourType = entries.get(i).getValue();
            String module = moduleOf(id);
            if (module == null || (!type.isEmpty() && !type.equals(favourType))) {
                continue;
            }
            JsonObject raw = find(module, id);
            JsonObject item = view(module, raw, u);
            boolean mayBeVideo = module.equals("posts") || module.equals("exhibitions");
            item.addProperty("type", mayBeVideo ? str(raw, "type") : "0");
            out.add(item);
        }
        return page(out, r, "collectionData");
    }

    private JsonElement deleteCollection(BackendServer.Req r) {
        User u = need(r);
        if (mine(u).remove(r.get("detailId")) == null) {
            throw new Fail(500, "未收藏该内容");
        }
        return new JsonObject();
    }

    /** isCollection "1" collects, "0" praises; add "1" adds, "0" cancels. */
    private JsonElement collectOrPraise(BackendServer.Req r) {
        User u = need(r);
        String id = r.get("detailId");
        String module = moduleOf(id);
        if (module == null) {
            throw new Fail(500, "内容不存在");
        }
        boolean add = "1".equals(r.get("add"));
        if ("1".equals(r.get("isCollection"))) {
            mine(u).remove(id);
            if (add) {
                mine(u).put(id, FAVOUR.get(module));
            }
        } else {
            Set<String> likes = praises.computeIfAbsent(id, k -> new HashSet<>());
            if (add) {
                likes.add(u.id);
            } else {
                likes.remove(u.id);
            }
        }
        return state(u, id);
    }

    private JsonObject state(User u, String id) {
        JsonObject d = new JsonObject();
        d.addProperty("isCollection", u != null && mine(u).containsKey(id));
        d.addProperty("isPraise", u != null && praises.getOrDefault(id, Set.of()).contains(u.id));
        String module = moduleOf(id);
        if (module != null) {
            d.addProperty("praiseNum", praiseNum(find(module, id)));
        }
        return d;
    }

    private LinkedHashMap<String, String> mine(User u) {
        return collections.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    private String praiseNum(JsonObject raw) {
        int base = raw.has("praiseNum") ? raw.get("praiseNum").getAsInt() : 0;
        return String.valueOf(base + praises.getOrDefault(str(raw, "detailId"), Set.of()).size());
    }

    // ------------------------------------------------------------------ posts (flicker) and uploads

    private JsonElement getFlicker(BackendServer.Req r) {
        User u = need(r);
        return page(views("posts", ownPosts(u), byType(r), u), r, "flickerExploreList");
    }

    private List<JsonObject> ownPosts(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            if (u.id.equals(str(p, "ownerId"))) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonElement deleteFlicker(BackendServer.Req r) {
        User u = need(r);
        JsonObject p = find("posts", r.get("detailId"));
        if (!u.id.equals(str(p, "ownerId"))) {
            throw new Fail(500, "只能删除自己发布的内容");
        }
        posts.remove(p);
        return new JsonObject();
    }

    /** The post plus its neighbours of the same type (location "1": among the user's own posts). */
    private JsonElement flickerDetail(BackendServer.Req r) {
        User u = user(r);
        JsonObject p = find("posts", r.get("detailId"));
        List<JsonObject> scope = "1".equals(r.get("location")) && u != null ? ownPosts(u) : posts;
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject o : scope) {
            if (str(o, "type").equals(str(p, "type"))) {
                same.add(o);
            }
        }
        int i = same.indexOf(p);
        JsonObject d = new JsonObject();
        d.add("flickerDetail", view("posts", p, u));
        if (i > 0) {
            d.add("preDetailBean", view("posts", same.get(i - 1), u));
        }
        if (i >= 0 && i + 1 < same.size()) {
            d.add("nextDetailBean", view("posts", same.get(i + 1), u));
        }
        return d;
    }

    private JsonElement pubSdfy(BackendServer.Req r) {
        User u = need(r);
        String content = required(r, "content", "请输入内容");
        JsonObject p = new JsonObject();
        String id = "fl" + (++seq);
        p.addProperty("detailId", id);
        p.addProperty("type", "1".equals(r.get("resourceType")) ? "1" : "0");
        p.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
        p.addProperty("content", content);
        p.addProperty("address", r.get("location"));
        String name = str(u.profile, "nickName");
        p.addProperty("userName", name.isEmpty() ? str(u.profile, "loginName") : name);
        p.addProperty("headPhoto", str(u.profile, "headPhoto"));
        p.addProperty("praiseNum", 0);
        p.addProperty("statusCode", "2");
        p.addProperty("statusName", "已发布");
        p.addProperty("createTime", now());
        p.add("imgList", new JsonArray());
        p.addProperty("ownerId", u.id);
        posts.add(0, p);
        JsonObject d = new JsonObject();
        d.addProperty("idTag", id);
        d.addProperty("fileTag", "flicker");
        return d;
    }

    /** Stores the "file" parts and attaches them to the post or message that idTag names. */
    private JsonElement upload(BackendServer.Req r) {
        User u = need(r);
        if (r.files.isEmpty()) {
            throw new Fail(500, "请选择文件");
        }
        boolean image = !"0".equals(r.get("isImage"));
        JsonObject target;
        if ("flicker".equals(r.get("fileTag"))) {
            target = find("posts", r.get("idTag"));
        } else if ("message".equals(r.get("fileTag"))) {
            r.params.put("detailId", r.get("idTag"));
            target = myMessage(r);
        } else {
            throw new Fail(500, "未知的文件类型");
        }
        if (!u.id.equals(str(target, "ownerId"))) {
            throw new Fail(500, "无权上传到该内容");
        }
        JsonArray urls = new JsonArray();
        for (BackendServer.Upload f : r.files) {
            String url = save(f);
            urls.add(url);
            JsonObject item = new JsonObject();
            item.addProperty("imgUrl", url);
            if (target.has("fileList")) {
                item.addProperty("title", f.fileName);
                item.addProperty("type", image ? "0" : "1");
                target.getAsJsonArray("fileList").add(item);
            } else if (image) {
                target.getAsJsonArray("imgList").add(item);
            } else {
                JsonObject v = new JsonObject();
                v.addProperty("videoUrl", url);
                v.addProperty("videoImgUrl", "/v1/img/" + str(target, "detailId") + ".png");
                target.add("videoData", v);
            }
        }
        JsonObject d = new JsonObject();
        d.add("files", urls);
        return d;
    }

    private String save(BackendServer.Upload f) {
        String ext = f.fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
        String name = System.currentTimeMillis() + "-" + (++seq) + ext.toLowerCase();
        try {
            Files.createDirectories(fileDir);
            Files.write(fileDir.resolve(name), f.bytes);
        } catch (IOException e) {
            throw new Fail(500, "文件保存失败");
        }
        return "/v1/files/" + name;
    }

    // ------------------------------------------------------------------ content

    private JsonElement musicList(BackendServer.Req r) {
        JsonObject person = find("inheritors", r.get("detailId"));
        return node("musicList", musicOf(person));
    }

    private JsonArray musicOf(JsonObject person) {
        JsonArray out = new JsonArray();
        JsonArray list = person.getAsJsonArray("musicList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JsonObject m = list.get(i).getAsJsonObject().deepCopy();
            m.addProperty("audioUrl", "/v1/audio/" + str(person, "detailId") + "-" + (i + 1) + ".wav");
            out.add(m);
        }
        return out;
    }

    private JsonElement visitDetail(BackendServer.Req r) {
        String id = r.get("detailId");
        String module = "schools".equals(moduleOf(id)) ? "schools" : "heritages";
        return node("visitHeritageDetail", view(module, find(module, id), user(r)));
    }

    private JsonElement foodDetail(BackendServer.Req r) {
        User u = user(r);
        JsonObject food = find("foods", r.get("detailId"));
        JsonObject d = view("foods", food, u);
        JsonArray shops = new JsonArray();
        for (JsonElement id : food.getAsJsonArray("restaurantIds")) {
            shops.add(view("restaurants", find("restaurants", id.getAsString()), u));
        }
        d.remove("restaurantIds");
        d.add("restaurantList", shops);
        return node("tongueTipDetail", d);
    }

    /** The home's rows show content as plain text, so the list sends it without tags. */
    private JsonElement exhibitionList(BackendServer.Req r) {
        JsonObject d = list("exhibitions", r, o -> true, "exhibitionHallList");
        for (JsonElement e : d.getAsJsonArray("exhibitionHallList")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("content", str(o, "content").replaceAll("<[^>]*>", ""));
        }
        return d;
    }

    /** type "0" (ImageVpActivity): just the pictures; otherwise the whole detail, plus videoList for a video exhibition. */
    private JsonElement exhibitionDetail(BackendServer.Req r) {
        JsonObject raw = find("exhibitions", r.get("detailId"));
        JsonObject full = view("exhibitions", raw, user(r));
        JsonObject d = new JsonObject();
        if ("0".equals(r.get("type"))) {
            JsonObject pics = new JsonObject();
            pics.add("title", full.get("title"));
            pics.add("pictureList", full.get("pictureList"));
            d.add("detailData", pics);
            return d;
        }
        JsonArray videos = full.has("videos") ? full.remove("videos").getAsJsonArray() : new JsonArray();
        JsonArray out = new JsonArray();
        for (int i = 0; i < videos.size(); i++) {
            JsonObject v = videos.get(i).getAsJsonObject().deepCopy();
            String name = str(raw, "detailId") + "-" + (i + 1);
            v.addProperty("videoPath", "/v1/video/" + name + ".mp4");
            v.addProperty("videoImgPath", "/v1/img/" + name + ".png");
            out.add(v);
        }
        d.add("detailData", full);
        d.add("videoList", out);
        return d;
    }

    private Predicate<JsonObject> byType(BackendServer.Req r) {
        String type = r.get("type");
        return o -> type.isEmpty() || type.equals(str(o, "type"));
    }

    private Predicate<JsonObject> byArea(BackendServer.Req r) {
        String code = r.get("code"), keyword = r.get("keyword").trim();
        return o -> (code.isEmpty() || code.equals(str(o, "areaCode")))
                && (keyword.isEmpty() || str(o, "title").contains(keyword) || str(o, "address").contains(keyword));
    }

    private JsonObject list(String module, BackendServer.Req r, Predicate<JsonObject> filter, String nodeName) {
        return page(views(module, items(module), filter, user(r)), r, nodeName);
    }

    private List<JsonObject> views(String module, List<JsonObject> all, Predicate<JsonObject> filter, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (filter.test(o)) {
                out.add(view(module, o, u));
            }
        }
        return out;
    }

    /** pageNo from 1, pageSize (default 20); the page goes under nodeName next to totalPage. */
    private static JsonObject page(List<JsonObject> all, BackendServer.Req r, String nodeName) {
        int no = Math.max(1, intOf(r.get("pageNo"), 1));
        int size = Math.max(1, intOf(r.get("pageSize"), 20));
        JsonArray arr = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            arr.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.add(nodeName, arr);
        d.addProperty("totalPage", (all.size() + size - 1) / size);
        d.addProperty("pageNo", no);
        return d;
    }

    /**
     * An item as the app reads it: favourType, detailUrl (its H5 page), default imgUrl/imgPath,
     * pictureList/imgNum from "pictures", praiseNum and isPraise for the user.
     */
    private JsonObject view(String module, JsonObject raw, User u) {
        JsonObject o = raw.deepCopy();
        String id = str(o, "detailId");
        String favour = FAVOUR.get(module);
        if (favour != null) {
            o.addProperty("favourType", favour);
            o.addProperty("praiseNum", praiseNum(raw));
            o.addProperty("isPraise", u != null && praises.getOrDefault(id, Set.of()).contains(u.id));
        }
        o.addProperty("detailUrl", "/v1/h5/" + module + "/" + id);
        if (o.has("pictures")) {
            JsonArray pics = pictures(id, o.remove("pictures"));
            o.add("pictureList", pics);
            o.addProperty("imgNum", String.valueOf(pics.size()));
        }
        if (!o.has("imgUrl")) {
            JsonArray imgs = o.getAsJsonArray("imgList");
            o.addProperty("imgUrl", imgs != null && imgs.size() > 0
                    ? str(imgs.get(0).getAsJsonObject(), "imgUrl") : "/v1/img/" + id + ".png");
        }
        o.addProperty("imgPath", str(o, "imgUrl"));
        if (module.equals("news")) {
            o.addProperty("imagePath", str(o, "imgUrl"));
        }
        if (module.equals("inheritors")) {
            o.add("musicList", musicOf(raw));
        }
        o.remove("ownerId");
        return o;
    }

    private static JsonArray pictures(String id, JsonElement titles) {
        JsonArray out = new JsonArray();
        for (int i = 0; titles != null && i < titles.getAsJsonArray().size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("imgUrl", "/v1/img/" + id + "-" + (i + 1) + ".png");
            p.addProperty("imgPath", "/v1/img/" + id + "-" + (i + 1) + ".png");
            p.addProperty("title", titles.getAsJsonArray().get(i).getAsString());
            out.add(p);
        }
        return out;
    }

    private List<JsonObject> items(String module) {
        if (module.equals("posts")) {
            return posts;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(module)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The seed key (module) whose list holds this id, or null. */
    private String moduleOf(String id) {
        for (String module : FAVOUR.keySet()) {
            for (JsonObject o : items(module)) {
                if (str(o, "detailId").equals(id)) {
                    return module;
                }
            }
        }
        return null;
    }

    private JsonObject find(String module, String id) {
        for (JsonObject o : items(module)) {
            if (str(o, "detailId").equals(id)) {
                return o;
            }
        }
        throw new Fail(500, "内容不存在");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject node(String name, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(name, value);
        return d;
    }

    private static String required(BackendServer.Req r, String key, String msg) {
        String v = r.get(key);
        if (v.trim().isEmpty()) {
            throw new Fail(500, msg);
        }
        return v;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
