/*
 * Exposes the TPF SDK through one lazily created singleton whose methods forward to TPFSdk and its
 * feature modules: user, login, pay, ads, events, push, QQ, key-value storage, downloads, sharing
 * and game components. Creating the instance registers a single TPFUnitySdkListener with TPFSdk.
 * addCallback later points that listener at the game's ITPFListener, so SDK results reach the game
 * through one fixed object. The Application hooks and the Activity lifecycle hooks pass straight
 * through, each logging its name first, except for touch and launch events. Many feature methods
 * wrap a parameter string in a TPFSdkInfo before delegating, while others pass the raw string on.
 */
package com.telvonix.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFAd;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFExchangeCode;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFKVStorage;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPluginDownload;
import com.telvonix.sdk.module.TPFPluginGeography;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.module.TPFPluginScan;
import com.telvonix.sdk.module.TPFPush;
import com.telvonix.sdk.module.TPFQQ;
import com.telvonix.sdk.module.TPFShare;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.NotchUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;

/**
 * 对外接口层，将调用转发到TPF SDK的各个模块
 */
public class TPFUnitySdk {

    private static final String TAG = "TPFUnitySdk";
    /**
     * volatile is needed for the double-checked locking in getInstance(), so another thread cannot
     * see a reference to a partly built instance.
     */
    private static volatile TPFUnitySdk sTpfUnitySdk;
    /**
     * Created with the instance and handed to TPFSdk in the constructor; addCallback only changes
     * what this object forwards to, so TPFSdk keeps the same listener object.
     */
    private final TPFUnitySdkListener sdkListener = new TPFUnitySdkListener();

    /**
     * Registration runs the first time getInstance() is called, so whichever entry point comes
     * first, including the Application hooks, installs the listener as a side effect.
     */
    private TPFUnitySdk() {
        TPFSdk.getInstance().setSdkListener(sdkListener);
    }

    public static TPFUnitySdk getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building an instance and
        // registering a listener twice.
        if (sTpfUnitySdk == null) {
            synchronized (TPFUnitySdk.class) {
                if (sTpfUnitySdk == null) {
                    sTpfUnitySdk = new TPFUnitySdk();
                }
            }
        }
        return sTpfUnitySdk;
    }

    public void enableDebug() {
        TPFLog.enableDebug();
    }

    /**
     * 绑定base context
     *
     * @param app  android app
     * @param base android context
     */
    public void onAttachBaseContext(Application app, Context base) {
        TPFLog.d(TAG, "onSdkAttachContext");
        TPFSdk.getInstance().attachBaseContext(app, base);
    }

    /**
     * 于Application中的onCreate调用
     *
     * @param app android app
     */
    public void onCreate(Application app) {
        TPFLog.d(TAG, "onSdkAppCreate");
        TPFSdk.getInstance().onCreate(app);
    }

    /**
     * 于Application中的onConfigurationChanged调用
     *
     * @param app       android app
     * @param newConfig 配置变更
     */
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        TPFLog.d(TAG, "onSdkAppConfiguration");
        TPFSdk.getInstance().onConfigurationChanged(app, newConfig);
    }

    /**
     * 于Application中的onLowMemory调用
     *
     * @param app android app
     */
    public void onLowMemory(Application app) {
        TPFLog.d(TAG, "onSdkLowMemory");
        TPFSdk.getInstance().onLowMemory(app);
    }

    /**
     * 于Application中的onTrimMemory调用
     *
     * @param app   android app
     * @param level 内存等级
     */
    public void onTrimMemory(Application app, int level) {
        TPFLog.d(TAG, "onSdkTrimMemory");
        TPFSdk.getInstance().onTrimMemory(app, level);
    }

    /**
     * init receives the activity and runs first; TPFSdk.onCreate() takes no argument, so swapping
     * these two calls would run the create step before the SDK has been given the activity.
     */
    public void onCreate(Activity activity) {
        TPFLog.d(TAG, "onSdkCreate");
        TPFSdk.getInstance().init(activity);
        TPFSdk.getInstance().onCreate();
    }

    public void onStart() {
        TPFLog.d(TAG, "onSdkStart");
        TPFSdk.getInstance().onStart();
    }

    public void onResume() {
        TPFLog.d(TAG, "onSdkResume");
        TPFSdk.getInstance().onResume();
    }

    public void onPause() {
        TPFLog.d(TAG, "onSdkPause");
        TPFSdk.getInstance().onPause();
    }

    public void onStop() {
        TPFLog.d(TAG, "onSdkStop");
        TPFSdk.getInstance().onStop();
    }

    public void onDestroy() {
        TPFLog.d(TAG, "onSdkDestroy");
        TPFSdk.getInstance().onDestroy();
    }

    public void onRestart() {
        TPFLog.d(TAG, "onSdkRestart");
        TPFSdk.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        TPFLog.d(TAG, "onNewIntent");
        TPFSdk.getInstance().onNewIntent(intent);
    }

    /**
     * Activity-level overload with no Application argument; it goes to a different TPFSdk method
     * than onConfigurationChanged(Application, Configuration).
     */
    public void onConfigurationChanged(Configuration newConfig) {
        TPFLog.d(TAG, "onSdkConfigurationChanged");
        TPFSdk.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TPFLog.d(TAG, "onSdkActivityResult");
        TPFSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TPFLog.d(TAG, "onRequestPermissionsResult");
        TPFSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwarded without a log line, unlike the lifecycle hooks above.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        TPFSdk.getInstance().dispatchTouchEvent(ev);
    }

    /**
     * Launch-activity hooks forward to their own TPFSdk methods, separate from onCreate(Activity)
     * and onNewIntent.
     */
    public void onLaunchCreate(Activity activity) {
        TPFSdk.getInstance().onLaunchCreate(activity);
    }

    public void onLaunchNewIntent(Intent intent) {
        TPFSdk.getInstance().onLaunchNewIntent(intent);
    }

    /**
     * Returns null for any plugin name, so callers must handle a null result.
     */
    public Object getTPFPluginMgr(String pluginName) {
        return null;
    }

    //region 代理

    public void addCallback(ITPFListener listener) {
        // The listener goes to the shared sdkListener rather than to TPFSdk, which already holds
        // sdkListener from the constructor.
        sdkListener.setListener(listener);
    }

    public int getTpfVersion() {
        return TPFSdk.getInstance().getSDKVersionCode();
    }

    public String getChannelId() {
        return TPFSdk.getInstance().getChannelIDEx();
    }

    /**
     * The same TPFSdk getters supply the app id, key and secret that QQConfigRequest copies and
     * signs its headers with.
     */
    public String getAppID() {
        return TPFSdk.getInstance().getAppIDEx();
    }

    public String getAppKey() {
        return TPFSdk.getInstance().getAppKey();
    }

    public String getAppSecret() {
        return TPFSdk.getInstance().getAppSecret();
    }

    public String getLoginAppKey() {
        // The login app key comes from the SDK configuration entry tpf_login_app_key, not from
        // getAppKey().
        return TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_app_key");
    }

    public String getSubChannelID() {
        return TPFSdk.getInstance().getSubChannelID();
    }

    public boolean isOfficial() {
        return TPFSdk.getInstance().isOfficial();
    }

    public boolean login() {
        return TPFUser.getInstance().login();
    }

    /**
     * 带参数登录，参数为空时使用默认登录
     *
     * @param params 登录参数
     */
    public boolean login(String params) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back to
        // the plain login.
        if (TextUtils.isEmpty(params)) {
            return TPFUser.getInstance().login();
        }
        return TPFUser.getInstance().login(new TPFSdkInfo(params));
    }

    /**
     * @param method 登录方式
     */
    public void loginWithMethod(String method) {
        // Routed to the login plugin rather than TPFUser, with the method string passed through
        // unchanged.
        TPFPluginLogin.getInstance().login(method);
    }

    public boolean logout() {
        return TPFUser.getInstance().logout();
    }

    public boolean exit() {
        return TPFUser.getInstance().exit();
    }

    public boolean getUserInfo() {
        return TPFUser.getInstance().getUserInfo();
    }

    public void openUserCenter() {
        TPFUser.getInstance().openUserCenter();
    }

    public boolean submitInfo(String infoStr) {
        TPFLog.d(TAG, "submit:" + infoStr);
        // One TPFSdkInfo object is first stored in TPFLogin as the game info and then submitted;
        // it is stored whatever submitExtraData returns, and getSubmitInfo reads it back later.
        TPFSdkInfo info = new TPFSdkInfo(infoStr);
        TPFLogin.getInstance().setGameInfo(info);
        return TPFUser.getInstance().submitExtraData(info);
    }

    /**
     * 广告的公共调用接口，包括加载、展示和点击
     */
    public void loadAd(int adType, String params) {
        TPFAd.getInstance().loadAd(adType, params);
    }

    public void showAd(int adType, String params) {
        TPFAd.getInstance().showAd(adType, params);
    }

    public void clickAd(String params) {
        TPFAd.getInstance().clickAd(params);
    }


    public String getAdPosId(int adType) {
        return TPFAd.getInstance().getAdPosId(adType);
    }

    public boolean eventReport(String eventId, String eventType, String eventExtra) {
        // The three arguments become named fields of one record. Example: eventReport("e1",
        // "click", "{}") reports {eventId: e1, eventType: click, eventExtra: {}} as user_event.
        // The method returns true regardless of the report.
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("eventId", eventId);
        info.put("eventType", eventType);
        info.put("eventExtra", eventExtra);
        TPFEventAgent.eventReport("user_event", info);
        return true;
    }

    public boolean eventReport(String info) {
        // This method and the coin and item trade reports wrap the string in TPFSdkInfo and go
        // through eventReport, each under its own fixed event name.
        TPFEventAgent.eventReport("custom_event", new TPFSdkInfo(info));
        return true;
    }

    public boolean coinTradeEvent(String info) {
        TPFEventAgent.eventReport("coin_trade", new TPFSdkInfo(info));
        return true;
    }

    public boolean propTradeEvent(String info) {
        TPFEventAgent.eventReport("item_trade", new TPFSdkInfo(info));
        return true;
    }

    public boolean gameTaskEvent(String info) {
        // From here the game event methods pass the raw string to gameEventReport under a fixed
        // event name; only gameTaskEvent returns a value, and it is always true.
        TPFEventAgent.gameEventReport("game_quest", info);
        return true;
    }

    public void levelEvent(String info) {
        TPFEventAgent.gameEventReport("game_level", info);
    }

    public void adEvent(String info) {
        TPFEventAgent.gameEventReport("ad", info);
    }

    public void heartBeatEvent(String info) {
        TPFEventAgent.gameEventReport("heart", info);
    }

    public void loginEvent(String info) {
        TPFEventAgent.gameEventReport("login", info);
    }

    public void orderEvent(String info) {
        TPFEventAgent.gameEventReport("coin_order", info);
    }

    public void payEvent(String info) {
        TPFEventAgent.gameEventReport("coin_pay", info);
    }
    /**
     * Reported under its own login_track name, separate from the login event above.
     */
    public void loginTrackEvent(String info) {
        TPFEventAgent.gameEventReport("login_track", info);
    }
    //endregion

    /**
     * 如果PayMethod字段为“1”，使用微信支付
     * 如果PayMethod字段为“2”，使用支付宝支付
     * 否则，使用默认支付方式
     *
     * @deprecated 一般不建议使用
     */
    @Deprecated
    public boolean pay(String info) {
        TPFSdkInfo tpfSdkInfo = new TPFSdkInfo(info);
        // A missing PayMethod defaults to "0" and takes the default route. Example:
        // {"PayMethod":"2"} goes to payAli, while {} goes to TPFPay.pay. The method returns true
        // whichever route runs.
        switch (tpfSdkInfo.getString("PayMethod", "0")) {
            case "1":
                TPFPluginPay.getInstance().payWechat(tpfSdkInfo);
                break;
            case "2":
                TPFPluginPay.getInstance().payAli(tpfSdkInfo);
                break;
            default:
                TPFPay.getInstance().pay(tpfSdkInfo);
                break;
        }
        return true;
    }

    /**
     * @deprecated 请使用{@link #doPay(String, String)}
     */
    @Deprecated
    public void doSinglePay(String params) {
        TPFSdk.getInstance().doSinglePay(params);
    }

    /**
     * Both doPay overloads forward to TPFSdk; this one passes an explicit pay method along with
     * the parameters.
     */
    public void doPay(String payParams, String payMethod) {
        TPFSdk.getInstance().doPay(payParams, payMethod);
    }

    public void doPay(String payParams) {
        TPFSdk.getInstance().doPay(payParams);
    }

    /**
     * @deprecated 请使用{@link #doPay(String, String)}
     */
    @Deprecated
    public boolean prePay(String info) {
        // As in queryOrder, queryOrderList and confirmOrder, the returned true is fixed and says
        // nothing about the outcome of the forwarded call.
        TPFSdk.getInstance().prePay(info);
        return true;
    }

    @Deprecated
    public boolean queryOrder(String info) {
        TPFSdk.getInstance().queryOrder(info);
        return true;
    }

    public void queryOrderAndConfirm(String params) {
        TPFSdk.getInstance().queryOrderAndConfirm(params);
    }

    public boolean queryOrderList(String info) {
        TPFSdk.getInstance().queryOrderList(info);
        return true;
    }

    /**
     * @deprecated 请使用{@link #queryOrderAndConfirm(String)}
     */
    @Deprecated
    public boolean confirmOrder(String info) {
        TPFSdk.getInstance().confirmOrder(info);
        return true;
    }

    public boolean resumeNonConsumableOrders(List<String> orderIdList) {
        // The order id list goes to TPFPay unchanged, and this method returns the pay module's own
        // boolean.
        return TPFPay.getInstance().resumeNonConsumableOrders(orderIdList);
    }

    public boolean register(String info) {
        return TPFUser.getInstance().register(new TPFSdkInfo(info));
    }

    public void verifyCode(String info){
        TPFUser.getInstance().verifyCode(new TPFSdkInfo(info));
    }

    public void forgetPwd(String info){
        TPFUser.getInstance().forgetPwd(new TPFSdkInfo(info));
    }

    public void changePwd(String info){
        TPFUser.getInstance().changePwd(new TPFSdkInfo(info));
    }

    public void bindAccount(String info){
        TPFUser.getInstance().bindAccount(new TPFSdkInfo(info));
    }

    public void realNameVerify(String info){
        TPFUser.getInstance().realNameVerify(new TPFSdkInfo(info));
    }

    public void queryRealName(String info){
        // The names differ between layers: queryRealName calls queryAntiAddiction, and
        // queryUserBind below calls checkAccountBind.
        TPFUser.getInstance().queryAntiAddiction(new TPFSdkInfo(info));
    }

    public void queryUserBind(String info){
        TPFUser.getInstance().checkAccountBind(new TPFSdkInfo(info));
    }

    public boolean isSupportStartAuth() {
        // Both auth checks are answered by TPFUser.isSupportMethod with a fixed action name rather
        // than by a dedicated method.
        return TPFUser.getInstance().isSupportMethod("startAuth");
    }

    public boolean isAutoPopAuth() {
        return TPFUser.getInstance().isSupportMethod("autoPopAuth");
    }

    public void jumpToCommunity() {
        TPFUser.getInstance().jumpToCommunity();
    }

    public boolean queryPhoneNum(String info) {
        return TPFUser.getInstance().queryPhoneNum(new TPFSdkInfo(info));
    }

    public boolean fetchPhoneCode(String info) {
        return TPFUser.getInstance().fetchPhoneCode(new TPFSdkInfo(info));
    }

    public boolean checkPhoneCode(String info) {
        return TPFUser.getInstance().checkPhoneCode(new TPFSdkInfo(info));
    }

    public boolean bindPhone(String info) {
        return TPFUser.getInstance().bindPhone(new TPFSdkInfo(info));
    }

    public boolean scanQRCode(String info) {
        return TPFPluginScan.getInstance().scanQRCode(new TPFSdkInfo(info));
    }

    public boolean download(String info) {
        return TPFPluginDownload.getInstance().download(new TPFSdkInfo(info));
    }

    public boolean pauseDownload(String info) {
        return TPFPluginDownload.getInstance().pause(new TPFSdkInfo(info));
    }

    public boolean installApk(String info) {
        return TPFPluginDownload.getInstance().installApk(new TPFSdkInfo(info));
    }

    public boolean queryGiftCode(String info) {
        return TPFUser.getInstance().queryGiftCode(new TPFSdkInfo(info));
    }

    public boolean postGiftCode(String info) {
        return TPFUser.getInstance().postGiftCode(new TPFSdkInfo(info));
    }

    public void agreeProtocol(String info) {
        // Protocol agreement goes to TPFLogin, not TPFUser.
        TPFLogin.getInstance().agreeProtocol(new TPFSdkInfo(info));
    }

    public String getDeviceId() {
        return TPFSdk.getInstance().getDeviceId();
    }

    public String getAndroidId() {
        // Reads the TPFDevice.androidId static field directly, so the result is whatever that
        // field holds at call time.
        return TPFDevice.androidId;
    }

    public String getDeviceBrand() {
        return TPFSdk.getInstance().getDeviceBrand();
    }

    public String getImei() {
        return TPFDevice.getImei();
    }

    public String getEnvironConfig() {
        return TPFSdk.getInstance().getEnvConfig();
    }

    public void switchEnv(String env) {
        TPFSdk.getInstance().switchEnv(env);
    }

    public String readDeviceIdentify() {
        return "";
    }

    public boolean relateAccount() {
        return TPFUser.getInstance().relateAccount();
    }

    public int getCurrentUserType() {
        return TPFUser.getInstance().getCurrentUserType();
    }

    public String getAdChannelId() {
        // Returns the same value as getSubChannelID(), since both read TPFSdk.getSubChannelID().
        return TPFSdk.getInstance().getSubChannelID();
    }

    public void addPushTags(String... tags) {
        // The varargs tags are forwarded as one array.
        TPFPush.getInstance().addTags(tags);
    }

    public void getQQConfig() {
        // Returns nothing; QQConfigRequest reports its result through TPFSdk.onCommonResult under
        // CommonEventKey_QQ, not through a return value.
        TPFQQ.getInstance().getQQConfig();
    }

    public boolean joinQQGroup() {
        return TPFQQ.getInstance().joinQQGroup();
    }

    public String getNotchInfo() {
        return NotchUtils.getNotchInfo();
    }

    public boolean kvSaveGameInfo(String info, long ttl) {
        // Save and batch save wrap the info in TPFSdkInfo and pass ttl along; query and remove
        // pass the raw string.
        return TPFKVStorage.getInstance().kvSaveGameInfo(new TPFSdkInfo(info), ttl);
    }

    public boolean kvQueryGameInfo(String info) {
        return TPFKVStorage.getInstance().kvQueryGameInfo(info);
    }

    public boolean kvRemoveGameInfo(String info) {
        return TPFKVStorage.getInstance().kvRemoveGameInfo(info);
    }

    public boolean kvBatchSaveGameInfo(String info, long ttl) {
        return TPFKVStorage.getInstance().kvBatchSaveGameInfo(new TPFSdkInfo(info), ttl);
    }

    //--- 游戏组件相关
    public void openWeb(String url) {
        TPFGameComponents.getInstance().showWeb(url);
    }

    public void getWebUrls(String info) {
        TPFGameComponents.getInstance().getWebUrls(info);
    }

    public void getAnnouncements(String info) {
        TPFGameComponents.getInstance().getAnnounceList(info);
    }

    public void getMailsBriefInfo(long topId) {
        // The topId value is forwarded unchanged to the game components module.
        TPFGameComponents.getInstance().getMailsBriefInfo(topId);
    }

    public void getMailsDetailInfo(String mailBriefInfo) {
        TPFGameComponents.getInstance().getMailsDetailInfo(mailBriefInfo);
    }

    public void getCustomerServiceConfig() {
        TPFGameComponents.getInstance().getCustomerServiceConfig();
    }

    public void onPushMsgRead(int msgId) {
        TPFGameComponents.getInstance().onPushMsgRead(msgId);
    }
    //--- 游戏组件相关

    public void sendGameRequest(String extraInfo) {
        // The extra info is wrapped in TPFSdkInfo and sent with TPFSdk.sendGameReq.
        TPFSdk.getInstance().sendGameReq(new TPFSdkInfo(extraInfo));
    }

    public String getUserId() {
        return TPFLogin.getInstance().getUserId();
    }

    public String getToken() {
        return TPFLogin.getInstance().getToken();
    }

    public String getSubmitInfo() {
        // Returns the string form of the game info that submitInfo stored in TPFLogin.
        return TPFLogin.getInstance().getGameInfo().toString();
    }

    public void getLiveWeather() {
        TPFPluginGeography.getInstance().getLiveWeather();
    }

    public long getInternalAvailableSize() {
        return TPFDevice.getInternalAvailableSize();
    }

    public void isShareEnable() {
        // Returns nothing; whatever TPFShare.isShareEnable() produces is not passed back by this
        // method.
        TPFShare.getInstance().isShareEnable();
    }

    public void share(String params) {
        TPFShare.getInstance().share(params);
    }

    public void useGiftCard(String params) {
        TPFExchangeCode.getInstance().useGiftCard(params);
    }

    public void useActivateCode(String params) {
        TPFExchangeCode.getInstance().useActivateCode(params);
    }

    public void checkActivateCodeStatus() {
        TPFExchangeCode.getInstance().checkActivateCodeStatus();
    }

    public void onUserProtocol(boolean flag) {
        // The consent flag is forwarded unchanged to TPFSdk.onUserProtocol.
        TPFSdk.getInstance().onUserProtocol(flag);
    }
}
