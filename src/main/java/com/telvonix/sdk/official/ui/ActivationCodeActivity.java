/*
 * Collects an activation code from the user and sends it with UseActivateCodeRequest. On a zero
 * ret_code it hands the login info it was started with to OfficialSDK to finish the login, then
 * closes. Failures from the server, from parsing and from the network all end in a toast and leave
 * the dialog open for another try.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.UseActivateCodeRequest;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCodeActivity extends BaseWHActivity {

    private static final String TAG = "TPF.Activation";
    private EditText etActivationCode;
    /**
     * Parsed from the "loginInfo" intent extra in onCreate and passed on unchanged once activation
     * succeeds.
     */
    private TPFSdkInfo info;

    private final TPFHttpCallback callback = new TPFHttpCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // getInt throws JSONException if ret_code is absent or not numeric, which leads to
                // the generic failure toast below.
                int retCode = json.getInt("ret_code");
                if (retCode == 0) {
                    OfficialSDK.getInstance().onActivateAccountFinished(info);
                    // finish runs only after OfficialSDK has been told, so the dialog stays open
                    // on every failure path.
                    finish();
                } else {
                    activateFail(getErrMsg(retCode));
                }
            } catch (JSONException e) {
                TPFLog.e(TAG, e.getMessage());
                activateFail("系统异常");
            }

        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            activateFail(errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_verify_activation)
                .setOnClickListener(this);
        etActivationCode = findViewById(R.id.et_activation_code);

        info = new TPFSdkInfo(getIntent().getStringExtra("loginInfo"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_activation_code;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_activation) {
            activateAccount();
        }
    }

    private void activateAccount() {
        String code = etActivationCode.getText().toString();
        // An empty field is rejected locally, without any network request.
        if (TextUtils.isEmpty(code)) {
            Utils.showToast("请输入激活码");
        } else {
            // Only the code is passed; the request fills in the game, server, channel, account and
            // role itself.
            new UseActivateCodeRequest(code, callback)
                    .get();
        }
    }

    private void activateFail(String msg) {
        Utils.showToast(msg);
    }

    /**
     * Maps server result codes to messages. Several codes share one text (8 and 10, 9 and 11, 12
     * and 13), and any unlisted code, such as 1 or 4, falls to the default system error.
     */
    private String getErrMsg(int code) {
        String msg;
        switch (code) {
            case 2:
                msg = "使用失败，激活码不存在";
                break;
            case 3:
                msg = "激活码不唯一";
                break;
            case 5:
                msg = "使用失败，激活码已经被用过";
                break;
            case 6:
                msg = "使用失败，激活码已绑定其他账号";
                break;
            case 7:
                msg = "使用失败，激活码已绑定角色其他ID";
                break;
            case 8:
            case 10:
                msg = "使用失败，当前服务器无法使用该激活码";
                break;
            case 9:
            case 11:
                msg = "使用失败，激活码无法在当前渠道使用";
                break;
            case 12:
            case 13:
                msg = "使用失败，已经使用过该类型激活码";
                break;
            case 14:
                msg = "激活码已经过期。";
                break;
            case 15:
                msg = "使用礼包码失败，激活码超过最大使用次数限制";
                break;
            default:
                msg = "系统错误";
                break;
        }
        return msg;
    }
}
