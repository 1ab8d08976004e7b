package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.click;
import static com.telvonix.sdk.official.Screens.customToast;
import static com.telvonix.sdk.official.Screens.firstLoginScreen;
import static com.telvonix.sdk.official.Screens.open;
import static com.telvonix.sdk.official.Screens.submitAccount;
import static com.telvonix.sdk.official.Screens.text;
import static com.telvonix.sdk.official.Screens.toast;
import static org.junit.Assert.assertEquals;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.ui.LoginActivity;
import com.telvonix.sdk.official.ui.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3 and 5: first login, account register and login, saved accounts, token login, logout. */
@RunWith(RobolectricTestRunner.class)
public class OfficialLoginTest {

    @Test
    public void registerThenLogin() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        LoginActivity login = firstLoginScreen();
        assertEquals("注册", text(login, R.id.btn_login_or_register));

        submitAccount(login, "13812345678", "secret1");
        assertEquals(login.getString(R.string.register_tips), toast());
        submitAccount(login, "bad_name", "secret1");
        assertEquals("账号只能包含数字和大小写字母", toast());
        Screens.check(login, R.id.cb2, false);
        submitAccount(login, "player01", "secret1");
        assertEquals("请先勾选协议", toast());
        Screens.check(login, R.id.cb2, true);

        submitAccount(login, "player01", "secret1");
        assertEquals(10010, game.last("register").code());
        assertEquals("player01", Utils.getUserInfosFromSp(login).get(0).getAccount());
        assertEquals("欢迎回来，player01", customToast());
        // a first login of an account without a real name shows the real-name screen; skip completes it
        click(open(RealNameActivity.class), R.id.btn_skip);
        TPFSdkInfo info = new TPFSdkInfo(game.last("login").info());
        assertEquals(4, game.last("login").code());
        assertEquals(TPFLogin.getInstance().getUserId(), info.getString("UserId"));
        assertEquals(TPFLogin.getInstance().getToken(), info.getString("Token"));
    }
}
