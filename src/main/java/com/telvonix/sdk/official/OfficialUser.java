package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.util.TPFUtil;

/**
 * Adapter that forwards the user module calls to the OfficialSDK singleton.
 */
public class OfficialUser extends TPFDefaultUser {


    /**
     * isSupportMethod answers only from this list, matched by exact string.
     */
    private final String[] supportedMethods = {
            "login", "logout",
            "queryAntiAddiction", "realNameVerify",
            "exit", TPFUser.METHOD_NAME_OPEN_USER_CENTER};

    public OfficialUser(Activity activity) {
        super(activity);
        // Installs the float-ball activity listener as soon as the user module is created.
        OfficialSDK.getInstance().registerActivity(activity);
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return TPFUtil.contain(supportedMethods, methodName);
    }

    @Override
    public boolean login() {
        OfficialSDK.getInstance().login();
        // Returns at once. The result arrives later through onLoginResult.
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
        // The passed data is not used; the real-name screen is always opened.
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
}
