/*
 * Drives TPFUnitySdk's share and download calls on a freshly started game and checks what they
 * report through the results SdkTestSupport collects. Sharing is tested by registering a
 * text/plain ACTION_SEND handler with the shadow package manager, then reading the chooser intent
 * the SDK starts. The download tests poll results of kind CommonEventKey_Download through await.
 * await scans downloads() from a given index, so results of an earlier run are skipped. Saved
 * files are compared byte for byte with DownloadStub.file, and each test calls
 * SdkTestSupport.startGame before touching the SDK singleton.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.DownloadStub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share and download, through TPFUnitySdk against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShareDownloadTest {
    /**
     * Base URL of the downloadable files; each test appends the remote file name, which need not
     * match the local fileName.
     */
    private static final String FILES = "http://127.0.0.1:18531/files/";
    /**
     * Result kind that downloads() keeps; progress reports and the final result of a download both
     * carry it.
     */
    private static final String KEY = "CommonEventKey_Download";

    /**
     * isShareEnable answers through a CommonEventKey_Share result rather than a return value. It
     * reports -1 while no activity handles a text/plain ACTION_SEND and 0 once one is registered.
     */
    @Test
    public void shareNeedsAnAppAndOpensTheChooser() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        sdk.isShareEnable();
        assertEquals(-1, support.last("CommonEventKey_Share").code());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        // Only the package and activity names are filled in; the registered intent is ACTION_SEND
        // with type text/plain, so the SDK's query must ask for exactly that type to find it.
        shadowOf(support.game.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        sdk.isShareEnable();
        assertEquals(0, support.last("CommonEventKey_Share").code());

        sdk.share("{\"title\":\"Neon\",\"text\":\"Join me\",\"url\":\"http://neon.example/i/7\"}");
        Intent chooser = shadowOf(support.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me\nhttp://neon.example/i/7", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Neon", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void downloadReportsProgressAndInstalls() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        assertTrue(sdk.download("{\"url\":\"" + FILES + "neon-48.apk\",\"fileName\":\"neon.apk\"}"));
        // The first result whose message is not "progress" is the download's final state; index 0
        // is correct because this is the test's only download.
        SdkTestSupport.Result done = await(support, 0, r -> !r.msg().equals("progress"));
        assertEquals("complete", done.msg());
        // The file is stored in the game's files directory under the requested fileName, not the
        // remote name.
        File file = new File(support.game.getFilesDir(), "neon.apk");
        assertArrayEquals(DownloadStub.file("/neon-48.apk"), Files.readAllBytes(file.toPath()));
        // More than two results means at least two came before the final one, so progress was
        // reported along the way.
        assertTrue(downloads(support).size() > 2);

        // installApk starts an ACTION_VIEW with the package-archive MIME type and a file-provider
        // content URI. The read-permission grant flag must be set or the receiving app could not
        // open that URI.
        assertTrue(sdk.installApk("{\"path\":\"" + file.getAbsolutePath() + "\"}"));
        Intent install = shadowOf(support.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.cylara.neon.fileprovider/downloads/neon.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void pausedDownloadGoesOnFromWhereItStopped() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        String request = "{\"url\":\"" + FILES + "patch-128.apk\",\"fileName\":\"patch.apk\"}";
        sdk.download(request);
        // Waiting for a progress report first makes the pause land mid-transfer instead of before
        // the first byte.
        await(support, 0, r -> r.msg().equals("progress"));
        assertTrue(sdk.pauseDownload("{\"fileName\":\"patch.apk\"}"));
        // The first non-progress result after the pause carries the bytes written so far under
        // "downloaded" in its info JSON.
        long stoppedAt = new JSONObject(await(support, 0, r -> !r.msg().equals("progress")).info())
                .getLong("downloaded");
        // Some bytes must have been written, but fewer than 128 * 1024, or the pause would not
        // have stopped anything.
        assertTrue(stoppedAt > 0 && stoppedAt < 128 * 1024);
        // The partial data waits in a ".part" file whose length equals the reported count;
        // resuming continues from that file.
        assertEquals(stoppedAt, new File(support.game.getFilesDir(), "patch.apk.part").length());

        // Results from this index on belong to the second run, so await and get(before) ignore the
        // first run's reports.
        int before = downloads(support).size();
        sdk.download(request);
        assertEquals("complete", await(support, before, r -> !r.msg().equals("progress")).msg());
        // The resumed run's very first report already exceeds stoppedAt, showing it went on from
        // the .part file.
        long resumedAt = new JSONObject(downloads(support).get(before).info()).getLong("downloaded");
        assertTrue(resumedAt > stoppedAt);
        assertArrayEquals(DownloadStub.file("/patch-128.apk"),
                Files.readAllBytes(new File(support.game.getFilesDir(), "patch.apk").toPath()));
    }

    /**
     * A 404 is reported as code -1 with message "HTTP 404". The match r -> true takes the first
     * download result of any kind, so the failure must arrive before any progress report.
     */
    @Test
    public void downloadOfAMissingFileFails() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk.getInstance().download("{\"url\":\"" + FILES + "gone.apk\",\"fileName\":\"gone.apk\"}");
        SdkTestSupport.Result result = await(support, 0, r -> true);
        assertEquals(-1, result.code());
        assertEquals("HTTP 404", result.msg());
    }

    /**
     * Filters by kind into a fresh list while holding the lock on support.results, since results
     * may be added while the test polls; callers then iterate the copy without holding the lock.
     */
    private static List<SdkTestSupport.Result> downloads(SdkTestSupport support) {
        List<SdkTestSupport.Result> list = new ArrayList<>();
        synchronized (support.results) {
            for (SdkTestSupport.Result result : support.results) {
                if (result.kind().equals(KEY)) {
                    list.add(result);
                }
            }
        }
        return list;
    }

    /** Waits (10 s at most) for a download result that matches, from the from-th on. */
    private static SdkTestSupport.Result await(SdkTestSupport support, int from,
                                               Predicate<SdkTestSupport.Result> match) throws InterruptedException {
        // Rebuilds the filtered list every 5 ms until one matches, and throws AssertionError once
        // 10 seconds have passed without a match.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            List<SdkTestSupport.Result> list = downloads(support);
            for (int i = from; i < list.size(); i++) {
                if (match.test(list.get(i))) {
                    return list.get(i);
                }
            }
        }
        throw new AssertionError("no download result");
    }
}
