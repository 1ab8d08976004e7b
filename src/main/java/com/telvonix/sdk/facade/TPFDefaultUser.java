/*
 * Implements IUser with no-op methods that return false, or 0 for the user type, so a channel
 * subclass overrides only what it supports. Only loginCallback does real work: it turns a result
 * info into a login result for the SDK. login(info) routes to login(), so overriding the
 * no-argument form covers both.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 用户插件的默认实现：渠道不支持的方法什么也不做并返回 false，渠道覆盖需要的方法。
 */
public class TPFDefaultUser implements IUser {

    /**
     * The activity is ignored here, so a subclass that needs it must keep its own reference.
     */
    public TPFDefaultUser(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public boolean login() {
        return false;
    }

    @Override
    public boolean login(TPFSdkInfo info) {
        return login();
    }

    @Override
    public void loginCallback(TPFSdkInfo info) {
        // ErrorCode defaults to "5" when it is absent or JSON null, so an empty info reports code
        // 5 with an empty message; a non-numeric ErrorCode throws NumberFormatException.
        TPFSdk.getInstance().onLoginResult(Integer.parseInt(info.getString("ErrorCode", "5")),
                info.getString("ErrorMsg", ""), info);
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public boolean getUserInfo() {
        return false;
    }

    @Override
    public void openUserCenter() {
    }

    @Override
    public boolean submitExtraData(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean register(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean verifyCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean forgetPwd(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean changePwd(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean bindAccount(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean realNameRegister(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean checkAccountBind(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean jumpToCommunity() {
        return false;
    }

    @Override
    public boolean queryPhoneNum(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean fetchPhoneCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean checkPhoneCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean bindPhone(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean queryGiftCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean postGiftCode(TPFSdkInfo info) {
        return false;
    }

    @Override
    public boolean relateAccount() {
        return false;
    }

    @Override
    public int getCurrentUserType() {
        // Returns 0 for every user, because no user type is tracked here.
        return 0;
    }
}
