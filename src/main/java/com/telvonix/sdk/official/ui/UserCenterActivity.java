/*
 * Shows the account management screen: the player's account name, items for binding, real-name,
 * password and customer service, a privacy-policy row and a change-account button. On creation it
 * queries the bound phone number. QueryPhoneCallback turns the response into a message for
 * mHandler, which toggles the bind-phone tip and the bind item's label on the main thread.
 * Changing account reports a logout, shows OfficialSDK's dialog and closes this screen.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.QueryPhoneRequest;
import com.telvonix.sdk.official.ui.custom.CommonUserCenterItem;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号管理
 */
public class UserCenterActivity extends BaseActivity implements CommonUserCenterItem.ItemClickListener {
    /**
     * Visible only when the phone query succeeds without a phone number.
     */
    private LinearLayout mLlBindPhoneTips;
    private CommonUserCenterItem mCommonBindAccount;

    private static final int QUERY_PHONE_NUMBER_SUCCESS = 1;
    private static final int QUERY_PHONE_NUMBER_FAILED = 2;


    /**
     * Bound to the main looper, so the view changes requested by QueryPhoneCallback happen on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERY_PHONE_NUMBER_SUCCESS) {
                String phoneNum = (String) msg.obj;
                // optString returns an empty string for a missing phoneNum, so a missing field and
                // an empty one both count as unbound.
                if (TextUtils.isEmpty(phoneNum)) {
                    mLlBindPhoneTips.setVisibility(View.VISIBLE);
                    mCommonBindAccount.setText("绑定账号");
                } else {
                    mLlBindPhoneTips.setVisibility(View.GONE);
                    mCommonBindAccount.setText("修改绑定");
                }

            } else if (msg.what == QUERY_PHONE_NUMBER_FAILED) {
                Utils.showToast("绑定信息查询失败，" + msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the full-screen window (see onResume) with the gray dialog background.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.dialog_background_gray));
        mIvClose = findViewById(R.id.iv_close);
        mLlBindPhoneTips = findViewById(R.id.ll_bind_phone_tips);

        TextView tvUserId = findViewById(R.id.tv_user_id);
        Button btnChangeAccount = findViewById(R.id.btn_change_account);
        mCommonBindAccount = findViewById(R.id.common_bind_account);

        CommonUserCenterItem commonRealName = findViewById(R.id.common_real_name);
        // The privacy-policy row is a plain ViewGroup, so it uses the activity's View click
        // listener and is handled in onClick, not onItemClick.
        ViewGroup commonPrivatePolicy = findViewById(R.id.common_private_policy);
        CommonUserCenterItem commonPasswordManager = findViewById(R.id.common_passord_manager);
        CommonUserCenterItem commonContactCustomerService = findViewById(R.id.common_contact_customer_service);

        mCommonBindAccount.setItemClickListener(this);
        commonRealName.setItemClickListener(this);
        commonPrivatePolicy.setOnClickListener(this);
        commonPasswordManager.setItemClickListener(this);
        commonContactCustomerService.setItemClickListener(this);

        mIvClose.setOnClickListener(this);
        btnChangeAccount.setOnClickListener(this);


        String userName = OfficialSDK.getInstance().mAccount;
        // Shows the account name from OfficialSDK after a fixed prefix, formatted with Locale.US.
        tvUserId.setText(String.format(Locale.US, "玩家%s", userName));
        // Runs after every view is bound, because the result updates mLlBindPhoneTips and
        // mCommonBindAccount.
        queryPhone();
    }

    public void queryPhone() {

        TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
        // The user id goes under key "id" here, while the real-name request sends it as "userId".
        tpfSdkInfo.put("id", TPFLogin.getInstance().getUserId());
        tpfSdkInfo.put("token", TPFLogin.getInstance().getToken());

        new QueryPhoneRequest(tpfSdkInfo, new QueryPhoneCallback()).post();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_user_center;
    }


    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stretches the window to the full display width and height in pixels, unlike the
            // fractional size of the real-name dialog.
            window.setLayout(dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first. The two ids below are distinct, so at most one branch acts.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.common_private_policy) {
            PrivateContentActivity.startActivity(this, PrivateContentActivity.TARGET_USER_PROTOCOL);
        }

        if (viewId == R.id.btn_change_account) {
            // Reports logout code 8, then shows OfficialSDK's dialog before this screen finishes.
            TPFSdk.getInstance().onLogoutResult(8, "切换账号", null);
            OfficialSDK.getInstance().showDialog();
            finish();
        }

    }

    @Override
    public void onItemClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_bind_account) {
            Utils.showToast("开发中……");
        } else if (viewId == R.id.common_real_name) {
            Utils.showToast("开发中……");
        } else if (viewId == R.id.common_passord_manager) {
            Utils.showToast("开发中……");
        } else if (viewId == R.id.common_contact_customer_service) {
            Utils.showToast("开发中……");
        }
    }

    private class QueryPhoneCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String response) {
            // Parsed with parseLoginResult. Only errCode "0" with a non-null data object counts as
            // success, and anything else reports errMsg.
            Map<String, Object> result = OfficialParseHelper.parseLoginResult(response);
            String errCode = (String) result.get("errCode");
            String errMsg = (String) result.get("errMsg");
            JSONObject data = (JSONObject) result.get("data");
            if ("0".equals(errCode) && null != data) {
                Message msg = Message.obtain();
                msg.what = QUERY_PHONE_NUMBER_SUCCESS;
                msg.obj = data.optString("phoneNum");
                mHandler.sendMessage(msg);
            } else {
                sendResult(errMsg);
            }
        }

        @Override
        public void onFailure(int errCode, String msg) {
            // Network failures share the failure message path, and the numeric code is not used.
            sendResult(msg);
        }

        private void sendResult(String errMsg) {
            Message msg = Message.obtain();
            msg.what = QUERY_PHONE_NUMBER_FAILED;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }
}
