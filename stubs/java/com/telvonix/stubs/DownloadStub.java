package com.telvonix.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for a download server (/files/NAME): serves the file that NAME describes, made in memory
 * ("NAME-SIZE.apk" is SIZE KB of bytes computed from the name; other names are not there), honours
 * "Range: bytes=FROM-" with 206 and Content-Range, and sends 4 KB every 20 ms so that a download
 * takes a while.
 */
public final class DownloadStub {

    private static final Pattern NAME = Pattern.compile("/([a-z]+-(\\d{1,4})\\.apk)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    static void register(StubServer server) {
        server.route("/files", request -> {
            byte[] file = file(request.path);
            if (file == null) {
                return StubServer.Response.status(404, "no file " + request.path);
            }
            Matcher range = RANGE.matcher(String.valueOf(request.header("Range")));
            int from = range.matches() ? (int) Math.min(Long.parseLong(range.group(1)), file.length) : 0;
            if (from >= file.length && range.matches()) {
                return StubServer.Response.status(416, "range past the end");
            }
            StubServer.Response response = new StubServer.Response(range.matches() ? 206 : 200,
                    "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, file.length));
            if (range.matches()) {
                response.headers.put("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            response.headers.put("Accept-Ranges", "bytes");
            response.chunkPauseMs = 20;
            return response;
        });
    }

    /** The content served at path, or null when there is no such file. */
    public static byte[] file(String path) {
        Matcher name = NAME.matcher(path);
        if (!name.matches()) {
            return null;
        }
        byte[] file = new byte[Integer.parseInt(name.group(2)) * 1024];
        byte[] block = StubServer.md5(name.group(1).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < file.length; i += block.length) {
            System.arraycopy(block, 0, file, i, Math.min(block.length, file.length - i));
            block = StubServer.md5(block);
        }
        return file;
    }
}
