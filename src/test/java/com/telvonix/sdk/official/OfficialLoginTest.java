/*
 * Walks the official login screen through first use, registration, saved accounts, password
 * errors, SMS login, token login and logout. screen() condenses the two agreement boxes, the
 * visible panel and the quick-login button into one string, so layout outcomes compare as text.
 * The SDK config and OfficialStub.showPanelFirstTime are changed mid-test to pick which branch the
 * next login() takes, so their order against the login calls matters. Results are read from
 * SdkTestSupport by kind.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.official.ui.custom.CustomProgressDialog;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.OfficialStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 1-3 and 5: first login, register and login, saved accounts, phone login, token login, logout. */
@RunWith(RobolectricTestRunner.class)
public class OfficialLoginTest {

    /** Both boxes' state and which panels and quick-login button show, e.g. "11 account quick". */
    private static String screen(LoginActivity login) {
        // Any account-panel visibility other than VISIBLE reads as " phone", whether or not the
        // phone panel actually shows.
        return (((CheckBox) login.findViewById(R.id.cb1)).isChecked() ? "1" : "0")
                + (((CheckBox) login.findViewById(R.id.cb2)).isChecked() ? "1" : "0")
                + (login.findViewById(R.id.ll_account_login_content).getVisibility() == View.VISIBLE ? " account" : " phone")
                + (login.findViewById(R.id.btn_quick_login).getVisibility() == View.VISIBLE ? " quick" : "");
    }

    @Test
    public void firstLoginShowsProtocolOrConfiguredLoginScreen() throws Exception {
        SdkTestSupport.startGame();
        // With the default config the first login opens the privacy-protocol screen before the
        // login screen.
        TPFUnitySdk.getInstance().login();
        PrivateProtocolActivity protocol = open(PrivateProtocolActivity.class);
        // The linked text opens PrivateContentActivity, whose WebView loads the protocol URL with
        // type=user_protocol.
        clickLink(protocol, R.id.content, "《用户协议》");
        PrivateContentActivity content = open(PrivateContentActivity.class);
        WebView page = content.findViewById(R.id.webview_protocol);
        assertEquals("http://127.0.0.1:18531/protocol?type=user_protocol", shadowOf(page).getLastLoadedUrl());
        // leaving the page ends the page only
        Robolectric.buildActivity(PrivateContentActivity.class, content.getIntent()).setup().destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // a loading dialog left by a destroyed screen is not the next screen's
        ActivityController<HelpActivity> gone = Robolectric.buildActivity(HelpActivity.class).setup();
        // The dialog is shown for an activity that is then destroyed; the one shown next must
        // belong to the new screen.
        CustomProgressDialog.showDialog(gone.get());
        gone.destroy();
        HelpActivity next = Robolectric.buildActivity(HelpActivity.class).setup().get();
        CustomProgressDialog.showDialog(next);
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        // Closed here so no dialog stays open for the rest of the test.
        CustomProgressDialog.closeDialog();
        click(protocol, R.id.agree_btn);
        // Defaults: both boxes checked, account panel, quick login shown.
        assertEquals("11 account quick", screen(open(LoginActivity.class)));

        // The protocol is already agreed, and with these switches the next login opens the login
        // screen directly with boxes unchecked, the phone panel and no quick button.
        TPFSdkInfo config = TPFSdk.getInstance().getTpfConfig();
        config.put("Official_Show_Private_Protocol_Switch", false);
        config.put("Official_Show_Default", 0);
        config.put("Official_Show_Quick_Login", false);
        TPFUnitySdk.getInstance().login();
        assertEquals("00 phone", screen(open(LoginActivity.class)));
    }

    @Test
    public void registerLoginThenTokenLoginAndLogout() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // False makes every token login open the real-name screen until the account is verified.
        OfficialStub.showPanelFirstTime = false;
        LoginActivity login = firstLoginScreen();
        // A fresh install offers registration on the main button.
        assertEquals("注册", text(login, R.id.btn_login_or_register));
        // An account that looks like a phone number gets the register_tips toast, an underscore is
        // refused, and unchecking cb2 blocks submission; only the fourth attempt registers.
        submitAccount(login, "13812345678", "secret1");
        assertEquals(login.getString(R.string.register_tips), toast());
        submitAccount(login, "bad_name", "secret1");
        assertEquals("账号只能包含数字和大小写字母", toast());
        check(login, R.id.cb2, false);
        submitAccount(login, "player01", "secret1");
        assertEquals("请先勾选协议", toast());
        check(login, R.id.cb2, true);
        submitAccount(login, "player01", "secret1");
        assertEquals(10010, game.last("register").code());
        // The new account is saved to shared preferences and greeted with the welcome toast.
        assertEquals("player01", Utils.getUserInfosFromSp(login).get(0).getAccount());
        assertEquals("欢迎回来，player01", customToast());
        // first login without a real name: the real-name screen; skipping completes the login
        click(open(RealNameActivity.class), R.id.btn_skip);
        TPFSdkInfo info = new TPFSdkInfo(game.last("login").info());
        assertEquals(4, game.last("login").code());
        // The login result's UserId and Token match what TPFLogin now holds.
        assertEquals(TPFLogin.getInstance().getUserId() + TPFLogin.getInstance().getToken(),
                info.getString("UserId") + info.getString("Token"));

        // later logins by saved token, no login screen: the real-name screen unless only on the first
        game.results.clear();
        TPFUnitySdk.getInstance().login();
        SdkTestSupport.settle();
        // The real-name screen opens and no login result is sent until it is dealt with.
        assertEquals("RealNameActivity", startedNames());
        assertNull(game.last("login"));
        // With true, the same token login sends result 4 straight away without opening any screen.
        OfficialStub.showPanelFirstTime = true;
        TPFUnitySdk.getInstance().login();
        SdkTestSupport.settle();
        assertEquals("", startedNames());
        assertEquals(4, game.last("login").code());

        TPFUnitySdk.getInstance().logout();
        // Logout reports 8 and empties TPFLogin's user id and token.
        assertEquals(8, game.last("logout").code());
        assertEquals("", TPFLogin.getInstance().getUserId() + TPFLogin.getInstance().getToken());
        TPFUnitySdk.getInstance().login();
        login = open(LoginActivity.class);
        // The login screen is refilled with the saved account and password.
        assertEquals("player01 secret1", text(login, R.id.et_sp) + " " + text(login, R.id.et_password));
    }

    @Test
    public void savedAccountsWrongPasswordAndPhoneLogin() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        OfficialStub.showPanelFirstTime = true;
        submitAccount(firstLoginScreen(), "player02", "secret2");
        click(open(RealNameActivity.class), R.id.btn_skip);
        TPFUnitySdk.getInstance().logout();
        TPFUnitySdk.getInstance().login();
        // Switches the login screen to registration mode before the existing name is tried.
        click(open(LoginActivity.class), R.id.btn_account_login_or_register);
        LoginActivity register = open(LoginActivity.class);
        submitAccount(register, "player02", "secret2");
        assertEquals("该账号已存在", toast());
        // player03 is the most recent account and so appears first in the saved list.
        submitAccount(register, "player03", "secret3");
        TPFUnitySdk.getInstance().logout();

        // the saved list, last logged-in first: pick the other one, delete one
        TPFUnitySdk.getInstance().login();
        LoginActivity login = open(LoginActivity.class);
        assertEquals("player03", text(login, R.id.et_sp));
        click(login, R.id.ll_iv_sp);
        // The saved-account list lives in the newest popup window opened by the arrow.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // Row 1 is player02, the older account; picking it fills both fields.
        list.performItemClick(null, 1, 1);
        assertEquals("player02 secret2", text(login, R.id.et_sp) + " " + text(login, R.id.et_password));
        // Deleting row 0 removes player03, leaving one saved account, and the field stays on
        // player02.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, Utils.getUserInfosFromSp(login).size());
        assertEquals("player02", text(login, R.id.et_sp));

        // wrong password: a toast under four tries, the frozen-account dialog from the fourth
        for (int i = 0; i < 3; i++) {
            submitAccount(login, "player02", "wrong22");
            assertEquals("密码错误，请重新输入密码。密码输入错误4次后账号将被冻结！", toast());
        }
        submitAccount(login, "player02", "wrong22");
        // The fourth wrong password opens TipsActivity with the frozen-account message, its number
        // filled with "30".
        assertEquals(login.getString(R.string.password_error_more_than_fourth, "30"),
                text(open(TipsActivity.class), R.id.tpf_tips_content_tv));

        // phone login with an SMS code
        String phone = "13900000001";
        click(login, R.id.tv_phone_number_login);
        type(login, R.id.et_phone_number, phone);
        // After sending, the get-code button stays disabled with a countdown label until it can
        // resend.
        click(login, R.id.btn_get_verify_code);
        assertEquals("验证码已发送", toast());
        assertFalse(login.findViewById(R.id.btn_get_verify_code).isEnabled());
        assertTrue(text(login, R.id.btn_get_verify_code).endsWith("秒重发"));
        // A wrong code gives an error toast; the code from OfficialStub.lastCode logs in and
        // greets the phone number.
        type(login, R.id.et_verify_code, "x");
        click(login, R.id.btn_phone_number_login);
        assertEquals("验证码错误，请填写正确的验证码", toast());
        type(login, R.id.et_verify_code, OfficialStub.lastCode(phone));
        click(login, R.id.btn_phone_number_login);
        assertEquals("欢迎回来，" + phone, customToast());
        assertEquals(4, game.last("login").code());
    }
}
