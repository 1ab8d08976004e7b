/*
 * Keeps the SDK's single shared state: the config read from an asset JSON file, the chosen server
 * environment, the current activity and application, and two listener lists. The application calls
 * attachBaseContext and then onCreate, which load the config and apply the saved environment by
 * writing its hosts into TPFUrl.Host. The game activity then calls init, which hands the activity
 * to every module. Lifecycle calls and module results are forwarded to every registered listener
 * in the order added. Payment and game-request calls wrap their JSON text in TPFSdkInfo and pass
 * it on to the payment classes or a proxy request.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.listen.ITPFActivityListener;
import com.telvonix.sdk.listen.ITPFSdkListener;
import com.telvonix.sdk.module.TPFAd;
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
import com.telvonix.sdk.net.BaseProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.net.pay.PaymentService;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK核心：配置、环境、插件、生命周期与结果分发。
 */
public class TPFSdk {
    private static final String TAG = "TPFSdk";
    /**
     * Read from the app's assets by loadConfig; if it is missing, config stays as it was.
     */
    private static final String CONFIG_FILE = "tpf_sdk_config.json";
    /**
     * Preference key of the saved environment name, written by switchEnv and read in onCreate.
     */
    private static final String KEY_ENV = "tpf_env";
    /**
     * Preference key holding true or false as text, written by onUserProtocol and read in
     * onCreate.
     */
    private static final String KEY_USER_PROTOCOL = "tpf_user_protocol";
    private static final TPFSdk INSTANCE = new TPFSdk();

    /**
     * Copy-on-write lists let a listener add or remove listeners while being called; each loop
     * below walks the list as it was when the loop began.
     */
    private final List<ITPFSdkListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<ITPFActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so runOnMainThread runs its work on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    /**
     * Set by init; getContext returns null until the activity has called init.
     */
    private Activity activity;
    /**
     * Starts empty and is replaced by loadConfig; getTpfConfig hands out this same object.
     */
    private TPFSdkInfo config = new TPFSdkInfo();
    /**
     * Name of the applied environment; stays null until applyEnv finds an entry.
     */
    private String envName;

    public static TPFSdk getInstance() {
        return INSTANCE;
    }

    //region config

    private void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // Sizes the buffer from available() and reads until that many bytes are in; only those
            // bytes are parsed as UTF-8 JSON.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            config = new TPFSdkInfo(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On a missing or unreadable file the previous config stays and only an error is
            // logged.
            TPFLog.e(TAG, "no " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    /**
     * Returns the live object, so a caller's put changes what every getter here reads afterwards.
     */
    public TPFSdkInfo getTpfConfig() {
        return config;
    }

    public String getTpfSdkConfigParam(String key) {
        return config.getString(key);
    }

    public String getAppID() {
        return config.getString("AppId");
    }

    public String getAppIDEx() {
        return getAppID();
    }

    public String getChannelID() {
        return config.getString("ChannelId");
    }

    public String getChannelIDEx() {
        return getChannelID();
    }

    public String getSubChannelID() {
        return config.getString("SubChannelId");
    }

    public String getAppKey() {
        return config.getString("AppKey");
    }

    public String getAppSecret() {
        return config.getString("AppSecret");
    }

    public int getSDKVersionCode() {
        // A missing SdkVersionCode gives 0 rather than null.
        Integer code = config.getInt("SdkVersionCode");
        return code == null ? 0 : code;
    }

    public boolean isOfficial() {
        return config.getBoolean("IsOfficial");
    }

    public String getDeviceId() {
        return TPFDevice.getUniqueDeviceId(false);
    }

    public String getDeviceBrand() {
        return TPFDevice.getDeviceBrand();
    }

    /**
     * @return 当前环境（名称和各服务器地址）的JSON文本
     */
    public String getEnvConfig() {
        // Copies the current environment's entry and adds its name; when there is no entry for
        // envName, the result is an empty object with only name added.
        JSONObject env = config.getJson("Environments").optJSONObject(envName);
        TPFSdkInfo info = new TPFSdkInfo(env == null ? "{}" : env.toString());
        info.put("name", envName);
        return info.toString();
    }

    /**
     * 切换到配置中的另一环境，并保存（重启后仍有效）。
     */
    public void switchEnv(String name) {
        JSONObject envs = config.getJson("Environments");
        // Unknown names are rejected before anything is saved, so a bad name is never kept across
        // restarts.
        if (envs == null || !envs.has(name)) {
            TPFLog.e(TAG, "no environment " + name);
            return;
        }
        // Saved first, then applied; the new hosts hold for requests made from now on.
        SPUtils.getInstance().put(KEY_ENV, name);
        applyEnv(name);
    }

    private void applyEnv(String name) {
        JSONObject envs = config.getJson("Environments");
        if (envs == null) {
            return;
        }
        // A name not in the config falls back to DefaultEnv; if that has no entry either, nothing
        // changes and the hosts keep their earlier values.
        if (!envs.has(name)) {
            name = config.getString("DefaultEnv");
        }
        JSONObject env = envs.optJSONObject(name);
        if (env == null) {
            return;
        }
        // envName changes only once an entry is found; a host missing from the entry becomes an
        // empty string, optString's default.
        envName = name;
        TPFUrl.Host.TPF_PROXY = env.optString("TPF_PROXY");
        TPFUrl.Host.NEW_TPF_PROXY = env.optString("NEW_TPF_PROXY");
        TPFUrl.Host.TPF_LOGIN = env.optString("TPF_LOGIN");
        TPFUrl.Host.OFFICIAL = env.optString("OFFICIAL");
        TPFUrl.Host.ORDER = env.optString("ORDER");
        TPFLog.d(TAG, "environment " + name);
    }

    //endregion

    //region plug-ins

    /**
     * 用配置 Plugins 中该模块的类名，通过 (Activity) 构造方法创建插件；类不存在时返回 null。
     */
    public Object createPlugin(String module, Activity activity) {
        JSONObject plugins = config.getJson("Plugins");
        // optString with a null default gives null for a module with no entry, so no class is
        // loaded.
        String className = plugins == null ? null : plugins.optString(module, null);
        if (className == null) {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly one Activity; getConstructor
            // finds no other.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ClassNotFoundException e) {
            TPFLog.e(TAG, "plug-in " + className + " of " + module + " is absent");
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as a missing constructor or one that throws, are
            // logged with their cause and give null.
            TPFLog.e(TAG, "plug-in " + className + " failed: " + e.getCause());
        }
        return null;
    }

    public void init(Activity activity) {
        // Stored before the modules are initialised, so a module calling getContext during its own
        // init sees this activity.
        this.activity = activity;
        TPFUser.getInstance().init(activity);
        TPFPay.getInstance().init(activity);
        TPFPluginPay.getInstance().init(activity);
        TPFAd.getInstance().init(activity);
        TPFExchangeCode.getInstance().init(activity);
        TPFGameComponents.getInstance().init(activity);
        TPFQQ.getInstance().init(activity);
        TPFKVStorage.getInstance().init(activity);
        TPFPluginDownload.getInstance().init(activity);
        TPFPluginGeography.getInstance().init(activity);
        TPFPluginLogin.getInstance().init(activity);
        TPFPluginScan.getInstance().init(activity);
        TPFPush.getInstance().init(activity);
        TPFShare.getInstance().init(activity);
    }

    public Activity getContext() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        mainHandler.post(runnable);
    }

    //endregion

    //region application

    public void attachBaseContext(Application app, Context base) {
        application = app;
        // Loaded here because attachBaseContext comes before onCreate, so the config is in place
        // when onCreate applies the environment.
        loadConfig(base);
    }

    public void onCreate(Application app) {
        application = app;
        // A saved name that is missing or no longer configured goes through applyEnv's DefaultEnv
        // fallback.
        applyEnv(SPUtils.getInstance().getString(KEY_ENV));
        // Device identifiers are collected at start only if agreement was saved earlier;
        // parseBoolean reads a missing value as false.
        if (Boolean.parseBoolean(SPUtils.getInstance().getString(KEY_USER_PROTOCOL))) {
            TPFDevice.collect(app);
        }
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
    }

    public void onLowMemory(Application app) {
    }

    public void onTrimMemory(Application app, int level) {
    }

    /**
     * 玩家是否同意游戏的用户协议（保存）；同意后才采集设备标识。
     */
    public void onUserProtocol(boolean agreed) {
        // Saved as text so onCreate can read it back with parseBoolean on the next start.
        SPUtils.getInstance().put(KEY_USER_PROTOCOL, String.valueOf(agreed));
        if (agreed) {
            TPFDevice.collect(application);
        }
    }

    //endregion

    //region activity

    public void setActivityListener(ITPFActivityListener listener) {
        // Added without a duplicate check, so a listener set twice gets every call twice.
        activityListeners.add(listener);
    }

    public void removeActivityListener(ITPFActivityListener listener) {
        activityListeners.remove(listener);
    }

    /**
     * Each lifecycle method below forwards the same call to every activity listener, in the order
     * they were added.
     */
    public void onCreate() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onCreate();
        }
    }

    public void onStart() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onStart();
        }
    }

    public void onResume() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
    }

    public void onRestart() {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged, with no filtering by request code, so each listener must pick out
        // its own requests.
        for (ITPFActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ITPFActivityListener listener : activityListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public void onLaunchCreate(Activity activity) {
    }

    public void onLaunchNewIntent(Intent intent) {
    }

    //endregion

    //region results

    public void setSdkListener(ITPFSdkListener listener) {
        // Added without a duplicate check, so a listener set twice hears every result twice.
        sdkListeners.add(listener);
    }

    public void removeSdkListener(ITPFSdkListener listener) {
        sdkListeners.remove(listener);
    }

    public void onLoginResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onLoginResult(code, msg, info);
        }
    }

    public void onLogoutResult(int code, String msg, TPFSdkInfo info) {
        // The login session is cleared before any listener is told of the logout.
        TPFLogin.getInstance().clearSession();
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onLogoutResult(code, msg, info);
        }
    }

    public void onPaymentResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onPaymentResult(code, msg, info);
        }
    }

    public void onRegisterResultEx(int code, String msg, TPFSdkInfo info, JSONObject ext) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onRegisterResultEx(code, msg, info, ext);
        }
    }

    public void onVerifyCode(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onVerifyCode(code, msg, info);
        }
    }

    public void onVerifyCodeCheckResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onVerifyCodeCheckResult(code, msg, info);
        }
    }

    public void onPwdChangeResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onPwdChangeResult(code, msg, info);
        }
    }

    public void onBindAccountResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onBindAccountResult(code, msg, info);
        }
    }

    public void onGiftCodeResult(int code, String msg, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onGiftCodeResult(code, msg, info);
        }
    }

    public void onCommonResult(int code, String msg, String eventKey, TPFSdkInfo info) {
        for (ITPFSdkListener listener : sdkListeners) {
            listener.onCommonResult(code, msg, eventKey, info);
        }
    }

    //endregion

    //region payment

    /**
     * 渠道的支付（官方渠道打开支付界面）。
     */
    public void doPay(String payParams) {
        // The JSON text is wrapped whole and handed to TPFPay, which opens the payment screen on
        // the official channel.
        TPFPay.getInstance().pay(new TPFSdkInfo(payParams));
    }

    /**
     * 不经支付界面，用给定的支付方式（"1" 微信，"2" 支付宝）创建订单并支付。
     */
    public void doPay(String payParams, String payMethod) {
        TPFSdkInfo info = new TPFSdkInfo(payParams);
        // The method is added to the parameters here, so the caller's JSON need not hold
        // PayMethod.
        info.put("PayMethod", payMethod);
        PaymentService.getInstance().createOrder(info);
    }

    /**
     * 用参数中的 PayMethod 创建订单并支付。
     */
    public void doSinglePay(String payParams) {
        // Unlike the two-argument doPay, the payment method must already be in the JSON text.
        PaymentService.getInstance().createOrder(new TPFSdkInfo(payParams));
    }

    public void prePay(String info) {
        PaymentService.getInstance().prePay(new TPFSdkInfo(info));
    }

    public void queryOrder(String info) {
        PaymentService.getInstance().queryOrder(new TPFSdkInfo(info));
    }

    public void queryOrderAndConfirm(String info) {
        PaymentService.getInstance().queryOrderAndConfirm(new TPFSdkInfo(info));
    }

    public void queryOrderList(String info) {
        PaymentService.getInstance().queryOrderList(new TPFSdkInfo(info));
    }

    public void confirmOrder(String info) {
        PaymentService.getInstance().confirmOrder(new TPFSdkInfo(info));
    }

    //endregion

    /**
     * 游戏请求：经TPF代理（game 服务 gameReq）把 info 和角色发给游戏服务器，
     * 应答以 onCommonResult(0 或 -1, msg, "CommonEventKey_Game_Req", info) 报告，info 的 Extra 为应答。
     */
    public void sendGameReq(final TPFSdkInfo info) {
        new BaseProxyRequest("700080100", "700080", "game", "gameReq") {
            @Override
            protected void getReqBody(JSONArray bodyArray) {
                // Runs when the request is posted, so the user id and role are those TPFLogin
                // holds at that moment.
                GameInfo role = TPFLogin.getInstance().getGameInfo();
                TPFSdkInfo body = new TPFSdkInfo();
                body.put("appId", getAppIDEx());
                body.put("channelId", getChannelIDEx());
                body.put("userId", TPFLogin.getInstance().getUserId());
                TPFSdkInfo roleInfo = new TPFSdkInfo();
                roleInfo.put("roleId", role.roleId);
                roleInfo.put("roleName", role.roleName);
                roleInfo.put("roleLevel", role.roleLevel);
                roleInfo.put("zoneId", role.zoneId);
                body.put("role", roleInfo.toJson());
                body.put("info", info.toJson());
                // One body object goes into the array, holding appId, channelId, userId, the role
                // and the caller's info as nested JSON.
                bodyArray.put(body.toJson());
            }

            @Override
            protected TPFHttpCallback callback() {
                // The same info object that went into the body is handed to commonResult with the
                // event key.
                return commonResult("CommonEventKey_Game_Req", info);
            }
        }.post();
    }
}
