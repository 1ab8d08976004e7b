/*
 * Adapts the IGameComponents facade onto the GameCompSDK singleton. Each overridden call except
 * isSupportMethod forwards its argument unchanged to the matching singleton method. Constructing
 * an instance registers activity callbacks on that singleton.
 */
package com.telvonix.sdk.web;

import android.app.Activity;

import com.telvonix.sdk.facade.IGameComponents;

public final class GameCompPluginImpl implements IGameComponents{

    /**
     * Registers the pause and activity-result listener, so file-chooser results and view teardown
     * on finish reach GameCompSDK only once an instance has been built.
     */
    public GameCompPluginImpl(Activity activity) {
        GameCompSDK.getInstance().registerActivityCallback(activity);
    }

    @Override
    public void showWeb(String json) {
        GameCompSDK.getInstance().showWeb(json);
    }

    @Override
    public void closeWeb() {
        GameCompSDK.getInstance().closeWeb();
    }

    @Override
    public void getWebUrl(String json) {
        GameCompSDK.getInstance().getWebUrl(json);
    }

    @Override
    public void getAnnounceList(String json) {
        GameCompSDK.getInstance().getAnnouncements(json);
    }

    @Override
    public void getMailsBriefInfo(long offset) {
        GameCompSDK.getInstance().getMailsBriefInfo(offset);
    }

    @Override
    public void getMailsDetailInfo(String mailIds) {
        GameCompSDK.getInstance().getMailsDetailInfo(mailIds);
    }

    @Override
    public void getCustomerServiceConfig() {
        GameCompSDK.getInstance().getCustomerServiceConfig();
    }

    @Override
    public void onPushMsgRead(int type) {
        GameCompSDK.getInstance().onPushMsgRead(type);
    }

    @Override
    public void queryPushMsg(int type) {
        // Starts the repeating push poll rather than a single query. Once polling runs, later
        // calls are ignored.
        GameCompSDK.getInstance().startTimerToQueryPushMsg(type);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any name, including null, without checking.
        return true;
    }
}
