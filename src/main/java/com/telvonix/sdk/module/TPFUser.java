/*
 * Thin front for the user plugin created by init: each call is forwarded unchanged and the
 * plugin's answer is returned. Before init, or without a plugin, boolean calls return false, void
 * calls do nothing and getCurrentUserType returns 0. A false result can therefore mean either no
 * plugin or a refusal from the plugin. loginCallback is how TPFPluginLogin and TPFLogin send login
 * results, with ErrorCode "4" or "5", back to that plugin.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IUser;

/**
 * 用户模块，调用转发给配置的用户插件。
 */
public class TPFUser {
    public static final String METHOD_NAME_OPEN_USER_CENTER = "openUserCenter";
    private static final TPFUser INSTANCE = new TPFUser();
    /**
     * Written only by init. A later init replaces the plugin for all calls that follow.
     */
    private IUser plugin;

    public static TPFUser getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IUser) TPFSdk.getInstance().createPlugin("user", activity);
    }

    public boolean isSupportMethod(String methodName) {
        return plugin != null && plugin.isSupportMethod(methodName);
    }

    public boolean login() {
        return plugin != null && plugin.login();
    }

    public boolean login(TPFSdkInfo info) {
        return plugin != null && plugin.login(info);
    }

    /**
     * TPFLogin calls this from a BaseRequest worker thread, so the plugin may receive it off the
     * main thread.
     */
    public void loginCallback(TPFSdkInfo info) {
        if (plugin != null) {
            plugin.loginCallback(info);
        }
    }

    public boolean logout() {
        return plugin != null && plugin.logout();
    }

    public boolean exit() {
        return plugin != null && plugin.exit();
    }

    public boolean getUserInfo() {
        return plugin != null && plugin.getUserInfo();
    }

    public void openUserCenter() {
        if (plugin != null) {
            plugin.openUserCenter();
        }
    }

    public boolean submitExtraData(TPFSdkInfo info) {
        return plugin != null && plugin.submitExtraData(info);
    }

    public boolean register(TPFSdkInfo info) {
        return plugin != null && plugin.register(info);
    }

    public boolean verifyCode(TPFSdkInfo info) {
        return plugin != null && plugin.verifyCode(info);
    }

    public boolean forgetPwd(TPFSdkInfo info) {
        return plugin != null && plugin.forgetPwd(info);
    }

    public boolean changePwd(TPFSdkInfo info) {
        return plugin != null && plugin.changePwd(info);
    }

    public boolean bindAccount(TPFSdkInfo info) {
        return plugin != null && plugin.bindAccount(info);
    }

    public boolean realNameVerify(TPFSdkInfo info) {
        // The plugin method called here is realNameRegister, a different name, so search for both
        // names when changing either.
        return plugin != null && plugin.realNameRegister(info);
    }

    public boolean queryAntiAddiction(TPFSdkInfo info) {
        return plugin != null && plugin.queryAntiAddiction(info);
    }

    public boolean checkAccountBind(TPFSdkInfo info) {
        return plugin != null && plugin.checkAccountBind(info);
    }

    public boolean jumpToCommunity() {
        return plugin != null && plugin.jumpToCommunity();
    }

    public boolean queryPhoneNum(TPFSdkInfo info) {
        return plugin != null && plugin.queryPhoneNum(info);
    }

    public boolean fetchPhoneCode(TPFSdkInfo info) {
        return plugin != null && plugin.fetchPhoneCode(info);
    }

    public boolean checkPhoneCode(TPFSdkInfo info) {
        return plugin != null && plugin.checkPhoneCode(info);
    }

    public boolean bindPhone(TPFSdkInfo info) {
        return plugin != null && plugin.bindPhone(info);
    }

    public boolean queryGiftCode(TPFSdkInfo info) {
        return plugin != null && plugin.queryGiftCode(info);
    }

    public boolean postGiftCode(TPFSdkInfo info) {
        return plugin != null && plugin.postGiftCode(info);
    }

    public boolean relateAccount() {
        return plugin != null && plugin.relateAccount();
    }

    public int getCurrentUserType() {
        // Returns 0 when there is no plugin, which callers cannot tell apart from a plugin that
        // returns 0.
        return plugin == null ? 0 : plugin.getCurrentUserType();
    }
}
