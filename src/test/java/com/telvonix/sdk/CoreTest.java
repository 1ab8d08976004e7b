/*
 * Robolectric tests of the SDK core as the game reaches it through the TPFUnitySdk singleton and
 * TPFSdk. Most tests begin with SdkTestSupport.startGame, which runs the splash into GameActivity
 * and records every result the game gets. The assertions read those records or the SDK's getters.
 * The cases cover lifecycle fan-out, result delivery beside other listeners, the kept environment,
 * identifiers gated by the user agreement, debug logging, role info and HTTP failure codes.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.TPFDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();

    @Test
    public void startReachesEveryActivityListener() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Both listeners are registered before the game starts. This checks that a second
        // registration adds to the first rather than replacing it, and that create, start and
        // resume reach both during startGame.
        TPFSdk.getInstance().setActivityListener(recorder(first));
        TPFSdk.getInstance().setActivityListener(recorder(second));
        SdkTestSupport support = SdkTestSupport.startGame();
        assertEquals(RuntimeEnvironment.getApplication(), TPFSdk.getInstance().getApplication());
        assertEquals(support.game, TPFSdk.getInstance().getContext());
        // The configuration change is fed straight to the activity. The controller then drives the
        // remaining callbacks in the order the expected list records.
        support.game.onConfigurationChanged(new Configuration());
        support.gameController.newIntent(new Intent()).pause().stop().destroy();
        List<String> expected = List.of("create", "start", "resume", "configuration", "newIntent", "pause",
                "stop", "destroy");
        assertEquals(expected, first);
        assertEquals(expected, second);
    }

    /**
     * Appends one fixed word per callback, so the order and count of calls can be compared as a
     * single list.
     */
    private static TPFDefaultActivityListener recorder(List<String> calls) {
        return new TPFDefaultActivityListener() {
            @Override
            public void onCreate() {
                calls.add("create");
            }

            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }

            @Override
            public void onNewIntent(Intent intent) {
                calls.add("newIntent");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                calls.add("configuration");
            }
        };
    }

    @Test
    public void everyResultReachesTheGameAlsoBesideOtherListeners() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        List<Integer> other = new ArrayList<>();
        // This listener overrides only onLoginResult, so of the ten results below it records just
        // the login code 4. The game's callback must still get all ten.
        TPFSdk.getInstance().setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onLoginResult(int code, String msg, TPFSdkInfo info) {
                other.add(code);
            }
        });
        TPFSdk core = TPFSdk.getInstance();
        TPFSdkInfo info = new TPFSdkInfo("{\"a\":1}");
        core.onLoginResult(4, "m", info);
        core.onLogoutResult(8, "m", null);
        core.onPaymentResult(10, "m", info);
        // Here the data travels in the JSONObject argument rather than in a TPFSdkInfo, and the
        // game receives that object's text as info.
        core.onRegisterResultEx(10010, "m", null, new JSONObject("{\"Id\":\"7\"}"));
        core.onVerifyCode(10022, "m", null);
        core.onVerifyCodeCheckResult(10110, "m", null);
        core.onPwdChangeResult(10040, "m", null);
        core.onBindAccountResult(10050, "m", null);
        core.onGiftCodeResult(10230, "m", null);
        core.onCommonResult(0, "m", "CommonEventKey_X", info);
        assertEquals(List.of(4), other);
        assertEquals(10, support.results.size());
        // The first record shows the mapping for login: the kind is login, the code and message
        // are kept, and the info is its JSON text.
        assertEquals(new SdkTestSupport.Result("login", 4, "m", "{\"a\":1}"), support.results.get(0));
        assertEquals("{\"Id\":\"7\"}", support.last("register").info());
        assertEquals(0, support.last("CommonEventKey_X").code());
    }

    @Test
    public void environmentComesFromTheConfigAndIsKept() throws Exception {
        SdkTestSupport.startGame();
        // Before any switch, the environment named in the config is active.
        assertEquals("release", new JSONObject(sdk.getEnvironConfig()).getString("name"));

        sdk.switchEnv("test");
        // An unknown name is ignored, so the test environment stays active.
        sdk.switchEnv("no-such-env");
        JSONObject env = new JSONObject(sdk.getEnvironConfig());
        assertEquals("test", env.getString("name"));
        // Switching rewrites the static hosts in TPFUrl.Host from the fields of the environment.
        assertEquals(env.getString("TPF_PROXY"), TPFUrl.Host.TPF_PROXY);
        // Clearing the host shows that the values asserted below are written again by onCreate,
        // not left over from switchEnv.
        TPFUrl.Host.TPF_PROXY = null;
        // a restart: the Application is created again and reads the kept environment
        sdk.onCreate(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:18531/test/proxy", TPFUrl.Host.TPF_PROXY);
        assertEquals("http://127.0.0.1:18531/test/order", TPFUrl.Host.ORDER);
    }

    @Test
    public void deviceIdentifiersOnlyAfterTheProtocolIsAgreed() throws Exception {
        SdkTestSupport.startGame();
        assertEquals("", sdk.getDeviceId());
        assertEquals("", sdk.getAndroidId());
        sdk.onUserProtocol(true);
        String id = sdk.getDeviceId();
        assertFalse(id.isEmpty());
        // The device id the SDK reports is TPFDevice's unique id without hashing.
        assertEquals(id, TPFDevice.getUniqueDeviceId(false));
        // kept: the next start collects the same id
        sdk.onCreate(RuntimeEnvironment.getApplication());
        assertEquals(id, sdk.getDeviceId());
    }

    @Test
    public void debugLogOnlyAfterEnableDebug() {
        // This test skips startGame, and clearing ShadowLog leaves only the lines from the two
        // submitInfo calls.
        ShadowLog.clear();
        sdk.submitInfo("quiet");
        sdk.enableDebug();
        sdk.submitInfo("loud");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPFUnitySdk")) {
            logged.add(item.type + item.msg);
        }
        // item.type is the priority, so Log.DEBUG, which is 3, joined with the text gives
        // 3submit:loud. The quiet call before enableDebug must leave no line.
        assertEquals(List.of(Log.DEBUG + "submit:loud"), logged);
    }

    @Test
    public void roleInfoIsKeptAndUserEmptyBeforeLogin() throws Exception {
        SdkTestSupport.startGame();
        // Before any login the user id and token are empty, and the submitted info is an empty
        // object.
        assertEquals("", sdk.getUserId());
        assertEquals("", sdk.getToken());
        assertEquals("{}", sdk.getSubmitInfo());
        String role = "{\"RoleId\":\"r1\",\"RoleName\":\"Neo\",\"RoleLevel\":\"7\",\"ZoneId\":\"z2\"}";
        sdk.submitInfo(role);
        assertEquals(role, sdk.getSubmitInfo());
        // The role JSON is kept word for word and also parsed into TPFLogin's game info, where
        // zoneId takes the value of ZoneId.
        assertEquals("z2", com.telvonix.sdk.net.login.TPFLogin.getInstance().getGameInfo().zoneId);
    }

    @Test
    public void channelMethodsTheUserPlugInLacksAnswerNo() throws Exception {
        SdkTestSupport support = SdkTestSupport.startGame();
        // For this channel getUserInfo answers false and reports nothing to the game.
        assertFalse(sdk.getUserInfo());
        assertTrue(support.results.isEmpty());
    }

    @Test
    public void requestErrorsReachOnFailure() throws Exception {
        SdkTestSupport.startGame();
        List<String> failures = new ArrayList<>();
        TPFHttpCallback callback = new TPFHttpCallback() {
            @Override
            public void onSuccess(String body) {
                failures.add("success " + body);
            }

            @Override
            public void onFailure(int code, String msg) {
                failures.add(String.valueOf(code));
            }
        };
        // One request reaches StubServer at an unknown path and fails with HTTP status 404. The
        // other goes to port 1, and its connection failure arrives as -1.
        request("http://127.0.0.1:18531/no-such-server", callback).get();
        request("http://127.0.0.1:1/closed", callback).get();
        // settle waits for both requests. Their order is not fixed, hence containsAll.
        SdkTestSupport.settle();
        assertEquals(2, failures.size());
        assertTrue(failures.containsAll(List.of("404", "-1")));
    }

    /**
     * Minimal BaseRequest that supplies only the url and the callback; the caller then calls get
     * on it.
     */
    private static BaseRequest request(String url, TPFHttpCallback callback) {
        return new BaseRequest() {
            @Override
            protected String url() {
                return url;
            }

            @Override
            protected TPFHttpCallback callback() {
                return callback;
            }
        };
    }
}
