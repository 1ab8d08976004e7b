/*
 * Shows a help dialog whose only active control is a back button. Going back reopens
 * LoginActivity, passing the two login-check flags stored in shared preferences, and picks
 * register or login mode depending on whether any saved user info exists. The window is sized as a
 * fraction of the screen on each resume.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

public class HelpActivity extends BaseActivity {
    private Button mBtnGetVerifyCode;
    private EditText mEtVerifyCode;
    private String mPhoneNumber;
    private ImageView mIvBack;

    /**
     * handleMessage only delegates to the superclass, so any message posted here is dropped.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Activities are instantiated by the system through this no-argument constructor.
     */
    public HelpActivity() {
        // need an empty constructor
    }

    public static HelpActivity newInstance() {
        return new HelpActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button is this screen's only registered listener, so onClick sees only iv_back.
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_help;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = this.getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Same width factors as the other dialog screens, with this screen's own heights; for
            // example, portrait 1920 px tall gives (int) (1920 × 0.39323) = 755.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout((int) (dm.widthPixels * (Utils.isLandscape(this) ? 0.42839 : 0.86111)), (int) (dm.heightPixels * (Utils.isLandscape(this) ? 0.62037 : 0.39323)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) { // 返回
            // These keys are the same ones PrivateProtocolActivity writes when the user answers
            // the consent screen.
            boolean checkPhoneNumberLogin = Utils.readFlagFromSp(HelpActivity.this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
            boolean checkAccountLogin = Utils.readFlagFromSp(HelpActivity.this, "FLAG_CHECK_LOGIN_BY_ACCOUNT");
            List<UserInfo> userInfos = Utils.getUserInfosFromSp(HelpActivity.this);
            // showFlag is FLAG_REGISTER when no saved user info exists (null or empty list),
            // otherwise FLAG_LOGIN.
            int showFlag = LoginActivity.FLAG_LOGIN;
            if (userInfos == null || userInfos.size() == 0) {
                showFlag = LoginActivity.FLAG_REGISTER;
            }
            LoginActivity.startActivity(HelpActivity.this, checkPhoneNumberLogin, checkAccountLogin, showFlag, true);
            // Finishing after starting LoginActivity keeps the help screen out of the back stack.
            finish();
        }
    }
}
