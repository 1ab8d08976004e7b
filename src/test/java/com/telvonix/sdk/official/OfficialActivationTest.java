/*
 * Turns Official_Activate on in the SDK config before logging in a new account, which then stops
 * on ActivationCodeActivity. Only after a code is accepted does the login go on to the real-name
 * screen and report result 4. A second login of the same account opens no screen at all, so a used
 * code stays with the account.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.OfficialStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: with Official_Activate on, an account without a used activation code must enter one. */
@RunWith(RobolectricTestRunner.class)
public class OfficialActivationTest {

    @Test
    public void activationCodeCompletesTheLogin() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        OfficialStub.showPanelFirstTime = true;
        // Set after startGame but before the login starts, so the login reads the switched-on
        // value.
        TPFSdk.getInstance().getTpfConfig().put("Official_Activate", true);
        submitAccount(firstLoginScreen(), "player06", "secret6");
        ActivationCodeActivity activation = open(ActivationCodeActivity.class);
        // An empty field, then an unknown code, each give a toast and keep the screen; only
        // ACT-0001 finishes it.
        click(activation, R.id.btn_verify_activation);
        assertEquals("请输入激活码", toast());
        type(activation, R.id.et_activation_code, "ACT-NONE");
        click(activation, R.id.btn_verify_activation);
        assertEquals("使用失败，激活码不存在", toast());
        type(activation, R.id.et_activation_code, "ACT-0001");
        click(activation, R.id.btn_verify_activation);
        assertTrue(activation.isFinishing());
        click(open(RealNameActivity.class), R.id.btn_skip);
        assertEquals(4, game.last("login").code());

        // the code is used: the next login needs none
        TPFUnitySdk.getInstance().logout();
        TPFUnitySdk.getInstance().login();
        submitAccount(open(LoginActivity.class), "player06", "secret6");
        // No screen started on this login: neither activation nor real name.
        assertEquals("", startedNames());
        assertEquals(4, game.last("login").code());
    }
}
