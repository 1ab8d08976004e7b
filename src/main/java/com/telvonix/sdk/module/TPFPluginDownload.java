/*
 * Runs each download on its own thread, keyed by file name in a concurrent map whose value is that
 * download's pause flag. download claims the name, the thread streams into a partial file and
 * renames it when done, and pause only sets the flag that the thread polls. init must run first,
 * because both downloading and installing use the activity.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件下载到应用的 files 目录：后台线程下载到 fileName.part，完成后改名为 fileName。
 * 暂停后再下载同一文件时用 HTTP Range 从已下载处继续。
 * 结果：onCommonResult(0 或 -1, msg, "CommonEventKey_Download", info)，msg 为 progress、paused、complete 或失败原因。
 */
public class TPFPluginDownload {
    private static final String TAG = "TPFPluginDownload";
    private static final String EVENT_KEY = "CommonEventKey_Download";
    private static final TPFPluginDownload INSTANCE = new TPFPluginDownload();
    /** 进行中的下载：文件名 -> 暂停标记 */
    private final Map<String, AtomicBoolean> running = new ConcurrentHashMap<>();
    private Activity activity;

    public static TPFPluginDownload getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param info {"url":..,"fileName":..}
     * @return false 时参数不全或同一文件正在下载
     */
    public boolean download(TPFSdkInfo info) {
        final String url = info.getString("url");
        final String fileName = info.getString("fileName");
        final AtomicBoolean paused = new AtomicBoolean();
        // putIfAbsent claims the name atomically, so a second call for the same file name fails
        // even with a different url.
        if (url == null || fileName == null || running.putIfAbsent(fileName, paused) != null) {
            return false;
        }
        new Thread(() -> run(url, fileName, paused), TAG).start();
        return true;
    }

    public boolean pause(TPFSdkInfo info) {
        // Setting the flag does not interrupt a blocked read; the thread notices it only before
        // its next read.
        AtomicBoolean paused = info.getString("fileName") == null ? null : running.get(info.getString("fileName"));
        if (paused == null) {
            return false;
        }
        paused.set(true);
        return true;
    }

    /**
     * @param info {"path":..} 安装包文件
     */
    public boolean installApk(TPFSdkInfo info) {
        // A missing path becomes an empty path, which is not a file, so the method returns false.
        File file = new File(info.getString("path", ""));
        if (!file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file must lie under a path shared by a FileProvider whose authority is the package
        // name plus .fileprovider, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        return true;
    }

    /**
     * 下载线程：进度随时报告；结束（完成、暂停或失败）时先移出 running 再报告，之后即可再次下载。
     */
    private void run(String url, String fileName, AtomicBoolean paused) {
        File file = new File(activity.getFilesDir(), fileName);
        File part = new File(activity.getFilesDir(), fileName + ".part");
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("url", url);
        info.put("fileName", fileName);
        info.put("path", file.getAbsolutePath());
        // Resumes from whatever the partial file already holds; a missing file has length 0.
        long done = part.length();
        long total = -1;
        int code = -1;
        String msg;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                msg = "HTTP " + status;
            } else {
                if (status == HttpURLConnection.HTTP_OK) {
                    // 服务器不支持 Range：从头下载
                    done = 0;
                }
                // With 4000 bytes on disk and 6000 left to send, total is 10000.
                total = done + connection.getContentLengthLong();
                long percent = -1;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part, done > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !paused.get() && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is reported only when the whole percent changes: with total
                        // 10000, going from 4950 to 5050 bytes moves from 49 to 50 and reports
                        // once. A total of -1 skips progress.
                        if (total > 0 && done * 100 / total != percent) {
                            percent = done * 100 / total;
                            report(0, "progress", info, done, total);
                        }
                    }
                }
                // A pause that lands after the last byte still counts as complete and renames the
                // file.
                if (paused.get() && done != total) {
                    code = 0;
                    msg = "paused";
                } else if (part.renameTo(file)) {
                    code = 0;
                    msg = "complete";
                } else {
                    msg = "cannot write " + file;
                }
            }
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            TPFLog.e(TAG, url + ": " + e);
            msg = String.valueOf(e.getMessage());
            done = part.length();
        }
        // The two-argument remove deletes only this thread's own entry.
        running.remove(fileName, paused);
        report(code, msg, info, done, total);
    }

    private static void report(int code, String msg, TPFSdkInfo info, long done, long total) {
        info.put("downloaded", done);
        info.put("total", total);
        // The listener gets a copy rebuilt from the text, so later puts on info do not change what
        // it received.
        TPFSdk.getInstance().onCommonResult(code, msg, EVENT_KEY, new TPFSdkInfo(info.toString()));
    }
}
