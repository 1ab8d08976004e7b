/*
 * Helpers shared by the Robolectric tests. startGame boots StubServer and the SDK's real start
 * path, settle drains asynchronous work, and last reads the recorded results. Each startGame
 * registers a fresh callback on the TPFUnitySdk singleton that appends to its own results list.
 * That list's lock is held for every add and during last.
 */
package com.telvonix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvonix.sdk.activity.TPFSplashActivity;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.unity.GameActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the Robolectric tests: the stub server, the game activity, the game's results. */
public final class SdkTestSupport {

    /** One result as the game's ITPFListener got it. */
    public record Result(String kind, int code, String msg, String info) {
    }

    public final List<Result> results = new ArrayList<>();
    public GameActivity game;
    public ActivityController<GameActivity> gameController;

    /** Starts the stub server, runs the splash into the game activity and registers the game's listener. */
    public static SdkTestSupport startGame() throws Exception {
        StubServer.start();
        SdkTestSupport support = new SdkTestSupport();
        TPFUnitySdk.getInstance().addCallback((kind, code, msg, info) -> {
            synchronized (support.results) {
                support.results.add(new Result(kind, code, msg, info));
            }
        });
        Activity splash = Robolectric.buildActivity(TPFSplashActivity.class).setup().get();
        // Three seconds of looper time let the splash's delayed work run and start the next
        // activity. Its intent then launches GameActivity through create, start and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        support.gameController = Robolectric.buildActivity(GameActivity.class, next).setup();
        support.game = support.gameController.get();
        return support;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run (10 s at most). */
    public static void settle() throws InterruptedException {
        // The 10 second limit keeps a hung request from blocking a test forever; on timeout settle
        // simply returns.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (BaseRequest.inFlight() == 0) {
                // The second idle and check catch callbacks that started a new request while the
                // first idle was running.
                shadowOf(Looper.getMainLooper()).idle();
                if (BaseRequest.inFlight() == 0) {
                    return;
                }
            }
            // The short sleep lets network threads make progress between checks.
            Thread.sleep(5);
        }
    }

    /** The last result of the given kind, or null. */
    public Result last(String kind) {
        synchronized (results) {
            // Scans from the end, so the newest matching result is returned.
            for (int i = results.size() - 1; i >= 0; i--) {
                if (results.get(i).kind().equals(kind)) {
                    return results.get(i);
                }
            }
        }
        return null;
    }
}
