package com.telvonix.sdk;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensGameActivity() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        assertNotNull(support.game);
    }
}
