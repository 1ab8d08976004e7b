/*
 * Shows the real-name verification dialog, which collects a name and an ID card number and posts
 * them, with the session credentials, through RealNameAuthRequest. The anti-addiction flag from
 * OfficialSDK picks the layout in getLayoutId, then drives the tip text in onCreate and the window
 * size in onResume. RealNameAuthCallback passes its outcome to mHandler as a message, so the
 * toasts, the login result and finish all run on the main thread. Closing, skipping and a
 * successful verification each report login result code 4 with OfficialSDK's stored login info. A
 * failed verification only shows a toast and leaves the dialog open for another try.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.RealNameAuthRequest;

import java.util.Map;

/**
 * 实名认证弹窗
 */
public class RealNameActivity extends BaseActivity {

    /**
     * Copied from OfficialSDK in getLayoutId. onCreate reads it after super.onCreate and onResume
     * reads it later, so it holds the current value only once getLayoutId has run.
     */
    private boolean mIsNeedAddiction;
    /**
     * Message codes for mHandler, one for a verified result and one for a failed request.
     */
    private static final int REAL_NAME_AUTH_SUCCESS = 1;
    private static final int REAL_NAME_AUTH_FAILED = 2;

    private EditText mEtName;
    private EditText mEtIdCardNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtName = findViewById(R.id.et_name);
        mEtIdCardNumber = findViewById(R.id.et_id_card_number);
        mIvClose = findViewById(R.id.iv_close);
        TextView tvTips = findViewById(R.id.tv_tips);
        TextView tvRemainTime = findViewById(R.id.tv_remain_time);

        String tips = getResources().getString(R.string.real_name_tips);
        String tip = getResources().getString(R.string.real_name_tip);
        // The real_name_tips template takes one argument: the highlighted tip when anti-addiction
        // applies, or an empty string otherwise, so one template serves both layouts.
        String tipString = String.format(tips, mIsNeedAddiction ? tip : "");
        if (mIsNeedAddiction) {
            SpannableString tipSpannable = new SpannableString(tipString);
            ForegroundColorSpan textColor = new ForegroundColorSpan(getResources().getColor(R.color.tip_text_color));
            // Colors the first occurrence of tip in the formatted text. For example, if tip has 6
            // characters and starts at index 10, characters 10 to 15 get tip_text_color because
            // the end index 16 is exclusive.
            tipSpannable.setSpan(textColor, tipString.indexOf(tip), tipString.indexOf(tip) + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTips.setText(tipSpannable);

            // Remaining time is shown only in the anti-addiction layout, formatted into
            // remain_time from OfficialSDK's mRemainTime.
            tvRemainTime.setText(String.format(getResources().getString(R.string.remain_time), OfficialSDK.getInstance().mRemainTime));
        } else {
            tvTips.setText(tipString);
        }

        findViewById(R.id.btn_skip).setOnClickListener(this);
        findViewById(R.id.btn_real_name_register).setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * Bound to the main looper, so the toasts, the login report and finish run on the UI thread
     * whatever thread the callback used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A success that arrives while the activity is finishing is dropped, so no second
            // login result follows a close or skip. A failure only shows a toast.
            if (msg.what == REAL_NAME_AUTH_SUCCESS && !isFinishing()) {
                Utils.showToast("实名认证成功");
                // Success reports login result code 4 with the stored login info, then closes the
                // dialog. A dialog already closed or skipped has reported it.
                TPFSdk.getInstance().onLoginResult(4, "success",
                        OfficialSDK.getInstance().mLoginInfo);
                finish();
            } else if (msg.what == REAL_NAME_AUTH_FAILED) {
                Utils.showToast("实名认证失败，" + msg.obj);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        mIsNeedAddiction = OfficialSDK.getInstance().mAntiAddiction;
        if (mIsNeedAddiction) {
            return R.layout.tpf_fragment_real_name_with_addiction;
        } else {
            return R.layout.tpf_fragment_real_name_no_addiction;
        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // Closing and skipping both finish first and then report code 4 with the same login info;
        // only the message text differs.
        if (itemId == R.id.iv_close) {
            finish();
            TPFSdk.getInstance().onLoginResult(4, "关闭实名认证弹窗", OfficialSDK.getInstance().mLoginInfo);
        } else if (itemId == R.id.btn_skip) {
            finish();
            TPFSdk.getInstance().onLoginResult(4, "暂时跳过实名认证", OfficialSDK.getInstance().mLoginInfo);
        } else if (itemId == R.id.btn_real_name_register) {
            String name = mEtName.getText().toString().trim();
            String idCardNumber = mEtIdCardNumber.getText().toString().trim();
            // The inputs are trimmed first, so whitespace-only entries count as empty and get the
            // missing-info toast before any format check runs.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNumber)) {
                Utils.showToast("没有填写正确姓名/身份证信息");
                return;
            }

            if (!Utils.isNameLegal(name) || !Utils.isIdCardNumberLegal(idCardNumber)) {
                Utils.showToast("身份证信息不准确，请重新确认");
                return;
            }

            // The request body combines the session (userId and token from TPFLogin, id and tokenL
            // from OfficialSDK) with the entered ID, and cardType is sent as 1.
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("userId", TPFLogin.getInstance().getUserId());
            tpfSdkInfo.put("token", TPFLogin.getInstance().getToken());
            tpfSdkInfo.put("id", OfficialSDK.getInstance().mId);
            tpfSdkInfo.put("tokenL", OfficialSDK.getInstance().mTokenL);
            tpfSdkInfo.put("idCard", idCardNumber);
            tpfSdkInfo.put("realName", name);
            tpfSdkInfo.put("cardType", 1);

            // The dialog stays open after posting and closes only when the callback delivers
            // success to mHandler.
            new RealNameAuthRequest(mAreaId, mAreaKey, tpfSdkInfo, new RealNameAuthCallback(tpfSdkInfo)).post();
        }
    }

    private class RealNameAuthCallback implements TPFHttpCallback {

        RealNameAuthCallback(TPFSdkInfo tpfSdkInfo) {
            TPFSdkInfo data = new TPFSdkInfo();
            data.put("userId", tpfSdkInfo.getString("userId"));
            data.put("token", tpfSdkInfo.getString("token"));
        }

        @Override
        public void onSuccess(String response) {
            // Either errCode "0" or "1045" counts as verified. Any other code, including a missing
            // one, passes errMsg to the failure path.
            Map<String, Object> result = OfficialParseHelper.parseOfficialResult(response);
            String errCode = (String) result.get("errCode");
            String errMsg = (String) result.get("errMsg");

            if ("0".equals(errCode) || "1045".equals(errCode)) {
                mHandler.sendEmptyMessage(REAL_NAME_AUTH_SUCCESS);
            } else {
                sendFailResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String msg) {
            // Transport failures use the same failure path and show msg; the numeric errCode is
            // not displayed.
            sendFailResult(msg);
        }

        private void sendFailResult(String errMsg) {
            Message msg = Message.obtain();
            msg.what = REAL_NAME_AUTH_FAILED;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            int width;
            int height;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizes the dialog as fractions of the display. Width depends only on orientation, and
            // the flag changes only height. For example, a 2340x1080 landscape display with
            // anti-addiction gives (int)(2340*0.57943)=1355 by (int)(1080*0.76852)=830.
            if (Utils.isLandscape(this)) {
                if (mIsNeedAddiction) {
                    width = (int) (dm.widthPixels * 0.57943);
                    height = (int) (dm.heightPixels * 0.76852);
                } else {
                    width = (int) (dm.widthPixels * 0.57943);
                    height = (int) (dm.heightPixels * 0.7338);
                }
            } else {
                // In portrait without anti-addiction, a 1080x2340 display gives 929 by 1090,
                // because the casts truncate 929.9988 and 1090.791.
                if (!mIsNeedAddiction) {
                    width = (int) (dm.widthPixels * 0.86111);
                    height = (int) (dm.heightPixels * 0.46615);
                } else {
                    width = (int) (dm.widthPixels * 0.86111);
                    height = (int) (dm.heightPixels * 0.57813);
                }
            }

            window.setLayout(width, height);
        }
    }
}
