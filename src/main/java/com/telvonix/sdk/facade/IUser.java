/*
 * Declares the user plugin contract for login, logout, exit, registration, passwords, account and
 * phone binding, anti-addiction and gift codes. Most calls take key-value info and return a
 * boolean.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IUser extends IPlugin {
    boolean login();

    boolean login(TPFSdkInfo info);

    /**
     * Unlike the other calls it returns nothing; TPFDefaultUser passes the info on to the SDK as a
     * login result.
     */
    void loginCallback(TPFSdkInfo info);

    boolean logout();

    boolean exit();

    boolean getUserInfo();

    void openUserCenter();

    boolean submitExtraData(TPFSdkInfo info);

    boolean register(TPFSdkInfo info);

    boolean verifyCode(TPFSdkInfo info);

    boolean forgetPwd(TPFSdkInfo info);

    boolean changePwd(TPFSdkInfo info);

    boolean bindAccount(TPFSdkInfo info);

    boolean realNameRegister(TPFSdkInfo info);

    boolean queryAntiAddiction(TPFSdkInfo info);

    boolean checkAccountBind(TPFSdkInfo info);

    boolean jumpToCommunity();

    boolean queryPhoneNum(TPFSdkInfo info);

    boolean fetchPhoneCode(TPFSdkInfo info);

    boolean checkPhoneCode(TPFSdkInfo info);

    boolean bindPhone(TPFSdkInfo info);

    boolean queryGiftCode(TPFSdkInfo info);

    boolean postGiftCode(TPFSdkInfo info);

    boolean relateAccount();

    int getCurrentUserType();
}
