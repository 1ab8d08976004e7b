/*
 * Shows a visitor's user name and password on screen and captures the whole window as a bitmap as
 * soon as it resumes. It then saves that image to the gallery, reports the result in a toast and
 * closes itself. The credentials come from the username and password intent extras, and the tips
 * line shows the app name in bold.
 */
package com.telvonix.sdk.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;

public class AccountInfoActivity extends BaseActivity {

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            EditText etUserName = findViewById(R.id.et_username);
            etUserName.setText(intent.getStringExtra(USERNAME));
            EditText etPassword = findViewById(R.id.et_password);
            etPassword.setText(intent.getStringExtra(PASSWORD));
        }
        String tips = getResources().getString(R.string.tips);
        String appName = Utils.getAppName(this);
        // The tips resource is a format string whose placeholder receives the app name.
        SpannableString spannableString = new SpannableString(String.format(tips, appName));
        // The app name starts at index 5 of the tips text and is shown bold
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(styleSpan, 5, 5 + appName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tvTip = findViewById(R.id.tv_tips);
        tvTip.setText(spannableString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_account_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        View rootView = getWindow().getDecorView();
        // Captures the decor view so the saved image includes everything drawn in the window.
        Bitmap bitmap = Utils.convertView2Bitmap(this, rootView);
        if (Utils.saveImage2Gallery(this, bitmap)) {
            Utils.showToast(getResources().getString(R.string.account_info_saved));
        } else {
            Utils.showToast("账号信息保存失败");
        }
        // The activity finishes right after the capture attempt, whether or not saving succeeded.
        finish();
    }
}
