package com.telvonix.stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * STAND-IN for the TPF event endpoint on the new TPF proxy (/new-proxy/event/report), which collects
 * the game's analytics events: it refuses events of an unknown app, keeps the others in memory and
 * prints each.
 */
public final class EventStub {

    /** The events received, in order. */
    public static final List<JSONObject> EVENTS = new ArrayList<>();

    static void register(StubServer server) {
        server.route("/new-proxy/event", request -> {
            if (!request.path.equals("/report")) {
                return null;
            }
            JSONObject event = request.json();
            if (server.app(event.optString("appId", null)) == null) {
                return StubServer.Response.status(403, "unknown app");
            }
            synchronized (EVENTS) {
                EVENTS.add(event);
            }
            System.out.println("[stub] event " + event.optString("eventType") + " app=" + event.optString("appId")
                    + " channel=" + event.optString("channelId") + " user=" + event.optString("userId")
                    + " role=" + event.opt("role") + " device=" + event.opt("device") + " data=" + event.opt("data"));
            return StubServer.Response.json(new JSONObject().put("code", 0).put("count", EVENTS.size()));
        });
    }
}
