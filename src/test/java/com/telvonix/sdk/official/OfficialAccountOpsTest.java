/*
 * Exercises the official account features, first through raw TPFUnitySdk JSON calls checked by
 * their result codes, then through the bind-phone, change-password, exit and help screens. call()
 * builds the JSON, clears earlier results, invokes the named SDK method by reflection and waits
 * with settle, so each assertion sees only that call's result. SMS codes come from
 * OfficialStub.lastCode, so each call that consumes a code must follow the verifyCode or
 * fetchPhoneCode call that issued it. UI steps use the Screens helpers.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;

import android.view.View;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.OfficialStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9-12: exit, help, the API's account operations, the bind-phone and change-password screens. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountOpsTest {

    /**
     * The running game; call() reads its results, so each test must assign it before the first
     * call().
     */
    private SdkTestSupport game;

    /** Calls a TPFUnitySdk method with this JSON and returns the game's result of that kind. */
    private SdkTestSupport.Result call(String method, String kind, Object... keyValues) throws Exception {
        // keyValues alternate name and value, e.g. ("type", 1, "phoneNum", phone) gives
        // {"type":1,"phoneNum":"13700000001"}. An odd count fails on the missing last value, and a
        // non-String name fails the cast.
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Clearing first means last(kind) gives null rather than a stale result when a call
        // reports nothing.
        game.results.clear();
        // The method must take exactly one String, or getMethod throws NoSuchMethodException.
        TPFUnitySdk.class.getMethod(method, String.class).invoke(TPFUnitySdk.getInstance(), json.toString());
        SdkTestSupport.settle();
        // The result kind can differ from the method name; changePwd and forgetPwd both report as
        // pwdChange.
        return game.last(kind);
    }

    @Test
    public void apiAccountOperations() throws Exception {
        game = SdkTestSupport.startGame();
        String phone = "13700000001";
        assertEquals(10022, call("verifyCode", "verifyCode", "type", 1, "phoneNum", phone).code());
        // The code read here is the one the verifyCode call just above issued for this phone.
        assertEquals(10010, call("register", "register", "type", 1, "phoneNum", phone, "password", "phone01",
                "msgCode", OfficialStub.lastCode(phone)).code());
        SdkTestSupport.Result result = call("register", "register", "type", 0, "account", "player11", "password", "secret11");
        // The account registration's info holds the new user id that changePwd needs.
        String id = new TPFSdkInfo(result.info()).getString("id");
        // Registering the same account name again gives a different code, whatever the password.
        assertEquals(10011, call("register", "register", "type", 0, "account", "player11", "password", "x").code());
        // This changes player11's password to secret12, which the UI login further down depends
        // on.
        assertEquals(10040, call("changePwd", "pwdChange", "id", id, "password", "secret11", "newPassword", "secret12").code());
        // A type 4 code is requested before forgetPwd, the same way a type 1 code was requested
        // before phone registration.
        call("verifyCode", "verifyCode", "type", 4, "phoneNum", phone);
        assertEquals(10040, call("forgetPwd", "pwdChange", "account", phone, "phoneNum", phone, "newPassword", "phone02",
                "msgCode", OfficialStub.lastCode(phone)).code());

        // a tourist binds an account
        TPFSdkInfo tourist = new TPFSdkInfo(call("register", "register", "type", 3).info());
        // The tourist's tokenL is sent as guestToken to queryUserBind and as tokenL to
        // bindAccount.
        String touristId = tourist.getString("id");
        String tokenL = tourist.getString("tokenL");
        assertEquals(10053, call("queryUserBind", "bindAccount", "id", touristId, "guestToken", tokenL).code());
        assertEquals(10050, call("bindAccount", "bindAccount", "id", touristId, "tokenL", tokenL,
                "account", "player12", "password", "secret13").code());
        // The same query gives 10053 before binding and 10052 after, so it reflects the bind just
        // made.
        assertEquals(10052, call("queryUserBind", "bindAccount", "id", touristId, "guestToken", tokenL).code());

        // the TPF login server's phone operations for the logged-in user
        click(firstLoginScreen(), R.id.btn_account_login_or_register);
        submitAccount(open(LoginActivity.class), "player11", "secret12");
        click(open(RealNameActivity.class), R.id.btn_skip);
        String userId = TPFLogin.getInstance().getUserId();
        String token = TPFLogin.getInstance().getToken();
        result = call("queryPhoneNum", "CommonEventKey_Query_Phone", "id", userId, "token", token);
        assertEquals(0, result.code());
        assertEquals("", new TPFSdkInfo(result.info()).getString("phoneNum"));
        String newPhone = "13700000002";
        assertEquals(10022, call("fetchPhoneCode", "verifyCode", "id", userId, "token", token, "phoneNum", newPhone).code());
        // The same request with a wrong token gives 10023 instead of 10022.
        assertEquals(10023, call("fetchPhoneCode", "verifyCode", "id", userId, "token", "bad", "phoneNum", newPhone).code());
        String code = OfficialStub.lastCode(newPhone);
        // Prefixing "x" makes the code wrong while the phone stays valid.
        assertEquals(10111, call("checkPhoneCode", "verifyCodeCheck", "id", userId, "token", token, "phoneNum", newPhone,
                "msgCode", "x" + code).code());
        assertEquals(10110, call("checkPhoneCode", "verifyCodeCheck", "id", userId, "token", token, "phoneNum", newPhone,
                "msgCode", code).code());
        // bindPhone reuses the code that checkPhoneCode has just accepted, and afterwards
        // queryPhoneNum returns the new number instead of "".
        assertEquals(0, call("bindPhone", "CommonEventKey_Bind_Phone", "id", userId, "token", token, "phoneNum", newPhone,
                "msgCode", code).code());
        result = call("queryPhoneNum", "CommonEventKey_Query_Phone", "id", userId, "token", token);
        assertEquals(newPhone, new TPFSdkInfo(result.info()).getString("phoneNum"));
    }

    @Test
    public void bindPhoneAndChangePasswordScreens() throws Exception {
        game = SdkTestSupport.startGame();
        // On a first login screen this registers player13 and logs in, which the bind screen below
        // needs.
        submitAccount(firstLoginScreen(), "player13", "secret13");
        click(open(RealNameActivity.class), R.id.btn_skip);
        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        type(bind, R.id.et_phone_number, "13700000003");
        click(bind, R.id.btn_get_verify_code);
        assertEquals("验证码已发送", toast());
        type(bind, R.id.et_verify_code, OfficialStub.lastCode("13700000003"));
        click(bind, R.id.btn_bind);
        assertEquals("账号绑定成功", toast());
        assertTrue(bind.isFinishing());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Waits so the user center has loaded the account state before its tips view is checked.
        SdkTestSupport.settle();
        assertEquals(View.GONE, center.findViewById(R.id.ll_bind_phone_tips).getVisibility());

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        click(modify, R.id.iv_close);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void exitDialog() throws Exception {
        game = SdkTestSupport.startGame();
        TPFUnitySdk.getInstance().exit();
        TipsActivity tips = open(TipsActivity.class);
        assertEquals("确定退出游戏?", text(tips, R.id.tpf_tips_content_tv));
        // The negative button closes only the dialog, so the game keeps running; the positive
        // button on a second exit() finishes the game activity.
        click(tips, R.id.negative_btn);
        assertTrue(tips.isFinishing());
        assertFalse(game.game.isFinishing());
        TPFUnitySdk.getInstance().exit();
        click(open(TipsActivity.class), R.id.positive_btn);
        assertTrue(game.game.isFinishing());
    }

    @Test
    public void helpScreenReturnsToLogin() throws Exception {
        game = SdkTestSupport.startGame();
        LoginActivity login = firstLoginScreen();
        // The help button replaces the login screen, and help's back button leads to a new login
        // screen, which the last open looks for.
        click(login, R.id.iv_help);
        assertTrue(login.isFinishing());
        HelpActivity help = open(HelpActivity.class);
        click(help, R.id.iv_back);
        assertTrue(help.isFinishing());
        open(LoginActivity.class);
    }
}
