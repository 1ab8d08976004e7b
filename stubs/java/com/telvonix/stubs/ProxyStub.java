package com.telvonix.stubs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the TPF proxy (/proxy): every request is signed (X-Tpf-Signature) and is refused with
 * 401 when the signature is bad. A request whose body names a service and method
 * ({"serviceName":..,"method":..,"reqBody":[..]}) goes to the handler registered for
 * "service.method" and is answered as {"msgId":..,"msgContent":"<JSON text>"}, where msgContent
 * carries errorCode 1 on success; any other request goes to the handler of its X-Tpf-Msg-Id.
 */
public final class ProxyStub {

    /** Handles one service call; reqBody is the request's first element. Returns the msgContent object. */
    public interface ServiceHandler {
        JSONObject handle(JSONObject reqBody, StubServer.Request request) throws Exception;
    }

    private static final Map<String, ServiceHandler> SERVICES = new HashMap<>();
    private static final Map<String, StubServer.Handler> MESSAGES = new HashMap<>();

    static void register(StubServer server) {
        server.route("/proxy", request -> {
            if (!server.signatureValid(request)) {
                return StubServer.Response.status(401, "bad signature");
            }
            JSONObject body = request.json();
            if (body.has("serviceName")) {
                ServiceHandler handler = SERVICES.get(body.optString("serviceName") + "." + body.optString("method"));
                if (handler == null) {
                    return null;
                }
                JSONArray reqBody = body.optJSONArray("reqBody");
                JSONObject content = handler.handle(reqBody == null || reqBody.length() == 0 ? new JSONObject()
                        : reqBody.getJSONObject(0), request);
                JSONObject answer = new JSONObject();
                answer.put("msgId", request.header("X-Tpf-Msg-Id"));
                answer.put("msgContent", content.toString());
                return StubServer.Response.json(answer);
            }
            StubServer.Handler handler = MESSAGES.get(request.header("X-Tpf-Msg-Id"));
            return handler == null ? null : handler.handle(request);
        });
    }

    /** Registers the handler of a service call, e.g. service("mail", "clientPullMail", ...). */
    public static void service(String serviceName, String method, ServiceHandler handler) {
        SERVICES.put(serviceName + "." + method, handler);
    }

    /** Registers the handler of a plain signed request by its X-Tpf-Msg-Id. */
    public static void message(String msgId, StubServer.Handler handler) {
        MESSAGES.put(msgId, handler);
    }

    /** msgContent of a success, with errorCode 1. */
    public static JSONObject success() throws JSONException {
        return new JSONObject().put("errorCode", 1);
    }
}
