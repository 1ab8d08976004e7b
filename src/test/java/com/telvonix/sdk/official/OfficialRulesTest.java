package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks and the saved-account list that the login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfficialRulesTest {

    @Test
    public void formatChecks() {
        assertTrue(Utils.isChinaPhoneLegal("13812345678"));
        assertFalse(Utils.isChinaPhoneLegal("12812345678"));
        assertFalse(Utils.isChinaPhoneLegal("1381234567"));
        assertFalse(Utils.isChinaPhoneLegal("138123456789"));
        assertTrue(Utils.isAccountLegal("Player01"));
        assertFalse(Utils.isAccountLegal("player_01"));
        assertTrue(Utils.isNameLegal("张三"));
        assertTrue(Utils.isNameLegal("阿卜杜·热合曼"));
        assertFalse(Utils.isNameLegal("张"));
        assertFalse(Utils.isNameLegal("Zhang San"));
        assertTrue(Utils.isIdCardNumberLegal("11010519491231002X"));
        assertTrue(Utils.isIdCardNumberLegal("11010519491231002x"));
        assertTrue(Utils.isIdCardNumberLegal("440524188001010014"));
        assertFalse(Utils.isIdCardNumberLegal("440524188001010015"));
        assertFalse(Utils.isIdCardNumberLegal("44052418800101001"));
        String account = Utils.generateAccount();
        assertEquals(account, Utils.generateAccount());
        assertTrue(account.matches("[a-zA-Z0-9]{6,18}") && !Utils.isChinaPhoneLegal(account));
    }

    @Test
    public void savedAccountsLastLoggedInFirst() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.addUserInfo2Sp(context, user("alice01", "pw1"));
        Utils.addUserInfo2Sp(context, user("bobby02", "pw2"));
        assertEquals("bobby02,alice01", accounts(Utils.getUserInfosFromSp(context)));
        Utils.addUserInfo2Sp(context, user("alice01", "pw3"));
        List<UserInfo> saved = Utils.getUserInfosFromSp(context);
        assertEquals("alice01,bobby02", accounts(saved));
        assertEquals("pw3", saved.get(0).getPassword());
        Utils.deleteUserInfoFromSp(context, user("bobby02", null));
        assertEquals("alice01", accounts(Utils.getUserInfosFromSp(context)));
    }

    private static UserInfo user(String account, String password) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(account);
        userInfo.setPassword(password);
        return userInfo;
    }

    private static String accounts(List<UserInfo> list) {
        return list.stream().map(UserInfo::getAccount).collect(Collectors.joining(","));
    }
}
