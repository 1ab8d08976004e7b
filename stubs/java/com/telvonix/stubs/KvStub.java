package com.telvonix.stubs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * STAND-IN for the TPF proxy's key-value storage service ("kv": save, batchSave, query, remove):
 * keeps each app user's values in memory with their expiry time (ttl in seconds, none when 0 or
 * less); an expired value is gone.
 */
public final class KvStub {

    private static final class Entry {
        final String value;
        final long expiresAt;

        Entry(String value, long ttl) {
            this.value = value;
            this.expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl * 1000 : Long.MAX_VALUE;
        }
    }

    /** appId/userId -> key -> entry. */
    private static final Map<String, Map<String, Entry>> STORE = new HashMap<>();

    static void register(StubServer server) {
        ProxyStub.service("kv", "save", (body, request) -> {
            values(body).put(body.getString("key"), new Entry(body.getString("value"), body.optLong("ttl")));
            return ProxyStub.success().put("key", body.getString("key"));
        });
        ProxyStub.service("kv", "batchSave", (body, request) -> {
            JSONObject given = body.getJSONObject("values");
            Map<String, Entry> values = values(body);
            for (Iterator<String> it = given.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, new Entry(given.getString(key), body.optLong("ttl")));
            }
            return ProxyStub.success().put("count", given.length());
        });
        ProxyStub.service("kv", "query", (body, request) -> {
            Entry entry = values(body).get(body.getString("key"));
            JSONObject answer = ProxyStub.success().put("key", body.getString("key"));
            return entry == null ? answer : answer.put("value", entry.value).put("expiresAt", entry.expiresAt);
        });
        ProxyStub.service("kv", "remove", (body, request) -> {
            Entry entry = values(body).remove(body.getString("key"));
            return ProxyStub.success().put("key", body.getString("key")).put("removed", entry != null);
        });
    }

    /** The live values of the request's app user (expired ones dropped). */
    private static synchronized Map<String, Entry> values(JSONObject body) {
        Map<String, Entry> values = STORE.computeIfAbsent(body.optString("appId") + "/" + body.optString("userId"),
                k -> new ConcurrentHashMap<>());
        long now = System.currentTimeMillis();
        values.values().removeIf(entry -> entry.expiresAt <= now);
        return values;
    }
}
