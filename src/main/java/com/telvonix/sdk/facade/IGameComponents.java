/*
 * Declares web page, announcement, mail, customer service and push message calls, most taking
 * their parameters as JSON text.
 */
package com.telvonix.sdk.facade;

public interface IGameComponents extends IPlugin {
    void showWeb(String json);

    void closeWeb();

    void getWebUrl(String json);

    void getAnnounceList(String json);

    void getMailsBriefInfo(long offset);

    void getMailsDetailInfo(String mailIds);

    void getCustomerServiceConfig();

    void onPushMsgRead(int type);

    void queryPushMsg(int type);
}
