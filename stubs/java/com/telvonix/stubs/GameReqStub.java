package com.telvonix.stubs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * STAND-IN for the game's own server behind the TPF proxy (service "game", method "gameReq"): it
 * refuses a request without a role, counts each role's requests and answers with the role, its count
 * and the request's info.
 */
public final class GameReqStub {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    static void register(StubServer server) {
        ProxyStub.service("game", "gameReq", (body, request) -> {
            JSONObject role = body.optJSONObject("role");
            String roleId = role == null ? "" : role.optString("roleId");
            if (roleId.isEmpty()) {
                return new JSONObject().put("errorCode", 0).put("errorMsg", "no role");
            }
            int count;
            synchronized (COUNTS) {
                count = COUNTS.merge(body.optString("appId") + "/" + roleId, 1, Integer::sum);
            }
            System.out.println("[stub] game request " + count + " of role " + roleId + ": " + body.opt("info"));
            return ProxyStub.success().put("roleId", roleId).put("zoneId", role.optString("zoneId"))
                    .put("count", count).put("info", body.opt("info"));
        });
    }
}
