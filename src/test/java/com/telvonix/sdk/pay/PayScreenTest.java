/*
 * Tests the pay screen and the success screen. Each pay screen is started through doPay(params),
 * read from the game activity's started intents, built with Robolectric, and kept so @After can
 * destroy any screen still alive. Paying clicks the screen's pay button, settles and returns the
 * last "pay" result. PayStandIn.setPays decides whether the payment succeeds. A success screen is
 * started for result only after a successful payment from a pay screen that is still open, and
 * returning its result 2 to the game activity finishes the pay screen.
 */
package com.telvonix.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.SdkTestSupport.Result;
import com.telvonix.sdk.official.ui.PayActivity;
import com.telvonix.sdk.official.ui.PaySuccessActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.PayStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pay screen and the success screen (job 1). */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    private SdkTestSupport game;
    /**
     * Controllers of every pay screen built in a test, kept so close() can tear them down.
     */
    private final List<ActivityController<PayActivity>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        game = SdkTestSupport.startGame();
    }

    /** The screens close, as they do when the player leaves them; paying stays off. */
    @After
    public void close() {
        PayStandIn.setPays(false);
        // Screens a test already destroyed are skipped, since
        // onlyAnOpenPayScreenThatPaidOpensTheSuccessScreen destroys its own.
        for (ActivityController<PayActivity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private ActivityController<PayActivity> payScreen(String params) {
        // doPay with the params alone must start PayActivity, which the next assertion checks
        // before the screen is built.
        TPFUnitySdk.getInstance().doPay(params);
        Intent intent = shadowOf(game.game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    private PayActivity openPayScreen(String params) {
        return payScreen(params).get();
    }

    private Result pay(PayActivity screen) throws Exception {
        screen.findViewById(R.id.tpf_pay_btn).performClick();
        SdkTestSupport.settle();
        // Reads the newest "pay" result only after settle(), so the result of this click is the
        // one returned.
        return game.last("pay");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payScreenPaysAndSuccessScreenClosesIt() throws Exception {
        PayActivity back = openPayScreen(PayOrderTest.PARAMS);
        // An Amount of 1999 fen is shown as 19.99 after the currency sign.
        assertEquals("￥ 19.99", text(back, R.id.tpf_pay_amount_tv));
        assertEquals("Gem pack", text(back, R.id.tpf_pay_product_name_tv));
        back.findViewById(R.id.tpf_back).performClick();
        assertTrue(back.isFinishing());

        PayActivity screen = openPayScreen(PayOrderTest.PARAMS);
        Result result = pay(screen);
        // With no radio button touched, the screen pays with method 1, whose result arrives as
        // code 11 while paying is off.
        assertEquals("11 wechat: unpaid", result.code() + " " + result.msg());
        assertTrue(new JSONObject(result.info()).getString("OrderId").length() > 0);
        screen.findViewById(R.id.tpf_alipay_rb).performClick();
        result = pay(screen);
        assertEquals("11 alipay: unpaid", result.code() + " " + result.msg());
        // Unpaid payments start no screen at all.
        assertTrue(shadowOf(game.game).getNextStartedActivity() == null);

        PayStandIn.setPays(true);
        result = pay(screen);
        assertEquals("10 alipay: paid", result.code() + " " + result.msg());
        // The success screen is started for result and is recorded on the game activity's shadow.
        Intent success = shadowOf(game.game).getNextStartedActivityForResult().intent;
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("已成功购买商品: Gem pack", text(done, R.id.tpf_pay_product_name_tv));
        done.findViewById(R.id.tpf_pay_back_btn).performClick();
        // The back button sets result code 2 and finishes the success screen, but the pay screen
        // stays open until that result is delivered.
        assertEquals(2, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
        assertFalse(screen.isFinishing());
        // Delivering result 2 back through the game activity is what finishes the pay screen.
        shadowOf(game.game).receiveResult(success, shadowOf(done).getResultCode(), null);
        assertTrue(screen.isFinishing());

        // The same intent is reused to check that the system back press also sets result 2.
        PaySuccessActivity backed = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        backed.onBackPressed();
        assertEquals(2, shadowOf(backed).getResultCode());
        assertTrue(backed.isFinishing());
    }

    @Test
    public void noMethodChosenPaysByAlipay() throws Exception {
        PayActivity screen = openPayScreen(PayOrderTest.PARAMS);
        ((RadioGroup) screen.findViewById(R.id.tpf_pay_method_rg)).clearCheck();
        assertEquals("2", new JSONObject(pay(screen).info()).getJSONObject("Extra").getString("PayMethod"));
    }

    @Test
    public void onlyAnOpenPayScreenThatPaidOpensTheSuccessScreen() throws Exception {
        ActivityController<PayActivity> closed = payScreen(PayOrderTest.PARAMS);
        // The closed screen pays once (unpaid) and is then destroyed, so a later successful doPay
        // must not bring up its success screen.
        pay(closed.get());
        closed.pause().stop().destroy();
        PayStandIn.setPays(true);
        TPFUnitySdk.getInstance().doPay(PayOrderTest.PARAMS, "1");
        SdkTestSupport.settle();
        assertEquals(10, game.last("pay").code());
        assertEquals(0, successScreens());

        // A freshly opened screen that pays with payments on starts exactly one success screen.
        assertEquals(10, pay(openPayScreen(PayOrderTest.PARAMS)).code());
        assertEquals(1, successScreens());
    }

    /** How many success screens were started since the last look. */
    private int successScreens() {
        int count = 0;
        // Drains every started intent of the game activity, so later reads start empty. Intents of
        // other screens are dropped without being counted.
        for (Intent started; (started = shadowOf(game.game).getNextStartedActivity()) != null; ) {
            count += PaySuccessActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }
}
