/*
 * Singleton behind the web components. showWeb parses a JSON argument, builds a target URL by
 * type, lazily adds a full-size WebDisplayView to the current activity's content view and loads
 * it; closeWeb only hides that view. The activity listener destroys the view when the activity
 * finishes and routes file-chooser results to whichever ValueCallback is pending. The other
 * methods each post one server request, and startTimerToQueryPushMsg polls push messages
 * immediately and then every three minutes on a main-looper Handler.
 */
package com.telvonix.sdk.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.web.request.CustomerServiceConfigRequest;
import com.telvonix.sdk.web.request.GetAnnounceRequest;
import com.telvonix.sdk.web.request.MailsBriefInfoRequest;
import com.telvonix.sdk.web.request.MailsDetailInfoRequest;
import com.telvonix.sdk.web.request.PushReadRequest;
import com.telvonix.sdk.web.request.QueryPushMsgRequest;
import com.telvonix.sdk.web.request.QuestionnaireLinkRequest;
import com.telvonix.sdk.web.view.WebDisplayView;

import java.util.HashMap;

public final class GameCompSDK {

    /**
     * Request code that onActivityResult matches; a file chooser started with any other code never
     * reaches the stored callbacks.
     */
    public static final int REQUEST_CODE_FILE_CHOOSE = 2030006;

    /**
     * Type values read from the showWeb JSON. Type 2 pages get account and role query parameters,
     * and PushReadRequest maps type 2 to a key.
     */
    public static final int QUESTION_SERVICE = 1;

    public static final int CUSTOMER_SERVICE = 2;

    /**
     * Maps a questionnaire URL to its id. It is filled by storeQuestionnaire, looked up by exact
     * URL in showWeb and kept in memory only.
     */
    private final HashMap<String, String> mQuestionnaireIds = new HashMap<>();

    /**
     * Null until the first showWeb and null again after destroyView. startWebLoad and
     * finishWebLoad dereference it without a check.
     */
    private WebDisplayView mDisplayView;

    /**
     * Set by the first startTimerToQueryPushMsg and never cleared here, so polling cannot be
     * restarted with another type.
     */
    private volatile boolean isStartQuery;

    private Handler mHandler;

    private String mQuestionId;

    /**
     * Pending chooser callbacks for multi-select and single-select; each is cleared after it
     * receives one result.
     */
    private ValueCallback<Uri[]> valueCallbacks;

    private ValueCallback<Uri> uriValueCallback;

    private static volatile GameCompSDK instance = null;

    private GameCompSDK() {}

    public static GameCompSDK getInstance() {
        // Double-checked locking. The outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from each building one; volatile makes the published
        // instance visible to other threads.
        if (instance == null) {
            synchronized (GameCompSDK.class) {
                if (instance == null) {
                    instance = new GameCompSDK();
                }
            }
        }
        return instance;
    }

    void registerActivityCallback(Activity activity) {
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onPause() {
                // Only a finishing activity tears the view down, so the view survives ordinary
                // pauses.
                if (activity.isFinishing()) {
                    destroyView();
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE_FILE_CHOOSE) {
                    if (uriValueCallback == null && valueCallbacks == null) {
                        return;
                    }
                    // A cancelled or empty result becomes null. This value is used only on the
                    // single-select path.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // When both callbacks are set, the multi-select one is answered and the
                    // single-select one is left pending.
                    if (valueCallbacks != null) {
                        onActivityResultAboveL(resultCode, data);
                    } else if (uriValueCallback != null) {
                        uriValueCallback.onReceiveValue(result);
                        uriValueCallback = null;
                    }
                }
            }
        });
    }

    private void createView() {
        if (mDisplayView == null) {
            Activity activity = TPFSdk.getInstance().getContext();
            mDisplayView = new WebDisplayView(activity);
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(mDisplayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void destroyView() {
        if (mDisplayView != null) {
            ViewGroup parent = (ViewGroup) mDisplayView.getParent();
            if (parent != null) {
                parent.removeView(mDisplayView);
            }
            mDisplayView.destroy();
            mDisplayView = null;
        }
    }

    void showWeb(String json) {
        String targetUrl;
        TPFSdkInfo info = new TPFSdkInfo(json);
        int type = info.getInt("type");
        String url = info.getString("url");
        // Type 1 loads url as given and picks the questionnaire id stored for that exact url, or
        // null if none was stored.
        if (type == QUESTION_SERVICE) {
            targetUrl = url;
            mQuestionId = mQuestionnaireIds.get(url);
        } else if (type == CUSTOMER_SERVICE) {
            GameInfo gameInfo = TPFLogin.getInstance().getGameInfo();
            String roleId = gameInfo.roleId;
            String roleName = gameInfo.roleName;
            String zoneId = gameInfo.zoneId;
            // Appends identity parameters to the given URL. A url that already contains '?' gets
            // '&account=…', otherwise it gets '?account=…'; player, role name, server, channel,
            // device id and brand follow, each URI-encoded so spaces or '&' in a role name cannot
            // split the query.
            StringBuilder builder = new StringBuilder(url);
            builder.append(url.contains("?") ? '&' : '?');
            builder.append("account=").append(Uri.encode(TPFLogin.getInstance().getUserId()));
            builder.append("&player_id=").append(Uri.encode(roleId));
            builder.append("&role_name=").append(Uri.encode(roleName));
            builder.append("&server_id=").append(Uri.encode(zoneId));
            builder.append("&pf_type=").append(Uri.encode(TPFSdk.getInstance().getChannelID()));
            builder.append("&device_num=").append(Uri.encode(TPFDevice.getUniqueDeviceId(true)));
            builder.append("&system=").append(Uri.encode(TPFDevice.getDeviceBrand()));
            targetUrl = builder.toString();
        } else {
            targetUrl = url;
        }
        // createView must run first because startWebLoad dereferences the view. History is cleared
        // before loading so back navigation cannot return to a previously shown page.
        createView();
        startWebLoad();
        mDisplayView.clearHistory();
        mDisplayView.loadUrl(targetUrl);
        mDisplayView.setVisibility(View.VISIBLE);
    }

    void closeWeb() {
        if (mDisplayView != null) {
            // Only hides the view; it stays attached and is reused by the next showWeb until the
            // activity finishes.
            mDisplayView.hideWeb();
        }
    }

    void getWebUrl(String json) {
        TPFSdkInfo info = new TPFSdkInfo(json);
        Integer type = info.getInt("type");
        // Only a type of 1 sends the link request. A missing or other type returns with no request
        // and no result.
        if (type != null && type == QUESTION_SERVICE) {
            new QuestionnaireLinkRequest(info).post();
        }
    }

    void getAnnouncements(String json) {
        new GetAnnounceRequest(json).post();
    }

    /**
     * 游戏存放和问卷对应关系的HashMap, 只在游戏运行时有效
     *
     * @param url        游戏配置表中的问卷链接地址
     * @param questionId 问卷id
     */
    public synchronized void storeQuestionnaire(String url, String questionId) {
        mQuestionnaireIds.put(url, questionId);
    }

    /**
     * 获取用户当前的问卷id
     *
     * @return 用户当前的问卷关联id, 返回为null则代表用户未设置
     */
    public synchronized String getRelationId() {
        return mQuestionId;
    }

    /**
     * 获取邮件的简单信息
     *
     * @param offset 起始偏移量
     */
    public void getMailsBriefInfo(long offset) {
        new MailsBriefInfoRequest(offset).post();
    }

    /**
     * 获取邮件详细信息
     *
     * @param mailIds 邮件的id,多个id以逗号分隔
     */
    public void getMailsDetailInfo(String mailIds) {
        if (mailIds != null) {
            // Example: "a,b" gives two ids and "" gives one empty id, and both are sent. ","
            // splits to an empty array and null skips the split, and both end in the -4 params
            // error below.
            String[] ids = mailIds.split(",");
            if (ids.length > 0) {
                new MailsDetailInfoRequest(ids).post();
                return;
            }
        }
        TPFSdk.getInstance().onCommonResult(-4, "params error", "CommonEventKey_Mail_Detail", null);
    }

    /**
     * 获取客服配置信息
     */
    public void getCustomerServiceConfig() {
        new CustomerServiceConfigRequest().post();
    }

    /**
     * 客服消息确认已读
     *
     * @param type 类型 1表示问卷 2表示客服
     */
    public void onPushMsgRead(int type) {
        new PushReadRequest(type).post();
    }

    /**
     * 拉取新消息
     *
     * @param type 消息类型
     */
    private void queryPushMsg(int type) {
        new QueryPushMsgRequest(type).post();
    }

    /**
     * 显示webview加载图标
     */
    public void startWebLoad() {
        mDisplayView.startLoading();
    }

    /**
     * 隐藏webview加载图标
     */
    public void finishWebLoad() {
        mDisplayView.stopLoading();
    }

    /**
     * 开始定时器
     */
    void startTimerToQueryPushMsg(int type) {
        // Queries at once, then schedules the next poll; any later call, whatever its type, is
        // ignored.
        if (!isStartQuery) {
            isStartQuery = true;
            queryPushMsg(type);
            initTimer();
            startTimer(type);
        }
    }

    /**
     * 开始定时器
     */
    private void startTimer(int type) {
        // 3 * 60 * 1000 = 180000 ms. The type rides in Message.what so the handler knows what to
        // query next.
        mHandler.sendEmptyMessageDelayed(type, 3 * 60 * 1000);
    }

    /**
     * 初始化Handler
     */
    private void initTimer() {
        if (mHandler == null) {
            // Main-looper handler whose handleMessage queries and then reschedules itself, forming
            // an endless three-minute chain; it is created only once.
            mHandler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    int type = msg.what;
                    queryPushMsg(type);
                    startTimer(type);
                }
            };
        }
    }

    /**
     * 设置文件选择回调
     */
    public void setValueCallbacks(ValueCallback<Uri[]> uploadMessageAboveL) {
        valueCallbacks = uploadMessageAboveL;
    }

    /**
     * 设置文件选择回调
     */
    public void setValueCallback(ValueCallback<Uri> uploadMessage) {
        uriValueCallback = uploadMessage;
    }

    /**
     * 处理多选文件的选择结果
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any ClipData results with that single Uri.
                // Without RESULT_OK or without an intent, results stays null.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Reached only after onActivityResult found valueCallbacks non-null. Clearing it means
        // each chooser gets exactly one answer.
        valueCallbacks.onReceiveValue(results);
        valueCallbacks = null;
    }
}
