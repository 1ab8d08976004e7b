/*
 * Tests payment without the pay screen and the order operations through the SDK facade. Each call
 * reports asynchronously: results are settled and then read as the last result of a kind ("pay" or
 * "CommonEventKey_Order"), and their info is parsed as the order JSON. In the pay results, code 10
 * means paid and 11 means not paid. Order events return 0 on success and -1 on failure. Whether a
 * payment goes through is switched with PayStandIn.setPays, which @After turns back off.
 */
package com.telvonix.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.SdkTestSupport.Result;
import com.telvonix.sdk.official.ui.PayActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.PayStandIn;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payment without the pay screen (job 2) and the order operations (job 3). */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    /**
     * Amount is in fen: 1999 is shown as 19.99 on the pay screen, and 0 is rejected.
     */
    static final String PARAMS = "{\"Amount\":1999,\"ProductId\":\"gem_60\",\"ProductName\":\"Gem pack\"}";
    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();
    private SdkTestSupport game;

    @Before
    public void start() throws Exception {
        game = SdkTestSupport.startGame();
    }

    @After
    public void unpay() {
        PayStandIn.setPays(false);
    }

    /**
     * Code and message are joined into one string so a failing assertion shows both. The result's
     * info must be JSON, or the parse throws.
     */
    private JSONObject last(String kind, int code, String msg) throws Exception {
        SdkTestSupport.settle();
        Result result = game.last(kind);
        assertEquals(code + " " + msg, result.code() + " " + result.msg());
        return new JSONObject(result.info());
    }

    /**
     * Copies PARAMS with one key set or replaced, such as Amount set to "0" or PayMethod added.
     */
    private static String with(String key, String value) throws Exception {
        return new JSONObject(PARAMS).put(key, value).toString();
    }

    @Test
    public void paysWithoutScreenByMethod() throws Exception {
        // The role submitted first must be copied into the order that doPay makes.
        sdk.submitInfo("{\"RoleId\":\"r1\",\"ZoneId\":\"z2\"}");
        // The second argument is the PayMethod: 1 and 2 pay without a screen, while 3 fails with
        // code 11 instead of opening the pay screen.
        sdk.doPay(PARAMS, "1");
        JSONObject order = last("pay", 11, "wechat: unpaid");
        assertEquals("r1 z2", order.getString("RoleId") + " " + order.getString("ZoneId"));
        assertEquals("Gem pack", order.getJSONObject("Extra").getString("ProductName"));
        assertEquals("unpaid", order.getString("Status"));
        sdk.doPay(PARAMS, "2");
        last("pay", 11, "alipay: unpaid");
        sdk.doPay(PARAMS, "3");
        last("pay", 11, "unsupported PayMethod");

        // doSinglePay takes the PayMethod from the params themselves rather than from a second
        // argument.
        sdk.doSinglePay(with("PayMethod", "2"));
        last("pay", 11, "alipay: unpaid");

        // the deprecated pay(info) pays an order made by prePay
        sdk.prePay(PARAMS);
        // prePay reports the new, unpaid order as an order event, and its OrderId is reused by
        // pay(info).
        String orderId = last("CommonEventKey_Order", 0, "success").getString("OrderId");
        // pay() returns true when it accepts the request; the payment outcome itself still arrives
        // as a "pay" result.
        assertTrue(sdk.pay(new JSONObject(PARAMS).put("OrderId", orderId).put("PayMethod", "1").toString()));
        last("pay", 11, "wechat: unpaid");
        sdk.pay(new JSONObject(PARAMS).put("OrderId", orderId).put("PayMethod", "2").toString());
        last("pay", 11, "alipay: unpaid");
        // any other PayMethod opens the pay screen
        sdk.pay(with("PayMethod", "3"));
        // Unlike doPay with method 3, pay() with method 3 starts the pay screen, and the params
        // reach it through the PAY_PARAMS extra.
        Intent screen = shadowOf(game.game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("3", new JSONObject(screen.getStringExtra(PayActivity.PAY_PARAMS)).getString("PayMethod"));
    }

    @Test
    public void paidOrderIsPaidOnOrderServer() throws Exception {
        PayStandIn.setPays(true);
        sdk.doPay(PARAMS, "2");
        JSONObject order = last("pay", 10, "alipay: paid");
        // The whole paid order JSON is sent to queryOrder, and the order server must report its
        // status as "paid".
        sdk.queryOrder(order.toString());
        assertEquals("paid", last("CommonEventKey_Order", 0, "success").getString("Status"));

        // An unknown OrderId fails as a pay result (code 11), not as an order event.
        sdk.pay(new JSONObject(PARAMS).put("OrderId", "nope").put("PayMethod", "1").toString());
        last("pay", 11, "wechat: no such order");
        sdk.doPay(with("Amount", "0"), "1");
        last("pay", 11, "Amount must be a positive number of fen");
    }

    @Test
    public void ordersOnOrderServer() throws Exception {
        sdk.prePay(PARAMS);
        JSONObject unpaid = last("CommonEventKey_Order", 0, "success");
        String unpaidId = unpaid.getString("OrderId");
        // Confirming an order that is still unpaid is refused with -1.
        sdk.confirmOrder(unpaid.toString());
        last("CommonEventKey_Order", -1, "order not paid");
        // Query-and-confirm on an unpaid order still succeeds, but it leaves Confirmed false.
        sdk.queryOrderAndConfirm(unpaid.toString());
        assertFalse(last("CommonEventKey_Order", 0, "success").getBoolean("Confirmed"));
        sdk.queryOrder("{\"OrderId\":\"nope\"}");
        last("CommonEventKey_Order", -1, "no such order");

        PayStandIn.setPays(true);
        sdk.doPay(PARAMS, "1");
        String paidId = last("pay", 10, "wechat: paid").getString("OrderId");
        // Only OrderId is needed to query and confirm; a paid order comes back with Confirmed
        // true.
        sdk.queryOrderAndConfirm("{\"OrderId\":\"" + paidId + "\"}");
        assertTrue(last("CommonEventKey_Order", 0, "success").getBoolean("Confirmed"));

        // An empty filter lists every order, so both orders made above must be in it.
        sdk.queryOrderList("{}");
        String list = last("CommonEventKey_Order", 0, "success").getJSONArray("Orders").toString();
        assertTrue(list.contains(unpaidId) && list.contains(paidId));

        // The results already collected are counted first, so only what resumeNonConsumableOrders
        // adds is inspected.
        int before = game.results.size();
        // The call returns true even though the list holds an unpaid id and an unknown one. Only
        // the paid order is resumed, as a single "pay" result with code 10.
        assertTrue(sdk.resumeNonConsumableOrders(List.of(unpaidId, paidId, "nope")));
        SdkTestSupport.settle();
        List<Result> resumed = game.results.subList(before, game.results.size());
        assertEquals(1, resumed.size());
        assertEquals("pay 10 " + paidId, resumed.get(0).kind() + " " + resumed.get(0).code() + " "
                + new JSONObject(resumed.get(0).info()).getString("OrderId"));
    }
}
