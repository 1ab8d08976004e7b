package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.official.ui.LoginActivity;
import com.telvonix.sdk.official.ui.PrivateProtocolActivity;
import com.telvonix.sdk.official.ui.RealNameActivity;
import com.telvonix.sdk.official.ui.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The official screens open with their layouts, strings and custom views. */
@RunWith(RobolectricTestRunner.class)
public class OfficialResourcesTest {

    private static int links(Activity activity, int id) {
        TextView tv = activity.findViewById(id);
        return ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class).length;
    }

    private static String text(Activity activity, int parent, int id) {
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }

    @Test
    public void officialScreensOpen() throws Exception {
        SdkTestSupport.startGame();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(2, links(login, R.id.tv1));
        assertNotNull(((ViewGroup) login.findViewById(R.id.ll_sp)).getChildAt(0).findViewById(R.id.et_sp));

        Activity protocol = Robolectric.buildActivity(PrivateProtocolActivity.class).setup().get();
        assertEquals(3, links(protocol, R.id.content));

        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("实名认证", text(center, R.id.common_real_name, R.id.tv_title));

        OfficialSDK.getInstance().mAntiAddiction = true;
        OfficialSDK.getInstance().mRemainTime = "600";
        Activity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        assertEquals("剩余游戏时间：600秒", text(realName, android.R.id.content, R.id.tv_remain_time));
    }
}
