// Stand-in for xUtils3 (org.xutils): a small working replacement written for this project.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final int TIMEOUT = 15000;
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    private static class Task implements Callback.Cancelable {
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        void check() {
            if (cancelled) {
                throw new Callback.CancelledException("cancelled by user");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> cb) {
        final Task task = new Task();
        final Handler main = new Handler(Looper.getMainLooper());
        final Callback.ProgressCallback<T> pcb =
                cb instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) cb : null;
        if (pcb != null) {
            main.post(pcb::onWaiting);
        }
        POOL.execute(() -> {
            try {
                task.check();
                if (pcb != null) {
                    main.post(pcb::onStarted);
                }
                String body = execute(method, params, task, pcb, main);
                task.check();
                // The response text is cast to T unchecked, so only callbacks typed for String get
                // a usable result; the library instead converts the response to the callback's
                // declared result type (for example JSON or a file).
                main.post(() -> cb.onSuccess((T) body));
            } catch (Throwable e) {
                if (task.isCancelled()) {
                    Callback.CancelledException cex = e instanceof Callback.CancelledException
                            ? (Callback.CancelledException) e : new Callback.CancelledException("cancelled by user");
                    main.post(() -> cb.onCancelled(cex));
                } else {
                    main.post(() -> cb.onError(e, false));
                }
            } finally {
                main.post(cb::onFinished);
            }
        });
        return task;
    }

    private static String execute(String method, RequestParams params, Task task,
                                  Callback.ProgressCallback<?> pcb, Handler main) throws IOException {
        boolean isGet = "GET".equals(method);
        List<KeyValue> urlParams = new ArrayList<>(params.getQueryStringParams());
        if (isGet) {
            urlParams.addAll(params.getBodyParams());
        }
        String url = params.getUri();
        if (!urlParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(urlParams);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (!isGet) {
                conn.setDoOutput(true);
                if (params.isMultipart()) {
                    writeMultipart(conn, params, task, pcb, main);
                } else {
                    byte[] body = encode(params.getBodyParams()).getBytes(StandardCharsets.UTF_8);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code < 200 || code >= 300) {
                // Any status outside 200–299 becomes a plain IOException whose message is the code
                // and body. The library reports an HTTP failure as its own exception type that
                // carries the status code.
                throw new IOException("HTTP " + code + ": " + body);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(List<KeyValue> list) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : list) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = kv.getValueStr();
            sb.append(URLEncoder.encode(kv.key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params, Task task,
                                       Callback.ProgressCallback<?> pcb, Handler main) throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        List<Object> parts = new ArrayList<>();
        for (KeyValue kv : params.getBodyParams()) {
            String value = kv.getValueStr();
            parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.key
                    + "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n"));
        }
        for (KeyValue kv : params.getFileParams()) {
            File file = (File) kv.value;
            String type = URLConnection.guessContentTypeFromName(file.getName());
            parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.key
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n"));
            parts.add(file);
            parts.add(utf8("\r\n"));
        }
        parts.add(utf8("--" + boundary + "--\r\n"));
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        long sent = 0;
        byte[] buf = new byte[8192];
        try (OutputStream out = conn.getOutputStream()) {
            for (Object part : parts) {
                try (InputStream in = part instanceof File
                        ? new FileInputStream((File) part) : new ByteArrayInputStream((byte[]) part)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        task.check();
                        out.write(buf, 0, n);
                        sent += n;
                        if (pcb != null) {
                            final long totalBytes = total;
                            final long sentBytes = sent;
                            main.post(() -> pcb.onLoading(totalBytes, sentBytes, false));
                        }
                    }
                }
            }
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
