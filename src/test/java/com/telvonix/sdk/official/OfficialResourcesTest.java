/*
 * Puts OfficialSDK into anti-addiction mode with 600 remaining, then builds RealNameActivity and
 * checks its remaining-time label.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.official.ui.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name screen of an anti-addiction login shows the remaining play time. */
@RunWith(RobolectricTestRunner.class)
public class OfficialResourcesTest {

    @Test
    public void realNameScreenShowsRemainingTime() throws Exception {
        SdkTestSupport.startGame();
        // Set after startGame and before the screen is built, since the screen reads them when it
        // is created.
        OfficialSDK.getInstance().mAntiAddiction = true;
        OfficialSDK.getInstance().mRemainTime = "600";
        Activity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        assertEquals("剩余游戏时间：600秒", ((TextView) realName.findViewById(R.id.tv_remain_time)).getText().toString());
    }
}
