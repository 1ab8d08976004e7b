/*
 * Shows the consent text with three clickable protocol titles. Tapping a title opens
 * PrivateContentActivity with the matching target. Agree and disagree both write the two
 * login-check flags that HelpActivity reads, open LoginActivity in register or login mode
 * depending on whether any saved user info exists, and finish. The agree choice is passed to
 * LoginActivity as both check booleans.
 */
package com.telvonix.sdk.official.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

public class PrivateProtocolActivity extends BaseWHActivity {
    /**
     * These exact strings are searched for in R.string.protocol_content to place the clickable
     * spans.
     */
    static final String USER_PROTOCOL = "《用户协议》";
    static final String PRIVATE_POLICY = "《隐私条款》";
    static final String CHILD_PROTECT_PROTOCOL = "《儿童保护协议》";

    /**
     * Here `this` is the activity, which PrivateContentActivity.startActivity needs as its
     * starting context.
     */
    private final OnProtocolClickListener mProtocolClickListener = target -> PrivateContentActivity.startActivity(this, target);

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_private_protocol;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String text = getResources().getString(R.string.protocol_content);
        TextView contentTv = findViewById(R.id.content);
        SpannableString spannableString = new SpannableString(text);
        // Only the first occurrence of each title gets a span. If a title is absent, indexOf
        // returns -1 and setSpan rejects the range with an exception.
        setClickSpan(spannableString, USER_PROTOCOL, text);
        setClickSpan(spannableString, CHILD_PROTECT_PROTOCOL, text);
        setClickSpan(spannableString, PRIVATE_POLICY, text);

        contentTv.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background that would otherwise flash on a
        // tapped span.
        contentTv.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.disagree_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
    }

    private void setClickSpan(SpannableString spannableString, final String target, String content) {
        int start = content.indexOf(target);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String protocol;
                // Maps the displayed title to the query target; any title other than the user
                // agreement or the privacy policy falls to the child-protection target.
                if (USER_PROTOCOL.equals(target)) {
                    protocol = PrivateContentActivity.TARGET_USER_PROTOCOL;
                } else if (PRIVATE_POLICY.equals(target)) {
                    protocol = PrivateContentActivity.TARGET_PRIVATE;
                } else {
                    protocol = PrivateContentActivity.TARGET_CHILD;
                }
                mProtocolClickListener.onProtocolClick(protocol);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and draws the title in theme_blue.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.theme_blue));
            }
        }, start, start + target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on agree_btn, meaning the disagree button, counts as disagreement.
        boolean isAgree = v.getId() == R.id.agree_btn;

        List<UserInfo> userInfos = Utils.getUserInfosFromSp(this);
        // showFlag is FLAG_REGISTER when no saved user info exists (null or empty list), otherwise
        // FLAG_LOGIN.
        int showFlag = LoginActivity.FLAG_LOGIN;
        if (userInfos == null || userInfos.size() == 0) {
            showFlag = LoginActivity.FLAG_REGISTER;
        }
        LoginActivity.startActivity(this, isAgree, isAgree, showFlag, true);

        // Both flags are written whatever the answer, after LoginActivity has already been started
        // with the answer.
        Utils.writeFlag2Sp(PrivateProtocolActivity.this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
        Utils.writeFlag2Sp(PrivateProtocolActivity.this, "FLAG_CHECK_LOGIN_BY_ACCOUNT");
        finish();
    }

    interface OnProtocolClickListener {
        void onProtocolClick(String target);
    }
}
