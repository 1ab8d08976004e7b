/*
 * Takes a new account through the real-name screen, checks queryRealName's status before and
 * after, and checks the result sent when the screen is closed. It then clears the tpf_official
 * preferences and logs the verified account in again to reach ConfirmActivity. status() waits with
 * settle and asserts code 0 itself, so every status read also checks that the query succeeded.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7 and the first-login branches of the real-name status. */
@RunWith(RobolectricTestRunner.class)
public class OfficialRealNameTest {

    /**
     * Returns the "status" field of the query's info; this account reads "3" before verification
     * and "1" after.
     */
    private static String status(SdkTestSupport game) throws InterruptedException {
        TPFUnitySdk.getInstance().queryRealName("{}");
        SdkTestSupport.settle();
        assertEquals(0, game.last("CommonEventKey_Real_Name").code());
        return new TPFSdkInfo(game.last("CommonEventKey_Real_Name").info()).getString("status");
    }

    @Test
    public void realNameScreenQueryAndFirstLoginBranches() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        submitAccount(firstLoginScreen(), "player07", "secret7");
        RealNameActivity realName = open(RealNameActivity.class);
        assertEquals("3", status(game));
        // Empty fields are refused; then an id number is refused while one differing only in its
        // last digit is accepted.
        click(realName, R.id.btn_real_name_register);
        assertEquals("没有填写正确姓名/身份证信息", toast());
        type(realName, R.id.et_name, "张三");
        type(realName, R.id.et_id_card_number, "440524188001010015");
        click(realName, R.id.btn_real_name_register);
        assertEquals("身份证信息不准确，请重新确认", toast());
        type(realName, R.id.et_id_card_number, "440524188001010014");
        click(realName, R.id.btn_real_name_register);
        assertEquals("实名认证成功", toast());
        // Success completes the pending login with result 4 and finishes the screen.
        assertEquals(4, game.last("login").code());
        assertTrue(realName.isFinishing());
        assertEquals("1", status(game));

        TPFUnitySdk.getInstance().realNameVerify("{}");
        click(open(RealNameActivity.class), R.id.iv_close);
        // Closing a screen opened by realNameVerify sends a login result carrying this message.
        assertEquals("关闭实名认证弹窗", game.last("login").msg());

        // the verified account's first login on a fresh install: the confirm screen and result 4
        TPFUnitySdk.getInstance().logout();
        // Clearing the tpf_official preferences is what makes the next login count as a first one.
        RuntimeEnvironment.getApplication().getSharedPreferences("tpf_official", Context.MODE_PRIVATE).edit().clear().commit();
        game.results.clear();
        click(firstLoginScreen(), R.id.btn_account_login_or_register);
        submitAccount(open(LoginActivity.class), "player07", "secret7");
        ConfirmActivity confirm = open(ConfirmActivity.class);
        // Result 4 is already sent while ConfirmActivity shows, before its button is pressed.
        assertEquals(4, game.last("login").code());
        assertEquals("player07", text(confirm, R.id.tv_account));
        click(confirm, R.id.tv_begin_game);
        assertTrue(confirm.isFinishing());
    }
}
