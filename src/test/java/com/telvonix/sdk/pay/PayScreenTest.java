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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay screen and the success screen (job 1). */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    private SdkTestSupport game;

    @Before
    public void start() throws Exception {
        game = SdkTestSupport.startGame();
    }

    @After
    public void unpay() {
        PayStandIn.setPays(false);
    }

    private PayActivity openPayScreen(String params) {
        TPFUnitySdk.getInstance().doPay(params);
        Intent intent = shadowOf(game.game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private Result pay(PayActivity screen) throws Exception {
        screen.findViewById(R.id.tpf_pay_btn).performClick();
        SdkTestSupport.settle();
        return game.last("pay");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payScreenPaysAndSuccessScreenClosesIt() throws Exception {
        PayActivity back = openPayScreen(PayOrderTest.PARAMS);
        assertEquals("￥ 19.99", text(back, R.id.tpf_pay_amount_tv));
        assertEquals("Gem pack", text(back, R.id.tpf_pay_product_name_tv));
        back.findViewById(R.id.tpf_back).performClick();
        assertTrue(back.isFinishing());

        PayActivity screen = openPayScreen(PayOrderTest.PARAMS);
        Result result = pay(screen);
        assertEquals("11 wechat: unpaid", result.code() + " " + result.msg());
        assertTrue(new JSONObject(result.info()).getString("OrderId").length() > 0);
        screen.findViewById(R.id.tpf_alipay_rb).performClick();
        result = pay(screen);
        assertEquals("11 alipay: unpaid", result.code() + " " + result.msg());
        assertTrue(shadowOf(game.game).getNextStartedActivity() == null);

        PayStandIn.setPays(true);
        result = pay(screen);
        assertEquals("10 alipay: paid", result.code() + " " + result.msg());
        Intent success = shadowOf(game.game).getNextStartedActivityForResult().intent;
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("已成功购买商品: Gem pack", text(done, R.id.tpf_pay_product_name_tv));
        done.findViewById(R.id.tpf_pay_back_btn).performClick();
        assertEquals(2, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(success, shadowOf(done).getResultCode(), null);
        assertTrue(screen.isFinishing());

        PaySuccessActivity backed = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        backed.onBackPressed();
        assertEquals(2, shadowOf(backed).getResultCode());
        assertTrue(backed.isFinishing());
    }

    @Test
    public void amountInFenShowsInYuan() throws Exception {
        for (String[] each : new String[][]{{"5", "￥ 0.05"}, {"100", "￥ 1.00"}, {"123456", "￥ 1234.56"}}) {
            String params = new JSONObject(PayOrderTest.PARAMS).put("Amount", Integer.parseInt(each[0])).toString();
            assertEquals(each[1], text(openPayScreen(params), R.id.tpf_pay_amount_tv));
        }
    }

    @Test
    public void payMethodFollowsChoice() throws Exception {
        PayActivity screen = openPayScreen(PayOrderTest.PARAMS);
        String[] methods = new String[3];
        methods[0] = new JSONObject(pay(screen).info()).getJSONObject("Extra").getString("PayMethod");
        screen.findViewById(R.id.tpf_alipay_rb).performClick();
        methods[1] = new JSONObject(pay(screen).info()).getJSONObject("Extra").getString("PayMethod");
        ((RadioGroup) screen.findViewById(R.id.tpf_pay_method_rg)).clearCheck();
        methods[2] = new JSONObject(pay(screen).info()).getJSONObject("Extra").getString("PayMethod");
        assertEquals("[1, 2, 2]", java.util.Arrays.toString(methods));
    }
}
