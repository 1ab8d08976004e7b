/*
 * Shows a dialog for changing a password, sized as a fraction of the screen on each resume. A
 * click whose id is btn_confirm reads the account field, stops with a toast if it is empty, and
 * otherwise posts a ModifyPwdRequest. mAreaId and mAreaKey are not declared or imported here, so
 * they are inherited from BaseActivity.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.ModifyPwdRequest;

public class ModifyPasswordActivity extends BaseActivity {
    /**
     * Typed as TextView although it is bound to et_account; getText still returns the field's
     * text.
     */
    private TextView mEtAccount;
    private Button mBtnGetVerifyCode;
    private EditText mEtVerifyCode;
    private String mPhoneNumber;
    private ImageView mIvBack;

    /**
     * handleMessage only calls the superclass, so messages sent here have no effect.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ModifyPasswordActivity() {
        // need an empty constructor
    }

    public static ModifyPasswordActivity newInstance() {
        return new ModifyPasswordActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEtAccount = findViewById(R.id.et_account);
        // The close button uses the activity as its listener, and onClick passes each click on to
        // BaseActivity first.
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_modify_password;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = this.getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, landscape on a 1920×1080 screen gives a width of (int) (1920 × 0.42839)
            // = 822 and a height of (int) (1080 × 0.71991) = 777.
            window.setLayout((int) (dm.widthPixels * (Utils.isLandscape(this) ? 0.42839 : 0.86111)), (int) (dm.heightPixels * (Utils.isLandscape(this) ? 0.71991 : 0.45703)));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.btn_confirm) { // 提交
            // The account is trimmed first, so input made only of spaces is rejected by the empty
            // check below.
            String account = mEtAccount.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                Utils.showToast("请输入账号");
                return;
            }

            TPFSdkInfo info = new TPFSdkInfo();
            info.put("", "");
            new ModifyPwdRequest(mAreaId, mAreaKey, info).post();
        }
    }
}
