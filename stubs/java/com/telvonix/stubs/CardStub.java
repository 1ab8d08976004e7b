package com.telvonix.stubs;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the card server behind the new proxy (/new-proxy/httpForward/platform-card): gift cards
 * (use_card), activation codes (use_cdkey) and whether an account has used a code of a card type
 * (is_used_cdkey). Cards and messages from stubs/data/cards.json; uses are kept in memory. Answers
 * {"ret_code":n,"msg":".."}: 0 success, 2 no such card, 5 used, 6 bound to another account, 7 bound
 * to another role, 8/10 wrong server, 9/11 wrong channel, 12/13 same type already taken (gift card /
 * activation code), 14 expired, 15 over its use limit; is_used_cdkey: 0 used, 1 not.
 */
final class CardStub {

    private static JSONObject data;
    private static final Map<String, JSONObject> CARDS = new HashMap<>();
    /** game/account/card type of each use. */
    private static final Set<String> TAKEN = new HashSet<>();

    static void register(StubServer server) throws IOException {
        try {
            data = new JSONObject(StubServer.read("data/cards.json"));
            JSONArray cards = data.getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                CARDS.put(cards.getJSONObject(i).getString("card"), cards.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.route("/new-proxy/httpForward/platform-card", request -> {
            Map<String, String> q = request.query;
            switch (request.path) {
                case "/use_card":
                    return answer(use(q, 0));
                case "/use_cdkey":
                    return answer(use(q, 1));
                case "/is_used_cdkey":
                    synchronized (CARDS) {
                        return answer(TAKEN.contains(q.get("game_id") + "/" + q.get("account") + "/" + q.get("card_type_id")) ? 0 : 1);
                    }
                default:
                    return null;
            }
        });
    }

    private static StubServer.Response answer(int retCode) throws Exception {
        return StubServer.Response.json(new JSONObject().put("ret_code", retCode)
                .put("msg", data.getJSONObject("messages").optString(String.valueOf(retCode))));
    }

    /** The ret_code of using a card; cdkey 1 for activation codes (codes 10, 11, 13 instead of 8, 9, 12). */
    private static int use(Map<String, String> q, int cdkey) throws Exception {
        synchronized (CARDS) {
            JSONObject card = CARDS.get(q.get("card"));
            if (card == null || !card.getString("game_id").equals(q.get("game_id"))) {
                return 2;
            }
            if (card.has("expires") && LocalDate.parse(card.getString("expires")).isBefore(LocalDate.now())) {
                return 14;
            }
            if (!listed(card.optJSONArray("servers"), q.get("server_id"))) {
                return 8 + 2 * cdkey;
            }
            if (!listed(card.optJSONArray("channels"), q.get("pf_id"))) {
                return 9 + 2 * cdkey;
            }
            if (card.has("account") && !card.getString("account").equals(q.get("account"))) {
                return 6;
            }
            if (card.has("player_id") && !card.getString("player_id").equals(q.get("player_id"))) {
                return 7;
            }
            int maxUses = card.getInt("max_uses");
            if (card.optInt("used") >= maxUses) {
                return maxUses == 1 ? 5 : 15;
            }
            String taken = q.get("game_id") + "/" + q.get("account") + "/" + card.getString("card_type_id");
            if (!TAKEN.add(taken)) {
                return 12 + cdkey;
            }
            card.put("used", card.optInt("used") + 1);
            System.out.println("[stub] card " + q.get("card") + " used by account '" + q.get("account") + "'");
            return 0;
        }
    }

    private static boolean listed(JSONArray list, String value) {
        if (list == null) {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
