/*
 * Builds the splash activity and checks that, after three seconds of main-looper time, it has
 * started GameActivity and is finishing.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telvonix.sdk.activity.TPFSplashActivity;
import com.telvonix.sdk.unity.GameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsGameActivity() {
        Activity splash = Robolectric.buildActivity(TPFSplashActivity.class).setup().get();
        // Robolectric's main looper is paused, so idleFor moves its clock on and runs work the
        // splash posted with a delay; without it nothing would be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
