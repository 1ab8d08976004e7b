/*
 * Binds a phone number to the logged-in account in two steps: the user requests an SMS code, then
 * submits the phone number with that code. Each click checks the input, shows the progress dialog
 * and starts a network request. The request's callback never touches views; it posts a Message to
 * the main-looper Handler. The Handler closes the dialog, shows the outcome and either starts the
 * resend countdown or finishes the screen. The countdown timer and the code button are shared by
 * the Handler and the timer, and the timer is cancelled in onDestroy.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.BindPhoneRequest;
import com.telvonix.sdk.official.ui.custom.CustomProgressDialog;

import java.util.Locale;
import java.util.Map;

public class  BindPhoneNumberActivity extends BaseActivity {
    // 获取验证码成功
    private static final int GET_VERIFY_CODE_SUCCESS = 1;
    /**
     * Message codes are consecutive ints starting at 1, so each outcome is a distinct value of
     * msg.what.
     */
    private static final int GET_VERIFY_CODE_FAILED = GET_VERIFY_CODE_SUCCESS + 1;
    // 绑定成功
    private static final int BIND_SUCCESS = GET_VERIFY_CODE_FAILED + 1;
    private static final int BIND_FAILED = BIND_SUCCESS + 1;

    // 存储倒计时总计秒数
    private final int mCountDownSeconds = 60;

    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    /**
     * Written by both the Handler (disable) and the countdown timer (label, re-enable).
     */
    private Button mBtnGetVerifyCode;

    /**
     * Bound to the main looper, so network callbacks from any thread land here and can safely
     * update views and show toasts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message kind, because each message ends exactly one request opened
            // with showDialog in onClick.
            CustomProgressDialog.closeDialog();

            if (msg.what == GET_VERIFY_CODE_SUCCESS) {
                // The timer field is assigned during construction, before any click can lead to a
                // message, so by then it is set.
                if (mCountDownTimer != null) { // 开启倒计时
                    mCountDownTimer.start();
                }
                // The button stays disabled until the timer's onFinish turns it back on, which
                // blocks new code requests during the 60 seconds.
                mBtnGetVerifyCode.setEnabled(false);
                Utils.showToast("验证码已发送");

            } else if (msg.what == GET_VERIFY_CODE_FAILED) {
                // msg.obj is the server's errMsg or the HTTP failure message; if it is null,
                // string concatenation prints "null".
                Utils.showToast("验证码获取失败，" + msg.obj);

            } else if (msg.what == BIND_SUCCESS) {
                Utils.showToast("账号绑定成功");
                // After a successful bind the screen closes itself.
                finish();
            } else if (msg.what == BIND_FAILED) {
                Utils.showToast("账号绑定失败，" + msg.obj);
            }
        }
    };

    // 倒计时
    private final CountDownTimer mCountDownTimer = new CountDownTimer(mCountDownSeconds * 1000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is truncated to whole seconds; for example, 59,990 ms left shows
            // 59. The timer runs 60 × 1000 = 60,000 ms with a tick every 1000 ms.
            mBtnGetVerifyCode.setText(String.format(Locale.US, "%d秒重发", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setEnabled(true);
            // Restores the original label from resources once the countdown ends.
            mBtnGetVerifyCode.setText(getResources().getText(R.string.get_verify_code));
        }
    };

    public BindPhoneNumberActivity() {
        // need an empty constructor
    }

    /**
     * An instance made here is not started by the system, so this call runs neither onCreate nor
     * the view binding in initView.
     */
    public static BindPhoneNumberActivity newInstance() {
        return new BindPhoneNumberActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_bind_phone_number;
    }

    private void initView() {
        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);

        // The activity is the listener for all three views; onClick dispatches on the view id.
        findViewById(R.id.iv_close).setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is resized on every resume, so the size is recomputed after a rotation. For
        // example, in portrait on a 1080×1920 screen the width is (int) (1080 × 0.86111) = 929 and
        // the height is (int) (1920 × 0.44661) = 857.
        Window window = this.getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout((int) (dm.widthPixels * (Utils.isLandscape(this) ? 0.42839 : 0.86111)), (int) (dm.heightPixels * (Utils.isLandscape(this) ? 0.70370 : 0.44661)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks and onFinish from touching the button after the screen is gone.
        mCountDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_get_verify_code) { // 获取验证码
            // The number is trimmed before checking, so input made only of spaces counts as empty.
            String phone = mEtPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Utils.showToast("请输入手机号");
                return;
            }

            if (!Utils.isChinaPhoneLegal(phone)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }

            CustomProgressDialog.showDialog(BindPhoneNumberActivity.this);
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("type", 2);
            info.put("phoneNum", phone);
            // The result comes back through VerifyCodeCallback, which only posts to mHandler.
            OfficialSDK.getInstance().verifyCode(info, new VerifyCodeCallback());

        } else if (id == R.id.btn_bind) { // 绑定
            String phone = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                Utils.showToast("请输入手机号");
                return;
            }

            if (!Utils.isChinaPhoneLegal(phone)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast("验证码未填写，请填写验证码");
                return;
            }

            // The dialog stays open until the callback's message reaches the Handler.
            CustomProgressDialog.showDialog(BindPhoneNumberActivity.this);
            TPFSdkInfo info = new TPFSdkInfo();
            // The user id and token come from the current login session; the phone number and code
            // come from the two fields.
            info.put("id", TPFLogin.getInstance().getUserId());
            info.put("token", TPFLogin.getInstance().getToken());
            info.put("phoneNum", phone);
            info.put("msgCode", verifyCode);
            new BindPhoneRequest(info, new BindPhoneCallback()).post();
        }
    }

    private class BindPhoneCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String response) {
            // The bind response is parsed with parseLoginResult, while the code response uses
            // parseOfficialResult; both treat errCode "0" as success.
            Map<String, Object> result = OfficialParseHelper.parseLoginResult(response);
            String errCode = (String) result.get("errCode");
            String errMsg = (String) result.get("errMsg");

            // Comparing from the literal means a missing errCode is treated as a failure and does
            // not throw.
            if ("0".equals(errCode)) {
                mHandler.sendEmptyMessage(BIND_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int responseCode, String responseMessage) {
            // HTTP failures and server-side errors both end in BIND_FAILED, with their message as
            // obj.
            sendResult(responseMessage);
        }

        private void sendResult(String obj) {
            // Message.obtain reuses a pooled message rather than allocating a new one.
            Message msg = Message.obtain();
            msg.what = BIND_FAILED;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    private class VerifyCodeCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String response) {
            Map<String, Object> result = OfficialParseHelper.parseOfficialResult(response);
            String errCode = (String) result.get("errCode");
            String errMsg = (String) result.get("errMsg");

            if ("0".equals(errCode)) {
                mHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int responseCode, String responseMessage) {
            sendResult(responseMessage);
        }

        /**
         * Mirrors BindPhoneCallback.sendResult but tags the message GET_VERIFY_CODE_FAILED.
         */
        private void sendResult(String obj) {
            Message msg = Message.obtain();
            msg.what = GET_VERIFY_CODE_FAILED;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }
}
