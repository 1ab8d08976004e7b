/*
 * Runs the official-platform account flow for the game: login through a saved token or the login
 * dialog, the real-name query that follows, logout, exit, pay-success display and the float ball.
 * login() either posts a token request or calls showDialog(); the server answer enters
 * loginCallback(), which leads to loginSuccess(), then queryRealAuth(), then
 * realNameQuerySuccess() or realNameQueryFailed(), which report to TPFSdk and close the
 * LoginActivity. Shared state lives in the singleton's fields and in SharedPreferences flags:
 * FLAG_TOKENL and FLAG_ID, FLAG_FIRST_LOGIN, and the checkbox flags. setActivity() must be called
 * before a dialog login succeeds, or the account is not saved and the dialog is not closed.
 */
package com.telvonix.sdk.official;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.CheckAccountActivateRequest;
import com.telvonix.sdk.official.request.LoginTokenLRequest;
import com.telvonix.sdk.official.request.QueryRealAuthRequest;
import com.telvonix.sdk.official.request.VerifyCodeRequest;
import com.telvonix.sdk.official.ui.ConfirmActivity;
import com.telvonix.sdk.official.ui.LoginActivity;
import com.telvonix.sdk.official.ui.PayActivity;
import com.telvonix.sdk.official.ui.PaySuccessActivity;
import com.telvonix.sdk.official.ui.PrivateProtocolActivity;
import com.telvonix.sdk.official.ui.RealNameActivity;
import com.telvonix.sdk.official.ui.TipsActivity;
import com.telvonix.sdk.official.ui.UserCenterActivity;
import com.telvonix.sdk.official.ui.custom.CustomProgressDialog;
import com.telvonix.sdk.official.widget.FloatBallUtils;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方平台登录、支付。
 */

public class OfficialSDK {

    private static final String TAG = "TPF.Official_3.0";

    private final TPFSdk tpfSdk = TPFSdk.getInstance();

    private static OfficialSDK instance;

    /**
     * Lazy singleton. The first call runs the constructor, which reads the area config, so TPFSdk
     * config must already be loaded by then.
     */
    public static OfficialSDK getInstance() {
        if (instance == null) {
            synchronized (OfficialSDK.class) {
                if (instance == null) {
                    instance = new OfficialSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Read from TPFSdk config once, when the instance is created. They are passed to the
     * token-login and verify-code requests and to OfficialUser's account requests.
     */
    public final String areaId;
    public final String areaKey;

    /**
     * Filled from the login answer's Extra object by loginSuccess() and reset by logout().
     */
    public String mAccount;
    public String mTokenL;
    public String mId;
    public boolean mIsOnlyShowFirst;
    public boolean mMock;
    public boolean mAntiAddiction;
    public String mRemainTime;

    /**
     * Kept by loginSuccess() so that realNameQuerySuccess() can report the same login info once
     * the asynchronous real-name query returns.
     */
    public TPFSdkInfo mLoginInfo;

    private OfficialSDK() {
        areaId = tpfSdk.getTpfSdkConfigParam("tpf_login_area_id");
        areaKey = tpfSdk.getTpfSdkConfigParam("tpf_login_area_key");
    }

    public static final int REQ_CODE = 1;
    public static final int RES_CODE = 2;

    /**
     * Set to true only when login() takes the saved-token path. loginSuccess() reads it to skip
     * saveAccount(), because no login dialog is open then.
     */
    private boolean isTokenLogin;

    /**
     * 快速登录，或主动调起登录
     */
    void login() {
        // These keys are written by loginSuccess() and emptied by logout(). If either one is
        // empty, the login dialog is shown instead.
        String lastTokenL = SPUtils.getInstance().getString("FLAG_TOKENL");
        String lastId = SPUtils.getInstance().getString("FLAG_ID");
        if (!TextUtils.isEmpty(lastTokenL) && !TextUtils.isEmpty(lastId)) {
            isTokenLogin = true;
            new LoginTokenLRequest(areaId, areaKey, lastTokenL, lastId).post();
        } else {
            showDialog();
        }
    }

    /**
     * 登录流程：
     * <ol>
     * <li>第一次登录，若 {@code Official_Show_Private_Protocol_Switch} 开启，显示隐私协议 {@link PrivateProtocolActivity}
     * <li>否则显示登录界面 {@link LoginActivity}，复选框状态由 {@code Official_Check_Private_Protocol_Switch} 控制
     * <li>再次登录，显示登录界面 {@link LoginActivity}
     * </ol>
     */
    public void showDialog() {
        // Cleared so that a login finished through the dialog saves the account and closes the
        // dialog.
        isTokenLogin = false;
        // 是否弹隐私协议弹框
        boolean isShowPrivateProtocolDialog = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Private_Protocol_Switch");
        TPFLog.d(TAG, "isShowPrivateProtocolDialog: " + isShowPrivateProtocolDialog);
        // FLAG_FIRST_LOGIN is written only after the real-name query ends, whether it succeeds or
        // fails. Until then, every showDialog() call takes this first-run branch.
        boolean firstLoginDone = Utils.readFlagFromSp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
        if (!firstLoginDone) {
            if (!isShowPrivateProtocolDialog) {
                boolean checkPrivateProtocol = TPFSdk.getInstance()
                        .getTpfConfig().getBoolean("Official_Check_Private_Protocol_Switch");
                TPFLog.d(TAG, "isCheckPrivateProtocol: " + checkPrivateProtocol);

                // The same switch value sets both checkbox states, and the register page
                // (FLAG_REGISTER) is forced. The two flags are written so the saved-state branch
                // below reads them on later logins.
                LoginActivity.startActivity(tpfSdk.getContext(), checkPrivateProtocol, checkPrivateProtocol, LoginActivity.FLAG_REGISTER, true);
                Utils.writeFlag2Sp(tpfSdk.getContext(), "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
                Utils.writeFlag2Sp(tpfSdk.getContext(), "FLAG_CHECK_LOGIN_BY_ACCOUNT");
            } else {
                // With the protocol switch on, the privacy protocol page opens first, and no
                // checkbox flags are written here.
                Intent intent = new Intent(tpfSdk.getContext(), PrivateProtocolActivity.class);
                tpfSdk.getContext().startActivity(intent);
            }
        } else {
            //读取保存的复选框状态
            boolean checkPhoneNumberLogin = Utils.readFlagFromSp(tpfSdk.getContext(), "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
            boolean checkAccountLogin = Utils.readFlagFromSp(tpfSdk.getContext(), "FLAG_CHECK_LOGIN_BY_ACCOUNT");

            List<UserInfo> userInfos = Utils.getUserInfosFromSp(tpfSdk.getContext());
            // 有保存的账号时为1，否则为2
            int loginPage = (userInfos != null && userInfos.size() != 0) ? LoginActivity.FLAG_LOGIN : LoginActivity.FLAG_REGISTER;

            LoginActivity.startActivity(tpfSdk.getContext(),
                    checkPhoneNumberLogin,
                    checkAccountLogin,
                    loginPage,
                    true);
        }

    }

    /**
     * 登录回调。
     */
    void loginCallback(TPFSdkInfo loginInfo) {
        TPFLog.d(TAG, "loginCallback: " + loginInfo.toString());
        //关闭loading
        CustomProgressDialog.closeDialog();
        // The login ErrorCode is compared as the string "4", the same code later passed to
        // onLoginResult. Any other code shows ErrorMsg and reaches the game as login 5.
        if ("4".equals(loginInfo.getString("ErrorCode"))) {
            // Boolean.parseBoolean is true only for "true" in any letter case. A missing param or
            // any other text skips activation and completes the login directly.
            boolean canActivate = Boolean.parseBoolean(TPFSdk.getInstance().getTpfSdkConfigParam("Official_Activate"));
            if (canActivate) {
                // The activation path comes back into the login flow through
                // onActivateAccountFinished().
                new CheckAccountActivateRequest(loginInfo).get();
            } else {
                loginSuccess(loginInfo);
            }
        } else {
            Utils.showToast(loginInfo.getString("ErrorMsg"));
            TPFSdk.getInstance().onLoginResult(5, loginInfo.getString("ErrorMsg"), loginInfo);
        }
    }

    private void loginSuccess(TPFSdkInfo loginInfo) {
        // Stored before parsing so that the later real-name result reports this login info.
        mLoginInfo = loginInfo;
        try {
            // A missing key throws JSONException, which is caught below. Fields assigned before
            // the failing key keep their new values, nothing is saved, and no login result is
            // reported.
            JSONObject extra = loginInfo.getJson("Extra");
            //账号（手机号或账号）
            mAccount = extra.getString("Account");
            //用于登录请求参数
            mTokenL = extra.getString("TokenL");
            //用于登录请求参数
            mId = extra.getString("Id");
            //是否只在首次显示面板
            mIsOnlyShowFirst = extra.getBoolean("ShowPannelFirstTime");
            //是否为mock
            mMock = false;
            //处于防沉迷状态
            mAntiAddiction = false;

            //剩余时长
            mRemainTime = extra.getString("OverS");

            //保存此次登录的tokenl和id
            SPUtils.getInstance().put("FLAG_TOKENL", mTokenL);
            // This saved pair is what login() reads on a later start to log in by token without
            // the dialog.
            SPUtils.getInstance().put("FLAG_ID", mId);


            // The toast, the account save, the real-name query and any activity starts all run on
            // the game activity's UI thread.
            tpfSdk.getContext().runOnUiThread(() -> {
                String welcome = String.format(tpfSdk.getContext().getResources().getString(R.string.welcome),
                        mAccount);

                //是否为手机号登录
                if (!Utils.isChinaPhoneLegal(mAccount)) {
                    Utils.showCustomToast(tpfSdk.getContext(), R.drawable.tpf_icon_welcome_account, welcome);
                } else {
                    Utils.showCustomToast(tpfSdk.getContext(), R.drawable.tpf_icon_welcome_phone, welcome);
                }

                // A dialog login has a LoginActivity that holds the user info to save. A token
                // login skips saving and goes straight to the real-name query.
                if (!isTokenLogin) {
                    //保存登录账号
                    saveAccount();

                    //判断渠道需不需要进行实名查询
                    if (!mMock) {
                        //查询用户实名相关信息
                        queryRealAuth();
                    } else {
                        quitLogin();
                        Utils.writeFlag2Sp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
                        tpfSdk.onLoginResult(4, "success", loginInfo);
                    }
                } else {
                    //判断渠道需不需要进行实名查询
                    if (!mMock) {
                        //查询用户实名相关信息
                        queryRealAuth();
                    } else {
                        tpfSdk.onLoginResult(4, "success", loginInfo);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存上一次登录账号
     */
    private void saveAccount() {
        // mActivity comes from setActivity(). If it is null, no account is saved.
        if (mActivity == null) {
            return;
        }
        if (!Utils.isChinaPhoneLegal(mAccount)) {
            Utils.addUserInfo2Sp(tpfSdk.getContext(), mActivity.getLoginByAccountUserInfo());
        } else {
            // A phone-number account is saved only for the phone-and-password login type. Other
            // login types save nothing.
            if (mActivity.getLoginType() == LoginActivity.LoginType.LoginByPhoneNumberAndPassword) {
                Utils.addUserInfo2Sp(tpfSdk.getContext(), mActivity.getLoginByPhoneNumberAndPasswordUserInfo());
            }
        }
    }


    private void quitLogin() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    /**
     * 查询用户实名相关信息
     * {@link QueryRealAuthCallback}
     */
    void queryRealAuth() {
        // The query uses the user id held by TPFLogin, not mId from the login answer.
        TPFSdkInfo arg = new TPFSdkInfo();
        arg.put("userId", TPFLogin.getInstance().getUserId());
        queryRealAuth(arg, new QueryRealAuthCallback());
    }

    private LoginActivity mActivity;

    /**
     * Parses the answer with parseLoginResult. errCode "0" passes the "status" of data to
     * realNameQuerySuccess(). Any other code, or a network failure, goes to realNameQueryFailed()
     * with the message. Both paths hop to the UI thread.
     */
    public class QueryRealAuthCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String msg) {
            Map<String, Object> map = OfficialParseHelper.parseLoginResult(msg);
            String errCode = (String) map.get("errCode");
            String errMsg = (String) map.get("errMsg");
            final JSONObject data = (JSONObject) map.get("data");
            if ("0".equals(errCode)) {
                tpfSdk.getContext().runOnUiThread(() ->
                        getOfficialSDK().realNameQuerySuccess(data.optString("status"))
                );
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int error, final String msg) {
            sendResult(msg);
        }

        /**
         * 注意一定要在主线程运行
         */
        private void sendResult(final String msg) {
            tpfSdk.getContext().runOnUiThread(() ->
                    getOfficialSDK().realNameQueryFailed(msg)
            );
        }

        private OfficialSDK getOfficialSDK() {
            return OfficialSDK.this;
        }
    }

    /**
     * 实名验证查询错误回调
     */
    private void realNameQueryFailed(String msg) {
        // The first-login flag is set even on failure, so the next showDialog() uses the saved
        // checkbox state. The login dialog closes, and this path calls no onLoginResult.
        boolean firstLoginDone = Utils.readFlagFromSp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
        if (!firstLoginDone) {
            Utils.writeFlag2Sp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
        }
        Utils.showToast("实名信息查询失败，" + msg);
        quitLogin();
    }

    /**
     * 查询实名认证信息。
     * {@link #realNameQueryFailed(String)}
     * {@link #realNameQuerySuccess(String)}
     */
    public void queryRealAuth(TPFSdkInfo data, TPFHttpCallback callback) {
        TPFLog.d(TAG, "queryRealAuth: " + data.toJson());
        new QueryRealAuthRequest(data, callback).post();
    }

    void queryAntiAddiction(TPFSdkInfo loginInfo) {
        TPFLog.d(TAG, "queryAntiAddiction" + loginInfo.toJson());
        TPFLogin.getInstance().checkRealName(loginInfo);
    }

    /**
     * 实名信息查询成功
     */
    private void realNameQuerySuccess(String status) {
        boolean firstLoginDone = Utils.readFlagFromSp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
        if (!firstLoginDone) {
            //第一次登录
            if ("3".equals(status)) {
                Intent intent = new Intent(tpfSdk.getContext(), RealNameActivity.class);
                tpfSdk.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(tpfSdk.getContext(), ConfirmActivity.class);
                tpfSdk.getContext().startActivity(intent);
                tpfSdk.onLoginResult(4, "success", mLoginInfo);
            }
            Utils.writeFlag2Sp(tpfSdk.getContext(), "FLAG_FIRST_LOGIN");
        } else {
            // Example: on a later login with status "3" and ShowPannelFirstTime true, the
            // real-name page is skipped and code 4 is reported at once.
            if ("3".equals(status) && !mIsOnlyShowFirst) {
                //未实名认证
                Intent intent = new Intent(tpfSdk.getContext(), RealNameActivity.class);
                tpfSdk.getContext().startActivity(intent);
            } else {
                tpfSdk.onLoginResult(4, "success", mLoginInfo);
            }
        }
        // Runs in every branch after any page has been started, so the LoginActivity closes behind
        // the new page.
        quitLogin();
    }

    void realNameRegister() {
        Intent intent = new Intent(tpfSdk.getContext(), RealNameActivity.class);
        tpfSdk.getContext().startActivity(intent);
    }

    /**
     * Must be set before a dialog login succeeds, because saveAccount() and quitLogin() do nothing
     * while it is null.
     */
    public void setActivity(LoginActivity activity) {
        mActivity = activity;
    }


    /**
     * 验证码:
     * 1. {@link VerifyCodeRequest}
     */
    public void verifyCode(TPFSdkInfo data, TPFHttpCallback callback) {
        TPFLog.d(TAG, "verifyCode" + data.toJson());
        // Sent as a GET with the area id and key. The caller's callback receives the raw answer.
        new VerifyCodeRequest(areaId, areaKey, data, callback).get();
    }

    /**
     * Shows a confirm dialog.
     */
    public void exit() {
        Intent intent = new Intent(tpfSdk.getContext(), TipsActivity.class);
        intent.putExtra(TipsActivity.CONTENT, "确定退出游戏?");
        intent.putExtra(TipsActivity.NEGATIVE, "取消");
        intent.putExtra(TipsActivity.POSITIVE, "确定");
        intent.putExtra(TipsActivity.GRAVITY, Gravity.CENTER);
        intent.putExtra(TipsActivity.TEXT_SIZE, 20);
        tpfSdk.getContext().startActivity(intent);
        //设置按钮点击事件
        TipsActivity.setOnTipsBtnClickListener(new TipsActivity.OnTipsBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                TPFSdk.getInstance().getContext().finish();
                //杀死应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
    }


    /**
     * The switch is read once, at registration. Hide and destroy run whether or not the ball was
     * shown; destroy also takes this activity's listener off.
     */
    public void registerActivity(Activity activity) {

        // 是否显示悬浮球
        boolean isShowFloatBall = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Float_Ball_Switch");
        TPFLog.d(TAG, "isShowFloatBall: " + isShowFloatBall);

        // The anonymous listener keeps a reference to this activity and to the switch value read
        // above.
        tpfSdk.setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                if (isShowFloatBall) {
                    FloatBallUtils.getInstance().showView(activity);
                }
            }

            @Override
            public void onPause() {
                FloatBallUtils.getInstance().hideView();
            }

            @Override
            public void onDestroy() {
                FloatBallUtils.getInstance().destroyView();
                tpfSdk.removeActivityListener(this);
            }
        });
    }

    public void logout() {
        // Empty strings make TextUtils.isEmpty true, so the next login() shows the dialog.
        // mLoginInfo is left as it is, and code 8 is reported.
        SPUtils.getInstance().put("FLAG_TOKENL", "");
        SPUtils.getInstance().put("FLAG_ID", "");
        mAccount = null;
        mTokenL = null;
        mId = null;
        mIsOnlyShowFirst = false;
        mMock = false;
        mAntiAddiction = false;
        mRemainTime = null;
        tpfSdk.onLogoutResult(8, "success", null);
    }

    public void pay(TPFSdkInfo payParams) {
        Intent intent = new Intent(tpfSdk.getContext(), PayActivity.class);
        // The pay params travel to PayActivity as their string form.
        intent.putExtra(PayActivity.PAY_PARAMS, payParams.toString());
        tpfSdk.getContext().startActivity(intent);
    }

    public void onPayResult(int code, String msg, TPFSdkInfo extra) {
        // Only code 10 triggers the success page, on the main thread. Other codes are ignored
        // here.
        TPFSdk.getInstance().runOnMainThread(() -> {
            if (code == 10) {
                paySuccess(extra);
            }
        });
    }

    private void paySuccess(TPFSdkInfo extra) {
        String productName;
        try {
            // If Extra or ProductName is missing, the name becomes an empty string and the success
            // page is still shown.
            productName = extra.getJson("Extra").getString("ProductName");
        } catch (JSONException e) {
            TPFLog.e(TAG, e.getMessage());
            productName = "";
        }
        Intent intent = new Intent(tpfSdk.getContext(), PaySuccessActivity.class);
        intent.putExtra("ProductName", productName);
        // Started for a result with REQ_CODE, so the answer returns to the game activity's
        // onActivityResult.
        tpfSdk.getContext().startActivityForResult(intent, REQ_CODE);
    }

    /**
     * The activation flow ends here and goes on to the same success path as a direct login.
     */
    public void onActivateAccountFinished(TPFSdkInfo loginInfo) {
        loginSuccess(loginInfo);
    }

    public void openUserCenter() {
        Intent intent = new Intent(tpfSdk.getContext(), UserCenterActivity.class);
        tpfSdk.getContext().startActivity(intent);
    }
}
