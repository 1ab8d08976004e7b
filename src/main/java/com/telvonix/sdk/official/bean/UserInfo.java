/*
 * Mutable holder for one saved login, an account and its password, as read from and written to the
 * preference list by Utils.
 */
package com.telvonix.sdk.official.bean;

/**
 * 保存在本地的登录账号。
 */
public class UserInfo {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
