/*
 * Grants storage permissions, then presses quick login on a fresh install, which registers an
 * account (code 10010) and shows it on AccountInfoActivity. After the real-name step, the login's
 * UserId is kept. After logout, a second quick login registers nothing and logs in to the same
 * UserId.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.OfficialStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: quick login registers the device's account, saves its info as a picture, and finds it again. */
@RunWith(RobolectricTestRunner.class)
public class OfficialQuickLoginTest {

    @Test
    public void quickLoginTwiceOnTheSameDevice() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        OfficialStub.showPanelFirstTime = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(firstLoginScreen(), R.id.btn_quick_login_2);
        // Called after the click, this must give the same name quick login registered, or the
        // screen check below fails.
        String account = Utils.generateAccount();
        assertEquals(10010, game.last("register").code());
        AccountInfoActivity info = open(AccountInfoActivity.class);
        assertEquals(account, text(info, R.id.et_username));
        assertEquals(info.getString(R.string.account_info_saved), toast());
        click(open(RealNameActivity.class), R.id.btn_skip);
        String userId = new TPFSdkInfo(game.last("login").info()).getString("UserId");

        TPFUnitySdk.getInstance().logout();
        // Clearing results makes the null register result prove that no second account was
        // created.
        game.results.clear();
        TPFUnitySdk.getInstance().login();
        SdkTestSupport.settle();
        click(open(LoginActivity.class), R.id.btn_quick_login_2);
        assertEquals(null, game.last("register"));
        assertEquals(4, game.last("login").code());
        assertEquals(userId, new TPFSdkInfo(game.last("login").info()).getString("UserId"));
    }
}
