/*
 * Implements IQQ by forwarding both QQ actions to the QQSDK singleton; the activity given to the
 * constructor is not kept, and isSupportMethod reports true for any action.
 */
package com.telvonix.sdk.qq;

import android.app.Activity;

import com.telvonix.sdk.facade.IQQ;

public class QQImpl implements IQQ {
    public QQImpl(Activity activity) {

    }

    @Override
    public boolean joinQQGroup() {
        return QQSDK.getInstance().joinQQGroup();
    }

    @Override
    public void getQQConfig() {
        QQSDK.getInstance().getQQConfig();
    }

    @Override
    public boolean isSupportMethod(String action) {
        return true;
    }
}
