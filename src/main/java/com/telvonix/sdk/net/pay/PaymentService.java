/*
 * Sends order requests to the order server and turns each reply into an SDK result. Every public
 * method builds a JSON body and posts it as an OrderRequest with an OrderCallback. OrderRequest
 * adds AppId and ChannelId, signs the body in a header, and reduces the reply to success, message
 * and data. Most operations pass that result to REPORT, which emits onCommonResult. createOrder
 * and resumeOrders go to the payment plugins or onPaymentResult instead. User and role are read
 * from TPFLogin each time a body is built.
 */
package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单：在订单服务器（TPFUrl.Host.ORDER）创建、查询、确认订单，按 PayMethod 交给微信/支付宝支付。
 * 订单服务器的应答：{"code":0,"msg":"..","data":{..}}，code 0 为成功。
 * 订单操作的结果：onCommonResult(0 或 -1, msg, "CommonEventKey_Order", 订单或 {"Orders":[..]})。
 */
public class PaymentService {
    private static final String TAG = "PaymentService";
    /**
     * This is also the kind string the game receives for these results through
     * TPFUnitySdkListener.
     */
    private static final String EVENT_KEY = "CommonEventKey_Order";
    private static final PaymentService INSTANCE = new PaymentService();

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    /**
     * Receives each reply exactly once as success, message and data; data is never null, because
     * failures pass an empty TPFSdkInfo.
     */
    private interface OrderCallback {
        void onResult(boolean success, String msg, TPFSdkInfo data);
    }

    /**
     * Success maps to code 0 and failure to code -1, both under EVENT_KEY.
     */
    private static final OrderCallback REPORT = (success, msg, data) ->
            TPFSdk.getInstance().onCommonResult(success ? 0 : -1, msg, EVENT_KEY, data);

    /**
     * 为登录的用户和角色创建订单，再按 PayMethod（"1" 微信，"2" 支付宝）支付。
     * 结果：onPaymentResult(10 已支付 / 11 失败或未支付, msg, 订单，Extra 为支付参数)。
     */
    public void createOrder(final TPFSdkInfo info) {
        new OrderRequest("/create", orderBody(info), (success, msg, order) -> {
            // Extra is added on failure too, so every payment result carries the caller's original
            // parameters.
            order.put("Extra", info.toJson());
            if (!success) {
                TPFSdk.getInstance().onPaymentResult(11, msg, order);
                return;
            }
            // A missing PayMethod defaults to "0" and, like any other unknown value, reports code
            // 11 even though the server order already exists.
            switch (info.getString("PayMethod", "0")) {
                case "1":
                    TPFPluginPay.getInstance().payWechat(order);
                    break;
                case "2":
                    TPFPluginPay.getInstance().payAli(order);
                    break;
                default:
                    TPFSdk.getInstance().onPaymentResult(11, "unsupported PayMethod", order);
                    break;
            }
        }).post();
    }

    /**
     * 只创建订单，不支付。
     */
    public void prePay(TPFSdkInfo info) {
        // Sends the same request as createOrder, but the created order is reported through
        // onCommonResult and no payment starts.
        new OrderRequest("/create", orderBody(info), REPORT).post();
    }

    public void queryOrder(TPFSdkInfo info) {
        new OrderRequest("/query", orderId(info), REPORT).post();
    }

    public void queryOrderList(TPFSdkInfo info) {
        TPFSdkInfo body = new TPFSdkInfo();
        // Orders are scoped to the logged-in user, read from TPFLogin when the call is made.
        body.put("UserId", TPFLogin.getInstance().getUserId());
        new OrderRequest("/list", body, REPORT).post();
    }

    public void confirmOrder(TPFSdkInfo info) {
        new OrderRequest("/confirm", orderId(info), REPORT).post();
    }

    /**
     * 查询订单，已支付的订单再确认。
     */
    public void queryOrderAndConfirm(TPFSdkInfo info) {
        new OrderRequest("/query", orderId(info), (success, msg, order) -> {
            // A paid order leads to a second /confirm request that uses the OrderId from the query
            // reply, and only the confirm result is reported. Other statuses and failed queries
            // are reported at once.
            if (success && "paid".equals(order.getString("Status"))) {
                confirmOrder(order);
            } else {
                REPORT.onResult(success, msg, order);
            }
        }).post();
    }

    /**
     * 这些订单中已支付的，逐个以 onPaymentResult(10, ...) 报告。
     */
    public void resumeOrders(List<String> orderIds) {
        TPFSdkInfo body = new TPFSdkInfo();
        body.put("OrderIds", new JSONArray(orderIds));
        new OrderRequest("/orders", body, (success, msg, data) -> {
            // optJSONArray returns null when Orders is missing, so a failed or malformed reply is
            // only logged and the game hears nothing.
            JSONArray orders = data.toJson().optJSONArray("Orders");
            if (!success || orders == null) {
                TPFLog.e(TAG, "resumeOrders: " + msg);
                return;
            }
            for (int i = 0; i < orders.length(); i++) {
                TPFSdkInfo order = new TPFSdkInfo(orders.optJSONObject(i).toString());
                // Orders in any other status are skipped; each paid order produces its own
                // onPaymentResult.
                if ("paid".equals(order.getString("Status"))) {
                    TPFSdk.getInstance().onPaymentResult(10, "paid", order);
                }
            }
        }).post();
    }

    private static TPFSdkInfo orderBody(TPFSdkInfo info) {
        // Starts from the caller's fields, then adds the user id and role fields as they stand
        // when the body is built.
        TPFSdkInfo body = new TPFSdkInfo(info.toString());
        GameInfo role = TPFLogin.getInstance().getGameInfo();
        body.put("UserId", TPFLogin.getInstance().getUserId());
        body.put("RoleId", role.roleId);
        body.put("RoleName", role.roleName);
        body.put("ZoneId", role.zoneId);
        return body;
    }

    private static TPFSdkInfo orderId(TPFSdkInfo info) {
        TPFSdkInfo body = new TPFSdkInfo();
        body.put("OrderId", info.getString("OrderId"));
        return body;
    }

    /**
     * 发往订单服务器的请求：请求体带 AppId、ChannelId；X-Tpf-Sign = MD5(请求体 + AppSecret)。
     */
    static final class OrderRequest extends BaseRequest {
        private final String path;
        private final TPFSdkInfo body;
        private final OrderCallback callback;

        OrderRequest(String path, TPFSdkInfo body, OrderCallback callback) {
            this.path = path;
            this.body = body;
            this.callback = callback;
        }

        @Override
        protected String url() {
            return TPFUrl.Host.ORDER + path;
        }

        @Override
        protected String postBody() {
            // AppId and ChannelId are put into body itself, so the sign in header covers them only
            // if postBody has already run.
            body.put("AppId", TPFSdk.getInstance().getAppIDEx());
            body.put("ChannelId", TPFSdk.getInstance().getChannelIDEx());
            return body.toString();
        }

        @Override
        protected Map<String, String> header() {
            Map<String, String> header = new HashMap<>();
            // The sign is the uppercase-hex MD5 of the body text followed directly by AppSecret,
            // with no separator.
            header.put("X-Tpf-Sign", EncryptUtils.encryptMD5ToString(body + TPFSdk.getInstance().getAppSecret()));
            return header;
        }

        @Override
        protected TPFHttpCallback callback() {
            return new TPFHttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject data = json.optJSONObject("data");
                        // A missing code counts as -1, which means failure; a missing msg reads as
                        // empty; missing or non-object data becomes an empty object.
                        callback.onResult(json.optInt("code", -1) == 0, json.optString("msg"),
                                new TPFSdkInfo(data == null ? "{}" : data.toString()));
                    } catch (JSONException e) {
                        // A reply that is not JSON takes the failure path with code -1, so the
                        // callback still runs once.
                        onFailure(-1, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Passes an empty TPFSdkInfo rather than null, so callbacks such as
                    // createOrder can call put on failure without a null check.
                    callback.onResult(false, msg, new TPFSdkInfo());
                }
            };
        }
    }
}
