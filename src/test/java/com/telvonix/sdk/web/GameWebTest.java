/*
 * Tests the in-game web view and the questionnaire reward. A role is submitted before each test
 * because openWeb adds the role's fields to some links. The web view, loading GIF, buttons and
 * container are looked up in the game activity. Their behaviour is checked through Robolectric's
 * ShadowWebView: loaded URL, chrome client, goBack and reload counts, and registered JavaScript
 * interfaces. Finishing and pausing the game activity tears the view down, which the first test
 * checks by calling finishGame() itself before @After repeats it.
 */
package com.telvonix.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameWebTest {
    /**
     * The role name contains a space and an ampersand, so the test can check they are
     * percent-encoded in the link as %20 and %26.
     */
    private static final String ROLE = "{\"RoleId\":\"r1\",\"RoleName\":\"Neo & Co\",\"RoleLevel\":\"12\",\"ZoneId\":\"1\"}";
    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();
    private SdkTestSupport s;

    @Before
    public void start() throws Exception {
        s = SdkTestSupport.startGame();
        sdk.submitInfo(ROLE);
    }

    @After
    public void finishGame() {
        // the view is torn down when the game activity finishes
        s.game.finish();
        s.gameController.pause();
    }

    private WebView web() {
        // Returns null once the game activity has torn the web view down.
        return s.game.findViewById(R.id.x5_webview);
    }

    @Test
    public void openWebShowsPagesWithButtonsAndFileChooser() throws Exception {
        sdk.openWeb("{\"type\":3,\"url\":\"http://127.0.0.1:18531/notice\"}");
        WebView web = web();
        ShadowWebView shadow = shadowOf(web);
        ImageView loading = s.game.findViewById(R.id.gif_loading_iv);
        // The GIF is loaded asynchronously by Glide, so the main looper is idled repeatedly until
        // the GifDrawable is set.
        while (!(loading.getDrawable() instanceof GifDrawable)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("http://127.0.0.1:18531/notice", shadow.getLastLoadedUrl());
        // Reporting progress 100 through the chrome client must hide the loading GIF.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());

        // With canGoBack set to true, one back click must give exactly one goBack, and one reload
        // click exactly one reload.
        shadow.setCanGoBack(true);
        s.game.findViewById(R.id.ib_back).performClick();
        s.game.findViewById(R.id.ib_reload).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        s.game.findViewById(R.id.ib_close).performClick();
        // Closing hides the container three levels above the WebView, not the WebView itself.
        assertEquals(View.GONE, ((View) web.getParent().getParent().getParent()).getVisibility());

        // type 2 after close: the same view shows again, the role's parameters appended to the link's own
        sdk.openWeb("{\"type\":2,\"url\":\"http://127.0.0.1:18531/kefu?lang=zh\"}");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, ((View) web.getParent().getParent().getParent()).getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18531/kefu?lang=zh"
                + "&account=&player_id=r1&role_name=Neo%20%26%20Co&server_id=1&pf_type=10&device_num="));

        // The one-element array lets the lambda store the picked URIs, since a captured local
        // variable must be effectively final.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, callback, null));
        // Returning true means the chooser was opened with startActivityForResult, using
        // GameCompSDK's request code.
        ShadowActivity.IntentForResult chooser = shadowOf(s.game).getNextStartedActivityForResult();
        assertEquals(GameCompSDK.REQUEST_CODE_FILE_CHOOSE, chooser.requestCode);
        // The RESULT_OK result's data URI must be handed to the callback as the single picked
        // file.
        shadowOf(s.game).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/7")));
        assertEquals("content://pics/7", picked[0][0].toString());

        finishGame();
        // After the game activity finishes and pauses, the view is gone from its hierarchy and
        // destroy() has been called on it.
        assertNull(s.game.findViewById(R.id.x5_webview));
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void questionnaireRewardArrivesAsMail() throws Exception {
        // Type 1 with registerTime 0 asks for the questionnaire link, which arrives in the
        // result's Extra.url.
        sdk.getWebUrls("{\"type\":1,\"registerTime\":0}");
        SdkTestSupport.settle();
        SdkTestSupport.Result link = s.last("CommonEventKey_WEB_URL");
        assertEquals(0, link.code());
        String url = new JSONObject(link.info()).getJSONObject("Extra").getString("url");
        assertEquals("http://127.0.0.1:18531/questionnaire/q201", url);

        sdk.openWeb("{\"type\":1,\"url\":\"" + url + "\"}");
        assertEquals(url, shadowOf(web()).getLastLoadedUrl());
        // The page's bridge is the object registered under the JavaScript name "tpfWeb". It is
        // called by reflection with the questionnaire id from the link, q201, as the page itself
        // would call it.
        Object tpfWeb = shadowOf(web()).getJavascriptInterface("tpfWeb");
        java.lang.reflect.Method reward = tpfWeb.getClass().getMethod("onRewardForQuestionnaire", String.class);
        // setAccessible lets the call through when the bridge's class is not public.
        reward.setAccessible(true);
        reward.invoke(tpfWeb, "q201");
        SdkTestSupport.settle();

        sdk.getMailsBriefInfo(103);
        SdkTestSupport.settle();
        JSONObject brief = new JSONObject(s.last("CommonEventKey_Mail_Brief").info()).getJSONObject("Extra");
        // The reward must be delivered as a mail whose title is the first entry of the brief mail
        // list.
        assertEquals("Questionnaire reward", brief.getJSONArray("list").getJSONObject(0).getString("title"));
    }
}
