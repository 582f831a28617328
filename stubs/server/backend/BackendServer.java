// Stand-in for the app's backend (which can't be had): a small working replacement written for this project.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's JSON backend on the JDK's HTTP server: every endpoint under /v1/, the
 * {"code","msg","data"} envelope, and the media and H5 pages the replies point at.
 */
public class BackendServer {

    /** One request's parameters (query string, form body or multipart fields) and its file parts. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();

        /** The value, or "" when absent. */
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final Api api;
    private final Path fileDir = Paths.get("target", "backend-files");

    private BackendServer(int port) throws IOException {
        Path seedFile = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        api = new Api(seed, fileDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/v1/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:<port>/v1/". */
    public String baseUrl() {
        return host + "/v1/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code in the latest captcha image (the app's uuid is random): lets a test type it. */
    public String lastCaptchaCode() {
        return api.lastCaptchaCode();
    }

    /** The SMS code last sent to this phone (also printed on the console). */
    public String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/v1/".length());
            String[] parts = path.split("/");
            String file = parts[parts.length - 1];
            String stem = file.replaceFirst("\\.[^.]*$", "");
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", Media.solidPng(stem));
            } else if (path.startsWith("captcha/")) {
                String code = api.captchaFor(stem);
                if (code == null) {
                    send(ex, 404, "text/plain", "no captcha".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", Media.captchaPng(code));
                }
            } else if (path.startsWith("audio/")) {
                send(ex, 200, "audio/wav", Media.wav(stem));
            } else if (path.startsWith("video/")) {
                send(ex, 200, "video/mp4", Media.mp4());
            } else if (path.startsWith("files/")) {
                Path f = fileDir.resolve(file);
                if (!file.matches("[\\w-]+(\\.\\w+)?") || !Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(file), Files.readAllBytes(f));
                }
            } else if (path.startsWith("h5/")) {
                page(ex, parts);
            } else {
                api(ex, path.replaceAll("/+$", ""));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String endpoint) throws IOException {
        Req r = parse(ex);
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = api.call(endpoint, r);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            reply.add("data", absolute(data));
        } catch (Api.Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器内部错误");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Turns every "/v1/..." string into an absolute URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/v1/")) {
            return new JsonPrimitive(host + e.getAsString());
        }
        return e;
    }

    // ------------------------------------------------------------------ H5 pages

    /**
     * /v1/h5/<module>/<id>: the item's title and text. On load it hands the share info to the app's JS
     * bridge (window.MyJSPhone.testWithParam); buttons send "contactPhone" (call) and, for an
     * inheritor, "index" + "detailId" (open the audio player at that track). /v1/h5/map shows a point.
     */
    private void page(HttpExchange ex, String[] parts) throws IOException {
        StringBuilder body = new StringBuilder();
        if (parts.length == 2 && parts[1].equals("map")) {
            Req r = parse(ex);
            body.append("<h2>地图</h2><p>纬度 ").append(esc(r.get("latitude")))
                    .append("，经度 ").append(esc(r.get("longitude"))).append("</p>");
            send(ex, 200, "text/html; charset=utf-8", html("地图", body, new JsonArray()));
            return;
        }
        JsonObject item;
        try {
            String module = parts.length == 3 ? parts[1] : "";
            String id = parts.length == 3 ? parts[2] : "";
            item = api.pageItem(module, id);
        } catch (RuntimeException e) {
            send(ex, 404, "text/html; charset=utf-8", "<h2>内容不存在</h2>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        absolute(item);
        String title = Api.str(item, "title").isEmpty() ? Api.str(item, "name") : Api.str(item, "title");
        String text = Api.str(item, "content").isEmpty() ? Api.str(item, "matchDetail") : Api.str(item, "content");
        String plain = text.replaceAll("<[^>]*>", "");
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", plain.length() > 60 ? plain.substring(0, 60) : plain);
        share.addProperty("icon", Api.str(item, "imgUrl"));
        share.addProperty("url", Api.str(item, "detailUrl"));
        JsonArray payloads = new JsonArray();
        JsonObject sharePayload = new JsonObject();
        sharePayload.add("data", share);
        payloads.add(sharePayload);
        body.append("<h2>").append(esc(title)).append("</h2><img src=\"").append(esc(Api.str(item, "imgUrl")))
                .append("\" style=\"width:100%\"><div>").append(text).append("</div>");
        String phone = Api.str(item, "contactPhone");
        if (!phone.isEmpty()) {
            JsonObject payload = sharePayload.deepCopy();
            payload.addProperty("contactPhone", phone);
            payloads.add(payload);
            body.append("<p><button onclick=\"send(").append(payloads.size() - 1).append(")\">联系电话 ")
                    .append(esc(phone)).append("</button></p>");
        }
        JsonArray music = item.getAsJsonArray("musicList");
        for (int i = 0; music != null && i < music.size(); i++) {
            JsonObject m = music.get(i).getAsJsonObject();
            JsonObject payload = sharePayload.deepCopy();
            payload.addProperty("index", String.valueOf(i + 1));
            payload.addProperty("detailId", Api.str(item, "detailId"));
            payloads.add(payload);
            body.append("<p><button onclick=\"send(").append(payloads.size() - 1).append(")\">▶ ")
                    .append(esc(Api.str(m, "audioName"))).append(" ").append(esc(Api.str(m, "audioTime")))
                    .append("</button></p>");
        }
        send(ex, 200, "text/html; charset=utf-8", html(title, body, payloads));
    }

    private static byte[] html(String title, StringBuilder body, JsonArray payloads) {
        // Default Gson escapes '<' and '>', so the JSON is safe inside <script>.
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "<script>var payloads=" + new Gson().toJson(payloads) + ";"
                + "function send(i){if(window.MyJSPhone){window.MyJSPhone.testWithParam(JSON.stringify(payloads[i]));}}"
                + "window.onload=function(){if(payloads.length){send(0);}};</script></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ request parsing and replies

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r);
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return r;
        }
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && boundaryMatcher.find()) {
            parseMultipart(body, boundaryMatcher.group(1), r);
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void parseForm(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int h = indexOf(body, headEnd, start);
            if (next < 0 || h < 0 || h > next) {
                break;
            }
            String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, h + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                r.files.add(new Upload(fileName.group(1), content));
            } else if (name.find()) {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String file) {
        String f = file.toLowerCase();
        if (f.endsWith(".png")) {
            return "image/png";
        } else if (f.endsWith(".jpg") || f.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (f.endsWith(".gif")) {
            return "image/gif";
        } else if (f.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
