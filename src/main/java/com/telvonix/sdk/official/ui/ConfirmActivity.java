/*
 * Shows OfficialSDK's mAccount, read once in onCreate, and finishes when the begin-game button is
 * tapped.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;

/**
 * 首次登录后的确认弹窗：显示登录的账号，“开始游戏”关闭弹窗。
 */
public class ConfirmActivity extends BaseWHActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(OfficialSDK.getInstance().mAccount);
        // Passing this as the listener means BaseWHActivity implements View.OnClickListener;
        // onClick ignores clicks on any other view.
        findViewById(R.id.tv_begin_game).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_begin_game) {
            finish();
        }
    }
}
