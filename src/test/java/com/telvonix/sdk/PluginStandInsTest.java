/*
 * Robolectric tests of plug-in backed features reached through TPFUnitySdk: ads, sign-in by
 * method, QR scanning of a picture, live weather and push tags. Each test starts the game with
 * SdkTestSupport and reads the newest result of one kind. Ads, scan and push report at once, while
 * sign-in and weather need settle first. GraphicsMode NATIVE gives real bitmaps, so a QR code
 * drawn into one survives PNG compression and can be read back.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvonix.sdk.official.ui.RealNameActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Ads, third-party sign-in, QR scan, weather and push through TPFUnitySdk, with their plug-ins' stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginStandInsTest {
    private final TPFUnitySdk sdk = TPFUnitySdk.getInstance();

    /**
     * Results of one kind in arrival order, each written as its code, a space and its message.
     */
    private List<String> events(SdkTestSupport game, String kind) {
        return game.results.stream().filter(r -> r.kind().equals(kind)).map(r -> r.code() + " " + r.msg()).toList();
    }

    @Test
    public void adsGetThePositionIdOfTheConfigAndReportToTheGame() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // Slot 3 maps to the position id in the config. loadAd must report that same id with code
        // 0, without any settle.
        String posId = sdk.getAdPosId(3);
        assertEquals("neon_reward_video_7003", posId);
        sdk.loadAd(3, "{}");
        SdkTestSupport.Result loaded = game.last("CommonEventKey_Ad");
        assertEquals(0, loaded.code());
        assertEquals(posId, new JSONObject(loaded.info()).getString("posId"));
    }

    @Test
    public void loginWithMethodCompletesTheLoginThroughChannelAuth() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // settle lets the sign-in requests finish before the started activity is checked.
        sdk.loginWithMethod("wechat");
        SdkTestSupport.settle();
        // A first login without a real name opens the real-name screen; the next one logs in at once.
        assertEquals(RealNameActivity.class.getName(), shadowOf(game.game).getNextStartedActivity().getComponent().getClassName());
        sdk.loginWithMethod("wechat");
        SdkTestSupport.settle();
        SdkTestSupport.Result result = game.last("login");
        // The second call completes the login with code 4, the current user id and the method in
        // Extra.LoginMethod.
        assertEquals(4, result.code());
        JSONObject info = new JSONObject(result.info());
        assertEquals(sdk.getUserId(), info.getString("UserId"));
        assertEquals("wechat", info.getJSONObject("Extra").getString("LoginMethod"));
    }

    @Test
    public void loginWithAnUnsupportedMethodIsRefused() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // An unknown method is refused twice over: by a toast and by a login result with code 5
        // carrying the same text.
        sdk.loginWithMethod("weibo");
        SdkTestSupport.settle();
        assertEquals("unsupported sign-in method weibo", ShadowToast.getTextOfLatestToast());
        assertEquals("5 unsupported sign-in method weibo", game.last("login").code() + " " + game.last("login").msg());
    }

    /**
     * Writes a 240 by 240 white PNG to a temp file and returns its path. With text, every set
     * module of the QR matrix becomes a black pixel; with null, the picture stays blank.
     */
    private static String picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void scanQRCodeReportsTheCodesText() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // scanQRCode answers true and reports the decoded text with code 0.
        assertTrue(sdk.scanQRCode(new JSONObject().put("image", picture("https://neon.example/gift?code=7001")).toString()));
        SdkTestSupport.Result result = game.last("CommonEventKey_Scan");
        assertEquals(0, result.code());
        assertEquals("https://neon.example/gift?code=7001", new JSONObject(result.info()).getString("text"));
    }

    @Test
    public void scanQRCodeFailsWithoutPictureOrCode() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // A blank picture fails with no QR code and a missing file fails with no picture. Both are
        // reported at once, in call order.
        sdk.scanQRCode(new JSONObject().put("image", picture(null)).toString());
        sdk.scanQRCode("{\"image\":\"/no/such/picture.png\"}");
        assertEquals(List.of("-1 no QR code", "-1 no picture"), events(game, "CommonEventKey_Scan"));
    }

    @Test
    public void liveWeatherReportsTheLocationAndItsWeather() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // The weather result pairs the located city with the weather for that same city and
        // includes a temperature.
        sdk.getLiveWeather();
        SdkTestSupport.settle();
        SdkTestSupport.Result result = game.last("CommonEventKey_Geography");
        assertEquals(0, result.code());
        JSONObject info = new JSONObject(result.info());
        assertEquals("Hangzhou", info.getJSONObject("location").getString("city"));
        assertEquals("Hangzhou", info.getJSONObject("weather").getString("city"));
        assertTrue(info.getJSONObject("weather").has("temperature"));
    }

    @Test
    public void pushTagsAreRegisteredAndReported() throws Exception {
        SdkTestSupport game = SdkTestSupport.startGame();
        // The result's allTags must hold both added tags, checked as quoted strings in the array's
        // text.
        sdk.addPushTags("guild_7", "zone_3");
        SdkTestSupport.Result result = game.last("CommonEventKey_Push");
        assertEquals(0, result.code());
        String tags = new JSONObject(result.info()).getJSONArray("allTags").toString();
        assertTrue(tags.contains("\"guild_7\"") && tags.contains("\"zone_3\""));
    }
}
