/*
 * Drives one game session through the floating ball. The ball is the last child of the game
 * activity's content view and hides while that activity is paused. Tapping it opens the login flow
 * when no one is logged in, and the user center once someone is. The test logs in through the
 * protocol, login and real-name screens, then checks the user center and logs out from it. Last,
 * it checks that a game activity built after the first is destroyed also gets a ball.
 */
package com.telvonix.sdk.official;

import static com.telvonix.sdk.official.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.official.ui.*;
import com.telvonix.sdk.official.widget.FloatBallView;
import com.telvonix.sdk.unity.GameActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the float ball and the user center. */
@RunWith(RobolectricTestRunner.class)
public class OfficialUserCenterTest {

    @Test
    public void floatBallAndUserCenter() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        ViewGroup content = game.game.findViewById(android.R.id.content);
        // The ball is looked up as the content view's last child, so any view added to content
        // after it would break this lookup.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ball instanceof FloatBallView);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Pausing must set the ball to GONE, not INVISIBLE, and resuming must show it again.
        game.gameController.pause();
        assertEquals(View.GONE, ball.getVisibility());
        game.gameController.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());

        // not logged in: the tap opens the login (here the protocol screen first)
        click(ball, R.id.iv_float_ball);
        click(open(PrivateProtocolActivity.class), R.id.agree_btn);
        // submitAccount presses the login button and settles, so the real-name screen has already
        // been started when it is opened next.
        submitAccount(open(LoginActivity.class), "player08", "secret8");
        click(open(RealNameActivity.class), R.id.btn_skip);

        click(ball, R.id.iv_float_ball);
        UserCenterActivity center = open(UserCenterActivity.class);
        SdkTestSupport.settle();
        assertEquals("玩家player08", text(center, R.id.tv_user_id));
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_bind_phone_tips).getVisibility());
        click(center, R.id.common_private_policy);
        assertEquals("user_protocol", open(PrivateContentActivity.class).getIntent().getStringExtra("target"));
        click(center, R.id.btn_change_account);
        // The logout result must carry code 8, and the user center must finish itself.
        assertEquals(8, game.last("logout").code());
        assertTrue(center.isFinishing());
        // This consumes the login screen that logout started, so the startedNames() check below
        // sees only what the next ball tap starts.
        open(LoginActivity.class);
        // logged out: no TPF session, and the ball opens the login screen again
        assertEquals("", TPFUnitySdk.getInstance().getUserId() + TPFUnitySdk.getInstance().getToken());
        click(ball, R.id.iv_float_ball);
        // Exactly one screen must be started by the tap; startedNames() also clears the pending
        // list.
        assertEquals("LoginActivity", startedNames());

        // openUserCenter() is called while logged out, and it is still expected to start the user
        // center.
        TPFUnitySdk.getInstance().openUserCenter();
        open(UserCenterActivity.class);

        // a game activity made after the first one is destroyed gets the ball
        game.gameController.pause().stop().destroy();
        // setup() creates, starts and resumes a fresh GameActivity, and the ball must be attached
        // to it as its content's last child.
        content = Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FloatBallView);
    }
}
