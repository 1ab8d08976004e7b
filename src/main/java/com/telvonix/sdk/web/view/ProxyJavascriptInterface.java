/*
 * Bridge object whose one script-callable method posts a questionnaire reward request.
 */
package com.telvonix.sdk.web.view;

import android.webkit.JavascriptInterface;

import com.telvonix.sdk.web.request.QuestionnaireRewardRequest;

final class ProxyJavascriptInterface {

    @JavascriptInterface
    public void onRewardForQuestionnaire(String id) {
        new QuestionnaireRewardRequest().post();
    }
}
