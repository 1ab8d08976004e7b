/*
 * Robolectric tests of event reporting, key-value game storage and game requests made through
 * TPFUnitySdk. They are checked against what StubServer received or against what reached the game.
 * Every test starts the game with SdkTestSupport and calls settle, so that asynchronous requests
 * finish before EventStub.EVENTS or the last recorded result is read.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.EventStub;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events, KV storage and game requests, through TPFUnitySdk against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EventStorageTest {
    /**
     * Role submitted before events and game requests. Its RoleId r9 is what the assertions expect
     * to see echoed back.
     */
    private static final String ROLE = "{\"RoleId\":\"r9\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"ZoneId\":\"z2\"}";

    @Test
    public void eventsGoOutWithTheirType() throws Exception {
        SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        // The role goes in first because every reported event is expected to carry it.
        sdk.submitInfo(ROLE);
        sdk.eventReport("e1", "click", "shop");
        sdk.eventReport("{\"k\":1}");
        sdk.coinTradeEvent("{}");
        sdk.propTradeEvent("{}");
        sdk.gameTaskEvent("{}");
        sdk.levelEvent("{}");
        sdk.adEvent("{}");
        sdk.heartBeatEvent("{}");
        sdk.loginEvent("{}");
        sdk.orderEvent("{}");
        sdk.payEvent("{}");
        sdk.loginTrackEvent("{}");
        SdkTestSupport.settle();
        Set<String> types = new HashSet<>();
        JSONObject user = null;
        // Each event must carry the app and channel ids from the config, the role id and the
        // device brand. The user_event one is kept for a closer check.
        for (JSONObject event : EventStub.EVENTS) {
            types.add(event.getString("eventType"));
            assertEquals("7001", event.getString("appId"));
            assertEquals("10", event.getString("channelId"));
            assertEquals("r9", event.getJSONObject("role").getString("roleId"));
            assertTrue(event.getJSONObject("device").has("brand"));
            user = event.getString("eventType").equals("user_event") ? event : user;
        }
        // Twelve calls give twelve distinct types, so each reporting method maps to its own type.
        assertEquals(Set.of("user_event", "custom_event", "coin_trade", "item_trade", "game_quest", "game_level",
                "ad", "heart", "login", "coin_order", "coin_pay", "login_track"), types);
        // The three-argument eventReport puts its second argument into data.eventType.
        assertEquals("click", user.getJSONObject("data").getString("eventType"));
    }

    @Test
    public void kvSavesQueriesAndRemoves() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        // Saves gold with a time to live of 60 seconds, then hp and mp in one batch. settle runs
        // before the removal so that the removal reaches the server after the saves.
        sdk.kvSaveGameInfo("{\"key\":\"gold\",\"value\":\"100\"}", 60);
        sdk.kvBatchSaveGameInfo("{\"hp\":\"7\",\"mp\":\"8\"}", 60);
        SdkTestSupport.settle();
        sdk.kvRemoveGameInfo("hp");
        SdkTestSupport.settle();
        // Code 0 on the latest KV result confirms that the removal succeeded.
        assertEquals(0, support.last("CommonEventKey_KV").code());
        JSONObject gold = kvQuery(support, "gold");
        assertEquals("100", gold.optString("value"));
        // expiresAt is in milliseconds. For example, 59800 ms left gives 59.8, which rounds to the
        // 60 seconds given at save.
        assertEquals(60, Math.round((gold.getLong("expiresAt") - System.currentTimeMillis()) / 1000.0));
        assertEquals("8", kvQuery(support, "mp").optString("value"));
        // A removed key is answered without any value field.
        assertFalse(kvQuery(support, "hp").has("value"));
    }

    @Test
    public void kvReportsARefusedSignature() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        // A wrong AppSecret makes the signature check fail.
        TPFSdk.getInstance().getTpfConfig().put("AppSecret", "wrong");
        TPFUnitySdk.getInstance().kvQueryGameInfo("gold");
        SdkTestSupport.settle();
        SdkTestSupport.Result result = support.last("CommonEventKey_KV");
        assertEquals(-1, result.code());
        assertEquals("bad signature", result.msg());
        // The failure info names the SDK method that failed.
        assertEquals("kvQueryGameInfo", new JSONObject(result.info()).getString("Method"));
    }

    @Test
    public void gameRequestIsAnsweredForTheRole() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        TPFUnitySdk sdk = TPFUnitySdk.getInstance();
        sdk.submitInfo(ROLE);
        sdk.sendGameRequest("{\"action\":\"draw\"}");
        SdkTestSupport.settle();
        SdkTestSupport.Result result = support.last("CommonEventKey_Game_Req");
        assertEquals(0, result.code());
        JSONObject extra = new JSONObject(result.info()).getJSONObject("Extra");
        // Extra echoes the submitted role id and the request's JSON under info.
        assertEquals("r9", extra.getString("roleId"));
        assertEquals("draw", extra.getJSONObject("info").getString("action"));

        // After an empty role is submitted, the same request is refused with -1 and the message no
        // role.
        sdk.submitInfo("{}");
        sdk.sendGameRequest("{\"action\":\"sign\"}");
        SdkTestSupport.settle();
        result = support.last("CommonEventKey_Game_Req");
        assertEquals(-1, result.code());
        assertEquals("no role", result.msg());
    }

    /**
     * Queries one key, requires code 0 and returns the Extra object of the result's info.
     */
    private static JSONObject kvQuery(SdkTestSupport support, String key) throws Exception {
        TPFUnitySdk.getInstance().kvQueryGameInfo(key);
        SdkTestSupport.settle();
        SdkTestSupport.Result result = support.last("CommonEventKey_KV");
        assertEquals(0, result.code());
        return new JSONObject(result.info()).getJSONObject("Extra");
    }
}
