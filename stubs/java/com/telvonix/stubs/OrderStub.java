package com.telvonix.stubs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the order server (/order): creates orders for a user and role, answers queries, lists
 * a user's orders, confirms paid orders (delivery done) and is told by the WeChat/Alipay stand-in
 * ({@link PayStandIn}) when an order is paid. Every request is a JSON POST carrying AppId and signed
 * with X-Tpf-Sign = MD5(body + the app's secret); a bad sign is refused with 401. Answers:
 * {"code":0,"msg":..,"data":{..}}, code 0 = success. Orders live in memory.
 */
public final class OrderStub {

    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static int next;

    static void register(StubServer server) {
        server.route("/order", request -> {
            JSONObject body = request.json();
            JSONObject app = server.app(body.optString("AppId", null));
            String sign = request.header("X-Tpf-Sign");
            if (app == null || sign == null || !StubServer.md5Hex(request.body + app.optString("appSecret")).equalsIgnoreCase(sign)) {
                return StubServer.Response.status(401, "bad sign");
            }
            JSONObject answer;
            synchronized (ORDERS) {
                answer = handle(request.path, body);
            }
            return answer == null ? null : StubServer.Response.json(answer);
        });
    }

    private static JSONObject handle(String path, JSONObject body) throws JSONException {
        String appId = body.getString("AppId");
        JSONObject order = ORDERS.get(body.optString("OrderId"));
        if (order != null && !appId.equals(order.optString("AppId"))) {
            order = null;
        }
        switch (path) {
            case "/create":
                if (body.optInt("Amount") <= 0) {
                    return answer(1, "Amount must be a positive number of fen", null);
                }
                order = new JSONObject(body.toString());
                order.put("OrderId", appId + String.format("%010d", ++next));
                order.put("Status", "unpaid");
                order.put("Confirmed", false);
                ORDERS.put(order.getString("OrderId"), order);
                return answer(0, "success", order);
            case "/query":
                return order == null ? answer(1, "no such order", null) : answer(0, "success", order);
            case "/confirm":
                if (order == null || !"paid".equals(order.optString("Status"))) {
                    return answer(order == null ? 1 : 2, order == null ? "no such order" : "order not paid", order);
                }
                order.put("Confirmed", true);
                return answer(0, "success", order);
            case "/list":
            case "/orders":
                JSONArray ids = body.optJSONArray("OrderIds");
                JSONArray found = new JSONArray();
                for (JSONObject each : ORDERS.values()) {
                    boolean wanted = path.equals("/list") && each.optString("UserId").equals(body.optString("UserId"));
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        wanted |= ids.optString(i).equals(each.optString("OrderId"));
                    }
                    if (appId.equals(each.optString("AppId")) && wanted) {
                        found.put(each);
                    }
                }
                return answer(0, "success", new JSONObject().put("Orders", found));
            default:
                return null;
        }
    }

    private static JSONObject answer(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    /**
     * What the WeChat/Alipay server tells the order server once the player has paid. False for an
     * unknown order.
     */
    static boolean markPaid(String orderId, String service) {
        synchronized (ORDERS) {
            JSONObject order = ORDERS.get(orderId);
            if (order == null) {
                return false;
            }
            try {
                order.put("Status", "paid");
                order.put("PaidBy", service);
            } catch (JSONException e) {
                return false;
            }
            return true;
        }
    }
}
