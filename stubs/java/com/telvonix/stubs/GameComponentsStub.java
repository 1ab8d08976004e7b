package com.telvonix.stubs;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the TPF proxy's game-component services (announcements, mails, questionnaires, string
 * configs, unread push counts) and the new proxy's forward to the old proxy's config
 * (/new-proxy/httpForward/old-proxy). Data from stubs/data/game_components.json; mails sent by
 * questionnaire rewards, rewards given and read marks are kept in memory.
 */
final class GameComponentsStub {

    private static JSONObject data;
    private static final JSONArray MAILS = new JSONArray();
    private static final Set<String> REWARDED = new HashSet<>();
    private static final Map<String, Integer> UNREAD = new HashMap<>();

    static void register(StubServer server) throws IOException {
        try {
            data = new JSONObject(StubServer.read("data/game_components.json"));
            JSONArray mails = data.getJSONArray("mails");
            for (int i = 0; i < mails.length(); i++) {
                MAILS.put(mails.get(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ProxyStub.service("announcement", "clientPullAnnouncementReq", GameComponentsStub::announcements);
        ProxyStub.service("mail", "clientPullMail", GameComponentsStub::mailsBrief);
        ProxyStub.service("mail", "clientPullMailDetailInfo", GameComponentsStub::mailsDetail);
        ProxyStub.service("questionnaire", "findUrlLinks", GameComponentsStub::questionnaireLink);
        ProxyStub.service("questionnaire", "mailAward", GameComponentsStub::questionnaireReward);
        ProxyStub.message("4001", GameComponentsStub::config);
        ProxyStub.message("700020001", request -> pushCount(request, false));
        ProxyStub.message("700020002", request -> pushCount(request, true));
        server.route("/new-proxy/httpForward/old-proxy", request -> server.signatureValid(request)
                ? config(request) : StubServer.Response.status(401, "bad signature"));
    }

    /** An entry is for the caller when the app matches and its channel and region lists are empty or hold the caller's. */
    private static boolean visible(JSONObject entry, JSONObject req, String channelKey) {
        return entry.optString("appId").equals(req.optString("appId"))
                && in(entry.optJSONArray("channels"), req.optString(channelKey))
                && in(entry.optJSONArray("regions"), req.optString("regionId"));
    }

    private static boolean in(JSONArray list, String value) {
        if (list == null || list.length() == 0) {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Announcements for the caller, leaving out those whose version the caller's idMap (id -> version) already holds. */
    private static JSONObject announcements(JSONObject req, StubServer.Request request) throws JSONException {
        JSONObject idMap = req.optJSONObject("idMap");
        JSONArray list = new JSONArray();
        JSONArray all = data.getJSONArray("announcements");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            boolean known = idMap != null && idMap.has(a.getString("id")) && idMap.optInt(a.getString("id")) >= a.getInt("version");
            if (visible(a, req, "channelId") && !known) {
                list.put(a);
            }
        }
        return ProxyStub.success().put("announcementList", list);
    }

    /** A mail for the caller: visible and either for everyone or for this user. */
    private static boolean mailFor(JSONObject mail, JSONObject req) {
        return visible(mail, req, "ownerId") && (!mail.has("userId") || mail.optString("userId").equals(req.optString("userId")));
    }

    /** The next page of mails with an id above offset, and the last id of the page as the new offset. */
    private static JSONObject mailsBrief(JSONObject req, StubServer.Request request) throws JSONException {
        long offset = req.optLong("offset");
        JSONArray list = new JSONArray();
        synchronized (MAILS) {
            for (int i = 0; i < MAILS.length() && list.length() < data.getInt("mailPageSize"); i++) {
                JSONObject mail = MAILS.getJSONObject(i);
                if (mail.getLong("mailId") > offset && mailFor(mail, req)) {
                    list.put(new JSONObject().put("mailId", mail.get("mailId")).put("title", mail.get("title"))
                            .put("sendTime", mail.get("sendTime")));
                    offset = mail.getLong("mailId");
                }
            }
        }
        return ProxyStub.success().put("offset", offset).put("simpleInfoList", list);
    }

    private static JSONObject mailsDetail(JSONObject req, StubServer.Request request) throws JSONException {
        Set<String> ids = new HashSet<>();
        JSONArray idList = req.optJSONArray("mailIdList");
        for (int i = 0; idList != null && i < idList.length(); i++) {
            ids.add(idList.optString(i).trim());
        }
        JSONArray list = new JSONArray();
        synchronized (MAILS) {
            for (int i = 0; i < MAILS.length(); i++) {
                JSONObject mail = MAILS.getJSONObject(i);
                if (ids.contains(mail.getString("mailId")) && mailFor(mail, req)) {
                    list.put(mail);
                }
            }
        }
        return ProxyStub.success().put("detailInfoList", list);
    }

    /** The first questionnaire for the app whose level, region and register time rules the player meets. */
    private static JSONObject findQuestionnaire(JSONObject req) throws JSONException {
        long level = 0;
        try {
            level = Long.parseLong(req.optString("level").trim());
        } catch (NumberFormatException e) {
            // no level: 0
        }
        JSONArray all = data.getJSONArray("questionnaires");
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.getString("appId").equals(req.optString("appId")) && level >= q.getLong("minLevel")
                    && in(q.optJSONArray("regions"), req.optString("regionId"))
                    && req.optLong("registerTime") <= q.getLong("maxRegisterTime")) {
                return q;
            }
        }
        return null;
    }

    private static JSONObject questionnaireLink(JSONObject req, StubServer.Request request) throws JSONException {
        JSONObject q = findQuestionnaire(req);
        if (q == null) {
            return new JSONObject().put("errorCode", 2).put("msg", "no questionnaire for this player");
        }
        return ProxyStub.success().put("id", q.get("id")).put("urlLink", q.get("urlLink"));
    }

    /** Sends the questionnaire's reward mail to the player, once per player and questionnaire. */
    private static JSONObject questionnaireReward(JSONObject req, StubServer.Request request) throws JSONException {
        JSONObject q = null;
        JSONArray all = data.getJSONArray("questionnaires");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(req.optString("id"))
                    && all.getJSONObject(i).getString("appId").equals(req.optString("appId"))) {
                q = all.getJSONObject(i);
            }
        }
        if (q == null) {
            return new JSONObject().put("errorCode", 2).put("msg", "no such questionnaire");
        }
        synchronized (MAILS) {
            if (!REWARDED.add(req.optString("uid") + "/" + q.getString("id"))) {
                return new JSONObject().put("errorCode", 3).put("msg", "reward already sent");
            }
            long id = MAILS.getJSONObject(MAILS.length() - 1).getLong("mailId") + 1;
            JSONObject mail = new JSONObject(q.getJSONObject("rewardMail").toString()).put("mailId", id)
                    .put("appId", q.getString("appId")).put("userId", req.optString("uid"))
                    .put("channels", new JSONArray().put(req.optString("ownerId")))
                    .put("regions", new JSONArray().put(req.optString("regionId")))
                    .put("sendTime", System.currentTimeMillis());
            MAILS.put(mail);
            System.out.println("[stub] questionnaire " + q.getString("id") + " reward mail " + id + " to user '" + req.optString("uid") + "'");
        }
        return ProxyStub.success();
    }

    /** A string config by cfgId: {"errorCode":1,"content":"<config text>"}. */
    private static StubServer.Response config(StubServer.Request request) throws JSONException {
        Object config = data.getJSONObject("configs").opt(request.json().optString("cfgId"));
        if (config == null) {
            return StubServer.Response.json(new JSONObject().put("errorCode", 2).put("msg", "no such config"));
        }
        return StubServer.Response.json(ProxyStub.success().put("content", config.toString()));
    }

    /** Unread push messages of a user and key ({"errorCode":200,"count":n}); a user starts with the data's count. */
    private static StubServer.Response pushCount(StubServer.Request request, boolean markRead) throws JSONException {
        JSONObject body = request.json();
        String key = body.optString("key");
        String user = body.optString("appId") + "/" + body.optString("id") + "/" + key;
        synchronized (UNREAD) {
            int count = UNREAD.computeIfAbsent(user, k -> data.optJSONObject("unreadPush").optInt(key));
            if (markRead) {
                UNREAD.put(user, count = 0);
            }
            return StubServer.Response.json(new JSONObject().put("errorCode", 200).put("count", count));
        }
    }
}
