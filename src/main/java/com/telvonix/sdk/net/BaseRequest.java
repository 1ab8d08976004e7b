/*
 * Runs one HTTP request per call on a shared thread pool and hands the outcome to the subclass's
 * callback on that pool thread. A subclass supplies url and may add query parameters, headers, a
 * POST body and a callback. send reads all of these on the caller's thread before queueing, so
 * later changes to subclass state do not affect a request already queued. inFlight counts requests
 * that are queued or running.
 */
package com.telvonix.sdk.net;

import com.telvonix.sdk.util.TPFLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP请求。在后台线程发送，回调也在该线程执行。
 * HTTP 200 为成功；其他状态或IO错误回调 onFailure（状态码或 -1）。
 */
public abstract class BaseRequest {
    private static final String TAG = "TPF.Http";
    /**
     * A cached pool reuses idle threads and creates new ones with no upper limit, so simultaneous
     * requests all run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    protected abstract String url();

    protected Map<String, String> queryBody() {
        return null;
    }

    protected Map<String, String> header() {
        return null;
    }

    protected String postBody() {
        return null;
    }

    protected TPFHttpCallback callback() {
        return null;
    }

    /**
     * @return 正在进行的请求数
     */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void get() {
        send("GET", null);
    }

    public void post() {
        // postBody is built before header (headers may sign it) and before url (a path may
        // depend on it).
        String body = postBody();
        // A null body becomes "", so every POST writes a body and gets a Content-Type.
        send("POST", body == null ? "" : body);
    }

    private void send(final String method, final String body) {
        final Map<String, String> headers = header();
        final String url = withQuery(url(), queryBody());
        final TPFHttpCallback callback = callback();
        // The count goes up before queueing and down in finally, so it drops even if execute or
        // the callback throws.
        IN_FLIGHT.incrementAndGet();
        EXECUTOR.execute(() -> {
            try {
                execute(method, url, headers, body, callback);
            } finally {
                IN_FLIGHT.decrementAndGet();
            }
        });
    }

    private static String withQuery(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        // For example, url "h/w" and {city: "a b"} give "h/w?city=a+b", and a url that already
        // contains '?' gets '&' instead. Null values are skipped, and the final substring drops
        // the trailing '&', or the lone '?' when every value was null.
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                }
            }
        } catch (IOException e) {
            // Every Java platform supports UTF-8, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
        return builder.substring(0, builder.length() - 1);
    }

    private static void execute(String method, String url, Map<String, String> headers, String body,
                                TPFHttpCallback callback) {
        TPFLog.d(TAG, method + " " + url + (body == null ? "" : " " + body));
        int status;
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (headers == null || !headers.containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            // A status of 400 or more reads the error stream. That stream may be null, and then
            // the status line's message stands in for the body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            text = in == null ? connection.getResponseMessage() : read(in);
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            TPFLog.e(TAG, url + ": " + e);
            if (callback != null) {
                // IO errors, including a bad URL, and runtime errors give code -1. String.valueOf
                // turns a missing exception message into "null".
                callback.onFailure(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        TPFLog.d(TAG, status + " " + text);
        if (callback == null) {
            return;
        }
        // Only 200 counts as success. Statuses such as 201, 204 or an unfollowed 3xx go to
        // onFailure with their status and body.
        if (status == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(text);
        } else {
            callback.onFailure(status, text);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
