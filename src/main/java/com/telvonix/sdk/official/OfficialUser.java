/*
 * Adapts the official platform to the generic TPF user facade. Each supported call either forwards
 * to the OfficialSDK singleton or posts an account request that uses its area id and key. Requests
 * built with the callback() helper parse the server answer, treat errCode "0" as success and pass
 * a success or failure code to TPFSdk. The other requests are posted without a callback here.
 * Every boolean method returns true once the work has started, not when it succeeds.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.request.BindPhoneRequest;
import com.telvonix.sdk.official.request.CheckPhoneCodeRequest;
import com.telvonix.sdk.official.request.FetchPhoneCodeRequest;
import com.telvonix.sdk.official.request.ForgetPwdRequest;
import com.telvonix.sdk.official.request.ModifyPwdRequest;
import com.telvonix.sdk.official.request.QueryPhoneRequest;
import com.telvonix.sdk.official.request.QueryVisitorBindRequest;
import com.telvonix.sdk.official.request.RegisterRequest;
import com.telvonix.sdk.official.request.VisitorBindAccountRequest;
import com.telvonix.sdk.util.TPFUtil;

import java.util.Map;

import org.json.JSONObject;

public class OfficialUser extends TPFDefaultUser {


    /**
     * isSupportMethod checks names against this list, so a facade method whose name is missing
     * here is treated as unsupported.
     */
    private final String[] supportedMethods = {
            "login", "logout",
            "queryAntiAddiction", "realNameVerify",
            "exit", TPFUser.METHOD_NAME_OPEN_USER_CENTER,
            "register", "verifyCode", "forgetPwd", "changePwd", "bindAccount", "checkAccountBind",
            "fetchPhoneCode", "checkPhoneCode", "queryPhoneNum", "bindPhone"};

    public OfficialUser(Activity activity) {
        super(activity);
        // Constructing the user registers the float-ball lifecycle listener on the game activity.
        OfficialSDK.getInstance().registerActivity(activity);
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return TPFUtil.contain(supportedMethods, methodName);
    }

    @Override
    public boolean login() {
        OfficialSDK.getInstance().login();
        // The result arrives later, through loginCallback and then onLoginResult.
        return true;
    }

    @Override
    public void loginCallback(TPFSdkInfo args) {
        OfficialSDK.getInstance().loginCallback(args);
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo data) {
        OfficialSDK.getInstance().queryAntiAddiction(data);
        return true;
    }

    @Override
    public boolean realNameRegister(TPFSdkInfo data) {
        OfficialSDK.getInstance().realNameRegister();
        return true;
    }

    @Override
    public boolean exit() {
        OfficialSDK.getInstance().exit();
        return true;
    }

    @Override
    public boolean logout() {
        OfficialSDK.getInstance().logout();
        return true;
    }

    @Override
    public void openUserCenter() {
        OfficialSDK.getInstance().openUserCenter();
    }

    @Override
    public boolean register(TPFSdkInfo data) {
        OfficialSDK sdk = OfficialSDK.getInstance();
        // Parsed as an official-server answer. Success reports 10010, failure 10011, together with
        // the result data.
        new RegisterRequest(sdk.areaId, sdk.areaKey, data, callback(true, (ok, msg, result) ->
                TPFSdk.getInstance().onRegisterResultEx(ok ? 10010 : 10011, msg, null, result))).post();
        return true;
    }

    @Override
    public boolean verifyCode(TPFSdkInfo data) {
        // Official parser. Success reports 10022 and failure 10023, with no data passed on.
        OfficialSDK.getInstance().verifyCode(data, callback(true, (ok, msg, result) ->
                TPFSdk.getInstance().onVerifyCode(ok ? 10022 : 10023, msg, null)));
        return true;
    }

    @Override
    public boolean forgetPwd(TPFSdkInfo data) {
        OfficialSDK sdk = OfficialSDK.getInstance();
        // Posted without a callback from this class, so the returned true only means the request
        // was posted.
        new ForgetPwdRequest(sdk.areaId, sdk.areaKey, data).post();
        return true;
    }

    @Override
    public boolean changePwd(TPFSdkInfo data) {
        OfficialSDK sdk = OfficialSDK.getInstance();
        new ModifyPwdRequest(sdk.areaId, sdk.areaKey, data).post();
        return true;
    }

    @Override
    public boolean bindAccount(TPFSdkInfo data) {
        OfficialSDK sdk = OfficialSDK.getInstance();
        new VisitorBindAccountRequest(sdk.areaId, sdk.areaKey, data).post();
        return true;
    }

    @Override
    public boolean checkAccountBind(TPFSdkInfo data) {
        OfficialSDK sdk = OfficialSDK.getInstance();
        new QueryVisitorBindRequest(sdk.areaId, sdk.areaKey, data).post();
        return true;
    }

    @Override
    public boolean fetchPhoneCode(TPFSdkInfo data) {
        // The phone-code requests take only the data, with no area id or key.
        new FetchPhoneCodeRequest(data).post();
        return true;
    }

    @Override
    public boolean checkPhoneCode(TPFSdkInfo data) {
        new CheckPhoneCodeRequest(data).post();
        return true;
    }

    @Override
    public boolean queryPhoneNum(TPFSdkInfo data) {
        // Parsed as a login-server answer and reported as a common result under its event key.
        new QueryPhoneRequest(data, callback(false, (ok, msg, result) ->
                commonResult(ok, msg, "CommonEventKey_Query_Phone", result))).post();
        return true;
    }

    @Override
    public boolean bindPhone(TPFSdkInfo data) {
        new BindPhoneRequest(data, callback(false, (ok, msg, result) ->
                commonResult(ok, msg, "CommonEventKey_Bind_Phone", result))).post();
        return true;
    }

    /**
     * Success maps to 0 and failure to -1. A null result, as on network failure, passes null into
     * TPFSdkInfo.
     */
    private static void commonResult(boolean ok, String msg, String eventKey, JSONObject result) {
        TPFSdk.getInstance().onCommonResult(ok ? 0 : -1, msg, eventKey,
                new TPFSdkInfo(result == null ? null : result.toString()));
    }

    /**
     * Carries the success flag, the message and the optional data object from callback() to each
     * caller's report lambda.
     */
    private interface Report {
        void report(boolean ok, String msg, JSONObject data);
    }

    /**
     * Reads the answer of the official server (official true) or of the TPF login server; errCode
     * "0" is success.
     */
    private static TPFHttpCallback callback(boolean official, Report report) {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Example: errCode "0" gives ok true and the parsed data. Any other code gives ok
                // false with errMsg. onFailure gives false with the network message and null data.
                Map<String, Object> map = official ? OfficialParseHelper.parseOfficialResult(result)
                        : OfficialParseHelper.parseLoginResult(result);
                report.report("0".equals(map.get("errCode")), (String) map.get("errMsg"), (JSONObject) map.get("data"));
            }

            @Override
            public void onFailure(int code, String msg) {
                report.report(false, msg, null);
            }
        };
    }
}
