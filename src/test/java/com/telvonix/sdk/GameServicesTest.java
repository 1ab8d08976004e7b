/*
 * Robolectric tests of the server-backed game services, driven through TPFUnitySdk: announcements,
 * mail paging and details, customer service, push polling, QQ group config, signature refusal,
 * gift cards and activation codes. Before each test the game is started and a role in zone 1 is
 * submitted. Each call is followed by settled, which waits for requests to finish and returns the
 * newest result of one kind. The expected ids, codes and messages are the ones StubServer answers
 * for this app.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvonix.sdk.unity.TPFUnitySdk;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();
    private SdkTestSupport s;

    @Before
    public void start() throws Exception {
        s = SdkTestSupport.startGame();
        sdk.submitInfo("{\"RoleId\":\"r1\",\"RoleName\":\"Neo\",\"RoleLevel\":\"12\",\"ZoneId\":\"1\"}");
    }

    /**
     * Waits for outstanding requests to finish, then returns the newest result of that kind, or
     * null if none arrived.
     */
    private SdkTestSupport.Result settled(String kind) throws Exception {
        SdkTestSupport.settle();
        return s.last(kind);
    }

    /**
     * Joins one field of each array element with commas, so mails 101 and 102 give 101,102.
     */
    private static String ids(JSONArray list, String key) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            ids.append(i > 0 ? "," : "").append(list.getJSONObject(i).getString(key));
        }
        return ids.toString();
    }

    /**
     * Parses the whole info string; callers then pick its Extra member.
     */
    private static JSONObject extra(SdkTestSupport.Result result) throws Exception {
        return new JSONObject(result.info());
    }

    @Test
    public void announcementsAndMails() throws Exception {
        // With a101 mapped to 2 in the announces map, only a102 comes back.
        sdk.getAnnouncements("{\"announces\":{\"a101\":2}}");
        assertEquals("a102", ids(extra(settled("CommonEventKey_Announcement")).getJSONArray("Extra"), "id"));

        // Offset 0 gives the first page, 101 and 102, along with the offset for the next call,
        // which gives 103.
        sdk.getMailsBriefInfo(0);
        JSONObject page = extra(settled("CommonEventKey_Mail_Brief")).getJSONObject("Extra");
        assertEquals("101,102", ids(page.getJSONArray("list"), "mailId"));
        sdk.getMailsBriefInfo(page.getLong("offset"));
        assertEquals("103", ids(extra(settled("CommonEventKey_Mail_Brief")).getJSONObject("Extra").getJSONArray("list"), "mailId"));

        // Details arrive in the requested order, so the second entry is mail 103.
        sdk.getMailsDetailInfo("101,103");
        JSONArray details = extra(settled("CommonEventKey_Mail_Detail")).getJSONArray("Extra");
        assertEquals("101,103", ids(details, "mailId"));
        assertEquals("Version 3.1 is out.", details.getJSONObject(1).getString("content"));
        // A list without ids is refused with -4 at once. The result is read without settling, so
        // it is reported before any request.
        sdk.getMailsDetailInfo(",");
        assertEquals(-4, s.last("CommonEventKey_Mail_Detail").code());
    }

    @Test
    public void customerServiceAndPushPolling() throws Exception {
        sdk.getCustomerServiceConfig();
        SdkTestSupport.Result config = settled("CommonEventKey_Customer_Service");
        // The customer service result has code 10180, and its Extra is itself a JSON string that
        // holds the url.
        assertEquals(10180, config.code());
        assertEquals("http://127.0.0.1:18531/kefu", new JSONObject(extra(config).getString("Extra")).getString("url"));
        // By this point a push message result with code 10190 has also arrived.
        assertEquals(10190, s.last("CommonEventKey_Push_Msg").code());

        // After message 2 is marked read and the records are cleared, three minutes of main looper
        // time pass with no new push message result.
        sdk.onPushMsgRead(2);
        SdkTestSupport.settle();
        s.results.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(settled("CommonEventKey_Push_Msg"));
    }

    @Test
    public void qqGroupOfThisChannel() throws Exception {
        // Before the QQ config has been fetched, joining answers false.
        assertFalse(sdk.joinQQGroup());
        sdk.getQQConfig();
        SdkTestSupport.Result config = settled("CommonEventKey_QQ");
        assertEquals(10200, config.code());
        assertEquals("k10neonplayers", extra(config).getJSONObject("Extra").getString("QQGroup_Key"));
        assertTrue(sdk.joinQQGroup());
        // Joining starts an activity whose data ends with the group key, URL-encoded after k=.
        assertTrue(shadowOf(s.game).getNextStartedActivity().getDataString().endsWith("k%3Dk10neonplayers"));
        // checkActivities makes a start with no matching handler fail, and no app in the test
        // handles the link, so joining now answers false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(sdk.joinQQGroup());
    }

    @Test
    public void qqConfigWithoutActiveGroupOrWithBadSignatureFails() throws Exception {
        // Two other channel ids and a wrong secret must each fail with 10201. Each value is
        // restored before the next case so that only one thing differs at a time.
        String[][] cases = {{"ChannelId", "20"}, {"ChannelId", "99"}, {"AppSecret", "wrong"}};
        for (String[] c : cases) {
            String kept = TPFSdk.getInstance().getTpfSdkConfigParam(c[0]);
            TPFSdk.getInstance().getTpfConfig().put(c[0], c[1]);
            sdk.getQQConfig();
            // The case value serves as the assertion message, naming the case that failed.
            assertEquals(c[1], 10201, settled("CommonEventKey_QQ").code());
            TPFSdk.getInstance().getTpfConfig().put(c[0], kept);
        }
    }

    @Test
    public void proxyRefusesBadSignatures() throws Exception {
        // A wrong secret makes both proxy calls fail with -1, and the config's secret is put back
        // at the end.
        TPFSdk.getInstance().getTpfConfig().put("AppSecret", "wrong");
        sdk.getAnnouncements("{}");
        assertEquals(-1, settled("CommonEventKey_Announcement").code());
        sdk.getMailsDetailInfo("101");
        assertEquals(-1, settled("CommonEventKey_Mail_Detail").code());
        TPFSdk.getInstance().getTpfConfig().put("AppSecret", "neon-app-secret");
    }

    @Test
    public void giftCardAndActivationCode() throws Exception {
        // Gift card and activation results are both reported under the kind giftCode and are told
        // apart by their code.
        sdk.useGiftCard("{\"card\":\"GIFT-WELCOME\"}");
        assertEquals(10230, settled("giftCode").code());
        sdk.checkActivateCodeStatus();
        assertEquals("账号未激活", settled("giftCode").msg());
        // Using a code gives 10232 and a later check gives 10234. A second code then gives 10233
        // with the already-activated message.
        sdk.useActivateCode("{\"card\":\"ACT-0001\"}");
        assertEquals(10232, settled("giftCode").code());
        sdk.checkActivateCodeStatus();
        assertEquals(10234, settled("giftCode").code());
        sdk.useActivateCode("{\"card\":\"ACT-0002\"}");
        SdkTestSupport.Result again = settled("giftCode");
        assertEquals(10233, again.code());
        assertEquals("已经激活过", again.msg());
    }

    @Test
    public void giftCardRetCodeMessages() throws Exception {
        // Each pair holds a card and its expected message. An empty message means success with
        // 10230; any other text means failure with 10231 and that text. GIFT-ONCE appears twice,
        // so its second use fails as already used.
        String[][] cases = {{"NO-SUCH", "使用失败，没有该礼包卡"}, {"GIFT-ONCE", ""},
                {"GIFT-ONCE", "使用失败，这个礼包卡已经被用过"}, {"GIFT-ONCE-B", "使用礼包码失败，已经领取过该类型礼包卡。"},
                {"GIFT-BOUND", "使用失败，这个礼包卡已绑定其他账号"}, {"GIFT-ROLE", "使用失败，这个礼包卡已绑定角色其他ID"},
                {"GIFT-ZONE2", "使用失败，当前服务器无法使用该礼包卡"}, {"GIFT-CH20", "使用失败，这张卡无法在当前渠道使用"},
                {"GIFT-OLD", "使用礼包码失败，已经过期。"}, {"GIFT-FULL", "使用礼包码失败，卡超过最大使用次数限制"}};
        for (String[] c : cases) {
            sdk.useGiftCard("{\"card\":\"" + c[0] + "\"}");
            SdkTestSupport.Result result = settled("giftCode");
            assertEquals(c[0], c[1].isEmpty() ? 10230 : 10231, result.code());
            assertEquals(c[0], c[1], result.msg());
        }
    }
}
