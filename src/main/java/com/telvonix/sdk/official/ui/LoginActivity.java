/*
 * Runs the official SDK login window. It offers phone-number login with an SMS verify code,
 * account or phone-number password login, account registration and one-tap quick registration.
 * onCreate reads the intent extras and the TPF config switches to choose the visible panel, the
 * button labels and the first state of the two agreement checkboxes, while initView wires the
 * clicks, the protocol links and the saved-account spinner. Each network callback parses the reply
 * and posts a message to mHandler, which runs on the main looper, closes the progress dialog and
 * then updates the UI or starts the next step. A successful registration saves the credentials and
 * logs in with them, and a successful login hands the response data to TPFLogin.channelAuth. The
 * last login type and the credentials it used stay in fields that the getters at the end expose.
 */
package com.telvonix.sdk.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.PermissionUtils;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.request.LoginRequest;
import com.telvonix.sdk.official.request.RegisterRequest;
import com.telvonix.sdk.official.ui.custom.CommonSpinner;
import com.telvonix.sdk.official.ui.custom.CustomProgressDialog;
import com.telvonix.sdk.official.ui.custom.MySpinnerAdapter;
import com.telvonix.sdk.util.TPFLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录Activity。
 */

public class LoginActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Log tag passed to every TPFLog call in this class.
     */
    private static final String TAG = "TPF.LoginDialogFragment";
    /**
     * Intent extra keys. The static startActivity writes them and onCreate reads them back, so
     * both sides must use these same constants.
     */
    public static final String IS_CB1_CHECKED = "isCb1Checked";
    public static final String IS_CB2_CHECKED = "isCb2Checked";
    public static final String SHOW_FLAG = "showFlag";
    public static final String SHOW_DEFAULT = "showDefault";
    /**
     * The callbacks use these as Message.what values for mHandler, and each value selects one
     * branch in handleMessage, so the numbers must stay distinct.
     */
    private static final int GET_VERIFY_CODE_SUCCESS = 1;
    private static final int GET_VERIFY_CODE_FAILED = 2;
    private static final int COMMON_REGISTER_SUCCESS = 3;
    private static final int REGISTER_FAILED = 4;
    private static final int QUICK_REGISTER_SUCCESS = 5;
    private static final int QUICK_REGISTER_FAILED = 6;
    private static final int LOGIN_FAILED_LESS_THAN_FOURTH = 7;
    private static final int LOGIN_FAILED_MORE_THAN_FOURTH = 8;
    private static final int LOGIN_FAILED = 9;
    //进入此界面的标记（默认状态是登录）
    public static final int FLAG_LOGIN = 1;
    /**
     * In register mode the account panel's main button calls register instead of logging in, the
     * two button labels swap, and initView neither shows the spinner arrow nor prefills a saved
     * account.
     */
    public static final int FLAG_REGISTER = 2;

    private TextView mTvLoginByPhoneNumber, mTvLoginOrRegisterByAccount;
    private LinearLayout mLlLoginByPhoneNumberContent, mLlLoginByAccountContent;
    private TextView mTvLine;
    private RelativeLayout mRl;
    private EditText mEtPhoneNumber, mEtVerifyCode, mEtPassword;
    private Button mBtnLoginOrRegister, mBtnQuickLogin1, mBtnAccountLoginOrRegister, mBtnQuickLogin2;
    private Button mBtnGetVerifyCode;
    private CheckBox mCb1, mCb2;
    /**
     * Holds the account edit field and a dropdown of the accounts saved in shared preferences. Its
     * text is read as the account for both login and registration.
     */
    private CommonSpinner<?> mSpinnerAccount;
    /**
     * 进入此界面的标记
     */
    private int mShowFlag;
    /**
     * When false, the account panel is shown even if the config value Official_Show_Default is 0.
     * The switch button at btn_account_login_or_register relaunches with false.
     */
    private boolean mIsShowDefault;
    /**
     * Checkbox states passed in by the launcher. onCreate applies them only when the first-login
     * flag is absent and the config turns the privacy-protocol dialog on.
     */
    private boolean mIsCb1Checked;
    private boolean mIsCb2Checked;
    /**
     * initView replaces this with the stored list, and index 0 is the entry used to prefill the
     * fields.
     */
    List<UserInfo> mLoginedList = new ArrayList<>();
    /**
     * Credentials of the quick registration, the account registration, the last account login and
     * the last phone-plus-password login. Each is set just before its request is posted so the
     * reply handling and the getters can read it.
     */
    private UserInfo mQuickLoginUserInfo, mAccountRegisterUserInfo, mLoginByAccountUserInfo, mLoginByPhoneNumberAndPasswordUserInfo;
    /**
     * Written by every LoginCallback constructor, so it reflects the most recently created login
     * request rather than the one whose reply arrives.
     */
    public LoginType mLoginType;


    /**
     * Opens a new instance with the given checkbox states, panel mode (FLAG_LOGIN or
     * FLAG_REGISTER) and default-panel switch. onClick uses it to flip between login and register.
     */
    public static void startActivity(Activity activity, boolean isCb1Checked, boolean isCb2Checked, int showFlag, boolean isShowDefault) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(IS_CB1_CHECKED, isCb1Checked);
        intent.putExtra(IS_CB2_CHECKED, isCb2Checked);
        intent.putExtra(SHOW_FLAG, showFlag);
        intent.putExtra(SHOW_DEFAULT, isShowDefault);
        activity.startActivity(intent);
    }

    /**
     * Saves the just-registered credentials to shared preferences and immediately logs in with
     * them. It needs mAccountRegisterUserInfo for CommonRegister, or mQuickLoginUserInfo for
     * QuickRegister, to be set by register or quickRegister first.
     */
    private void registerSuccess(RegisterType type) {
        if (type == RegisterType.CommonRegister) {
            //登录
            Utils.addUserInfo2Sp(this, mAccountRegisterUserInfo);
            loginByAccount(mAccountRegisterUserInfo.getAccount(), mAccountRegisterUserInfo.getPassword());
        } else {
            //保存账号信息
            Utils.addUserInfo2Sp(this, mQuickLoginUserInfo);
            loginByAccount(mQuickLoginUserInfo.getAccount(), mQuickLoginUserInfo.getPassword());
        }
    }

    /**
     * On API 23 and higher the account screen and the login only continue here when
     * requestPermission returns true. The same two calls also run from onRequestPermissionsResult
     * under LOGIN_PERMISSIONS_CODE when no result is denied. Below API 23 they run at once.
     */
    private void saveUserInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            if (PermissionUtils.getInstance().requestPermission(this)) {
                gotoAccountInfoActivity();
                registerSuccess(RegisterType.QuickRegister);
            }

        } else {
            gotoAccountInfoActivity();
            registerSuccess(RegisterType.QuickRegister);
        }
    }

    /**
     * Shows the generated quick-login account and password on AccountInfoActivity. It reads
     * mQuickLoginUserInfo, so quickRegister must have run first.
     */
    private void gotoAccountInfoActivity() {
        Intent intent = new Intent(this, AccountInfoActivity.class);
        intent.putExtra(AccountInfoActivity.USERNAME, mQuickLoginUserInfo.getAccount());
        intent.putExtra(AccountInfoActivity.PASSWORD, mQuickLoginUserInfo.getPassword());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.LOGIN_PERMISSIONS_CODE:
                boolean hasDeniedPermission = false;
                // Becomes true as soon as any single result is not PERMISSION_GRANTED. An empty
                // result array leaves it false and continues the flow.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasDeniedPermission = true;
                        break;
                    }
                }
                // A denial stops the quick-login flow here. Neither the account screen nor the
                // login runs, and only the permission dialog is shown.
                if (hasDeniedPermission) {
                    //有未允许的权限，弹出权限提示
                    PermissionUtils.getInstance().showPermissionDialog(this);
                } else {
                    gotoAccountInfoActivity();
                    registerSuccess(RegisterType.QuickRegister);
                }
                break;
        }
    }

    /**
     * Length of the verify-code resend lock in seconds. mCountDownTimer multiplies it by 1000,
     * giving 60000 ms.
     */
    private final int mCountDownSeconds = 60;

    /**
     * Opens the protocol text for the file name chosen by the clickable spans built in
     * setClickSpan.
     */
    private final PrivateProtocolActivity.OnProtocolClickListener mProtocolClickListener = protocol -> {
        PrivateContentActivity.startActivity(LoginActivity.this, protocol);
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfficialSDK.getInstance().setActivity(this);
        Intent intent = getIntent();
        // Without an intent the defaults of the field types stay in place: mShowFlag 0, which is
        // neither FLAG_LOGIN nor FLAG_REGISTER, and mIsShowDefault false.
        if (intent != null) {
            mIsCb1Checked = intent.getBooleanExtra(IS_CB1_CHECKED, false);
            mIsCb2Checked = intent.getBooleanExtra(IS_CB2_CHECKED, false);
            mShowFlag = intent.getIntExtra(SHOW_FLAG, FLAG_LOGIN);
            mIsShowDefault = intent.getBooleanExtra(SHOW_DEFAULT, true);
        }
        // initView must run before the checkbox block below. It assigns mCb1 and mCb2 and
        // registers their listeners, so each setChecked(true) there writes the matching flag to
        // shared preferences, while setChecked(false) on a still-unchecked box fires nothing.
        initView();
        //是否显示协议弹窗
        boolean isShowPrivateProtocolDialog = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Private_Protocol_Switch");
        TPFLog.d(TAG, "isShowPrivateProtocolDialog: " + isShowPrivateProtocolDialog);
        boolean isCheckPrivateProtocol = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Check_Private_Protocol_Switch");
        TPFLog.d(TAG, "isCheckPrivateProtocol: " + isCheckPrivateProtocol);
        //是否显示账号注册、登录
        boolean isShowAccountRegister = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Account_register");
        TPFLog.d(TAG, "isShowAccountRegister: " + isShowAccountRegister);
        //是否显示快速登录
        boolean isShowQuickLogin = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Quick_Login");
        TPFLog.d(TAG, "isShowQuickLogin: " + isShowQuickLogin);
        //默认显示页面
        int showDefault = TPFSdk.getInstance().getTpfConfig().getInt("Official_Show_Default");
        TPFLog.d(TAG, "showDefault: " + showDefault);
        //在首次登录的时候，使用服务器配置
        if (Utils.readFlagFromSp(this, "FLAG_FIRST_LOGIN")) {
            //如果key读取不到直接取false，即默认不打勾
            mCb1.setChecked(Utils.readFlagFromSp(this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER"));
            mCb2.setChecked(Utils.readFlagFromSp(this, "FLAG_CHECK_LOGIN_BY_ACCOUNT"));
        } else {
            //根据是否显示隐私协议弹窗决定勾选状态
            if (!isShowPrivateProtocolDialog) {
                //不显示隐私协议，由服务器配置决定是否打勾。
                mCb1.setChecked(isCheckPrivateProtocol);
                mCb2.setChecked(isCheckPrivateProtocol);
            } else {
                mCb1.setChecked(mIsCb1Checked);
                mCb2.setChecked(mIsCb2Checked);
            }
        }
        //是否显示账号注册、登录功能
        if (isShowAccountRegister) {
            // Example: a fresh launch with SHOW_DEFAULT true and config 0 shows the phone panel,
            // while a relaunch from the switch button passes false and lands on the account panel.
            // The disabled tab marks the current one, the same convention onClick uses when tabs
            // are tapped.
            if (mIsShowDefault && showDefault == 0) {
                //显示手机登录界面
                mTvLoginByPhoneNumber.setEnabled(false);
                mTvLoginOrRegisterByAccount.setEnabled(true);

                //默认显示手机号登录界面
                mLlLoginByPhoneNumberContent.setVisibility(View.VISIBLE);
                mLlLoginByAccountContent.setVisibility(View.GONE);

            } else {
                //显示账号登录注册
                mTvLoginOrRegisterByAccount.setEnabled(false);
                mTvLoginByPhoneNumber.setEnabled(true);
                //默认显示账号登录注册界面
                mLlLoginByPhoneNumberContent.setVisibility(View.GONE);
                mLlLoginByAccountContent.setVisibility(View.VISIBLE);
            }
            //显示登录还是注册,1：登录 2：注册
            if (FLAG_LOGIN == mShowFlag) {
                //显示登录
                mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_2);
                mBtnLoginOrRegister.setText(getResources().getString(R.string.login));
                mBtnAccountLoginOrRegister.setText(getResources().getString(R.string.account_register));
            } else {
                //显示注册
                mTvLoginOrRegisterByAccount.setBackgroundResource(R.drawable.tpf_radiobutton_background_style_3);
                mBtnLoginOrRegister.setText(getResources().getString(R.string.register));
                mBtnAccountLoginOrRegister.setText(getResources().getString(R.string.account_login));
            }
        } else {
            //不显示账号登录注册
            mTvLine.setVisibility(View.GONE);
            mRl.setVisibility(View.GONE);
        }

        //是否显示快速登录Button
        if (isShowQuickLogin) {
            mBtnQuickLogin1.setVisibility(View.VISIBLE);
            mBtnQuickLogin2.setVisibility(View.VISIBLE);
        } else {
            mBtnQuickLogin1.setVisibility(View.GONE);
            mBtnQuickLogin2.setVisibility(View.GONE);
        }


    }

    /**
     * Finds the views, sets this activity as the click listener for every button, builds the
     * protocol links and the saved-account spinner, and prefills the account fields in login mode.
     * onCreate depends on the fields assigned here.
     */
    private void initView() {
        ImageView ivHelp = findViewById(R.id.iv_help);
        View ivClose = findViewById(R.id.iv_close);
        mTvLoginByPhoneNumber = findViewById(R.id.tv_phone_number_login);
        mTvLoginOrRegisterByAccount = findViewById(R.id.tv_account_login_or_register);
        mLlLoginByPhoneNumberContent = findViewById(R.id.ll_phone_number_login_content);
        mLlLoginByAccountContent = findViewById(R.id.ll_account_login_content);
        mTvLine = findViewById(R.id.tv_line);
        mRl = findViewById(R.id.rl);

        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        Button btnPhoneNumberLogin = findViewById(R.id.btn_phone_number_login);
        mBtnQuickLogin1 = findViewById(R.id.btn_quick_login);
        mEtPassword = findViewById(R.id.et_password);
        mBtnLoginOrRegister = findViewById(R.id.btn_login_or_register);
        mBtnAccountLoginOrRegister = findViewById(R.id.btn_account_login_or_register);
        mBtnQuickLogin2 = findViewById(R.id.btn_quick_login_2);

        ivHelp.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mTvLoginByPhoneNumber.setOnClickListener(this);
        mTvLoginOrRegisterByAccount.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        btnPhoneNumberLogin.setOnClickListener(this);
        mBtnQuickLogin1.setOnClickListener(this);
        mBtnLoginOrRegister.setOnClickListener(this);
        mBtnAccountLoginOrRegister.setOnClickListener(this);
        mBtnQuickLogin2.setOnClickListener(this);

        //我已阅读并同意
        String agreeProtocols = getResources().getString(R.string.agree_protocols);
        mCb1 = findViewById(R.id.cb1);
        mCb2 = findViewById(R.id.cb2);
        // Persists each tick or untick to shared preferences. onCreate reads these flags back on
        // later openings when the first-login flag is set, and the switch button forwards them to
        // the relaunched screen.
        mCb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //记录用户是否有打勾协议
            if (isChecked) {
                Utils.writeFlag2Sp(LoginActivity.this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
            } else {
                Utils.clearFlagFromSp(LoginActivity.this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
            }

        });
        mCb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Utils.writeFlag2Sp(LoginActivity.this, "FLAG_CHECK_LOGIN_BY_ACCOUNT");
            } else {
                Utils.clearFlagFromSp(LoginActivity.this, "FLAG_CHECK_LOGIN_BY_ACCOUNT");
            }
        });
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        // Both TextViews share one SpannableString carrying both protocol spans.
        // LinkMovementMethod is required for the ClickableSpans to receive taps, and the
        // transparent highlight hides the press color.
        SpannableString spannableString = new SpannableString(agreeProtocols);
        setClickSpan(spannableString, "《用户协议》", agreeProtocols);
        setClickSpan(spannableString, "《隐私条款》", agreeProtocols);
        tv1.setText(spannableString);
        tv2.setText(spannableString);
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setHighlightColor(Color.TRANSPARENT);
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        tv2.setHighlightColor(Color.TRANSPARENT);

        // The spinner starts with the accounts read from shared preferences, and the callback
        // below handles deleting an entry.
        mSpinnerAccount = new CommonSpinner<>(this, Utils.getUserInfosFromSp(this), callback);
        // Choosing a saved account sets the account text before the password. The TextWatcher
        // added below clears the password on every account change, so the reverse order would
        // leave the password empty.
        mSpinnerAccount.setSpinnerClickListener(bean -> {
            UserInfo userInfo = (UserInfo) bean;
            mSpinnerAccount.getEditView().setText(userInfo.getAccount());
            EditText editView = mSpinnerAccount.getEditView();
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.setSelection(editView.getText().length());
            InputMethodManager imm = (InputMethodManager) editView.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (null != imm) {
                //显示键盘
                editView.requestFocus();
                imm.showSoftInput(editView, 0);
            }
            mEtPassword.setText(userInfo.getPassword());
        });
        ((LinearLayout) findViewById(R.id.ll_sp)).addView(mSpinnerAccount);
        //账号编辑框内容改变时，清空密码框
        mSpinnerAccount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtPassword.setText("");
            }
        });
        //控制账号下拉
        mLoginedList = Utils.getUserInfosFromSp(this);
        // Only in login mode with at least one saved account does the arrow appear and the first
        // stored entry get filled in. For example, with two saved accounts the one at index 0 is
        // shown and its password is set after the account text.
        if (mLoginedList != null && mLoginedList.size() > 0) {
            //如果本地有多个登录过的账号
            if (FLAG_LOGIN == mShowFlag) {
                mSpinnerAccount.setImageViewVisibility(View.VISIBLE);
                //默认显示存储在本地靠前面的账号数据（最后登录的）
                UserInfo userInfo = mLoginedList.get(0);
                mSpinnerAccount.getEditView().setText(userInfo.getAccount());
                mEtPassword.setText(userInfo.getPassword());
                mSpinnerAccount.getEditView().setSelection(userInfo.getAccount().length());
            } else {
                mSpinnerAccount.setImageViewVisibility(View.GONE);
            }
        } else {
            mSpinnerAccount.setImageViewVisibility(View.GONE);
        }
    }

    /**
     * Deletes the tapped entry. A remaining count of 0 hides the arrow and empties both fields;
     * otherwise the list is reread from shared preferences and its first entry is shown, with the
     * account again set before the password.
     */
    private final MySpinnerAdapter.Callback callback = new MySpinnerAdapter.Callback() {
        @Override
        public void onClick(View view, int position) {
            int count = mSpinnerAccount.delete(position);
            if (count == 0) {
                //回调list的个数，如果是0，说明没有账号，下拉三角隐藏。
                mSpinnerAccount.setImageViewVisibility(View.GONE);
                mSpinnerAccount.setText("");
                mEtPassword.setText("");
            } else {
                //显示第一个账号数据
                UserInfo userInfo = Utils.getUserInfosFromSp(LoginActivity.this).get(0);
                mSpinnerAccount.setText(userInfo.getAccount());
                mSpinnerAccount.getEditView().setSelection(userInfo.getAccount().length());
                mEtPassword.setText(userInfo.getPassword());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //横竖屏切换时，调整弹窗大小
        Window window = getWindow();
        if (null != window) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width, height;
            if (Utils.isLandscape(this)) {
                width = (int) (dm.widthPixels * 0.5651);
                height = (int) (dm.heightPixels * 0.78935);
            } else {
                width = (int) (dm.widthPixels * 0.86111);
                height = (int) (dm.heightPixels * 0.58464);
            }
            window.setLayout(width, height);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown so no onTick or onFinish touches the button after the
        // activity is gone.
        mCountDownTimer.cancel();
    }

    /**
     * Makes protocolName clickable inside the full agreement text, covering indexOf(protocolName)
     * up to that index plus the name's length. The name must occur in the resource string, because
     * a -1 start is not a valid span range.
     */
    private void setClickSpan(SpannableString spannableString, final String protocolName, String totalProtocols) {
        int start = totalProtocols.indexOf(protocolName);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //展示协议
                String fileName = "《用户协议》".equals(protocolName) ? PrivateContentActivity.TARGET_USER_PROTOCOL : PrivateContentActivity.TARGET_PRIVATE;
                mProtocolClickListener.onProtocolClick(fileName);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.protocol_blue));
            }
        }, start, start + protocolName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Bound to the main looper, so the network callbacks can post here from any thread and all UI
     * changes run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the branch, so every message closes the progress dialog, including
            // success paths that go on to start another request.
            CustomProgressDialog.closeDialog();
            if (msg.what == GET_VERIFY_CODE_SUCCESS) {
                //验证码发送成功 开启计时
                if (null != mCountDownTimer) {
                    mCountDownTimer.start();
                }
                // The button stays disabled until mCountDownTimer.onFinish enables it again, which
                // blocks repeat requests during the countdown.
                mBtnGetVerifyCode.setEnabled(false);
                Utils.showToast("验证码已发送");
            } else if (msg.what == GET_VERIFY_CODE_FAILED) {
                //验证码发送失败
                Utils.showToast("验证码获取失败，" + msg.obj);
            } else if (msg.what == COMMON_REGISTER_SUCCESS) {
                //注册成功
                registerSuccess(RegisterType.CommonRegister);
            } else if (msg.what == REGISTER_FAILED) {
                //注册失败
                Utils.showToast((String) msg.obj);
            } else if (msg.what == QUICK_REGISTER_SUCCESS) {
                // A successful quick registration goes through the permission check before the
                // account screen is shown and the login starts.
                saveUserInfo();
            } else if (msg.what == QUICK_REGISTER_FAILED) {
                //快速注册失败，用已注册好的账号登录
                loginByAccount(mQuickLoginUserInfo.getAccount(), mQuickLoginUserInfo.getPassword());
            } else if (msg.what == LOGIN_FAILED_LESS_THAN_FOURTH) {
                Utils.showToast("密码错误，请重新输入密码。密码输入错误4次后账号将被冻结！");
            } else if (msg.what == LOGIN_FAILED_MORE_THAN_FOURTH) {
                // resetTime is in seconds and is turned into whole minutes by integer division.
                // Example: 150 gives 2 and shows "2", while 45 gives 0 and shows the less-than-one
                // text.
                int resetTime = (int) msg.obj;
                int min = resetTime / 60;
                String showTime = min >= 1 ? String.valueOf(min) : "少于1";
                String content = String.format(getResources().getString(R.string.password_error_more_than_fourth), showTime);
                Intent intent = new Intent(LoginActivity.this, TipsActivity.class);
                intent.putExtra(TipsActivity.CONTENT, content);
                intent.putExtra(TipsActivity.NEGATIVE, "等待");
                intent.putExtra(TipsActivity.POSITIVE, "验证码登录");
                intent.putExtra(TipsActivity.GRAVITY, Gravity.CENTER);
                intent.putExtra(TipsActivity.TEXT_SIZE, 14);
                startActivity(intent);
                TipsActivity.setOnTipsBtnClickListener(new TipsActivity.OnTipsBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick() {

                    }

                    @Override
                    public void onPositiveBtnClick() {
                    }
                });

            } else if (msg.what == LOGIN_FAILED) {
                Utils.showToast((String) msg.obj);
            }
        }
    };

    /**
     * Dispatches every click by view id. Input checks run in order and the first failing one shows
     * a toast and returns before any request or progress dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_help) {
            //帮助中心
            startActivity(new Intent(this, HelpActivity.class));
            // 关闭登录界面
            finish();
        } else if (id == R.id.tv_phone_number_login) {
            mTvLoginByPhoneNumber.setEnabled(false);
            mTvLoginOrRegisterByAccount.setEnabled(true);

            //手机号登录
            mLlLoginByPhoneNumberContent.setVisibility(View.VISIBLE);
            mLlLoginByAccountContent.setVisibility(View.GONE);
        } else if (id == R.id.tv_account_login_or_register) {
            //账号登录注册
            mTvLoginOrRegisterByAccount.setEnabled(false);
            mTvLoginByPhoneNumber.setEnabled(true);
            //账号登录注册
            mLlLoginByPhoneNumberContent.setVisibility(View.GONE);
            mLlLoginByAccountContent.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_get_verify_code) {
            // A trimmed, non-empty number that passes isChinaPhoneLegal is sent with type 0 to
            // OfficialSDK.verifyCode, and VerifyCodeCallback reports the result to mHandler.
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast("请输入手机号");
                return;
            }
            if (!Utils.isChinaPhoneLegal(phoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }
            CustomProgressDialog.showDialog(this);
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            sdkInfo.put("type", 0);
            sdkInfo.put("phoneNum", phoneNumber);
            OfficialSDK.getInstance().verifyCode(sdkInfo, new VerifyCodeCallback());
        } else if (id == R.id.btn_phone_number_login) {
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast("请输入手机号");
                return;
            }
            if (!Utils.isChinaPhoneLegal(phoneNumber)) {
                Utils.showToast("手机号码输入有误，请重新输入");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast("验证码未填写，请填写验证码");
                return;
            }
            // The phone panel and its quick-login button check mCb1, while the account panel, its
            // quick-login button and validateData check mCb2.
            if (!mCb1.isChecked()) {
                //协议勾选校验提示
                Utils.showToast("请先勾选协议");
                return;
            }

            CustomProgressDialog.showDialog(this);
            loginByPhoneNumber(phoneNumber, verifyCode, 1);
        } else if (id == R.id.btn_quick_login) {
            if (!mCb1.isChecked()) {
                //协议勾选校验提示
                Utils.showToast("请先勾选协议");
                return;
            }
            //快速登录
            quickRegister();
        } else if (id == R.id.btn_login_or_register) {
            // The spinner text is used as is, while the password is trimmed. After validateData
            // passes, register mode registers and login mode picks the login path from the
            // account's shape.
            String account = mSpinnerAccount.getText();
            String password = mEtPassword.getText().toString().trim();
            if (validateData(account, password)) {
                if (FLAG_REGISTER == mShowFlag) {
                    //注册
                    register(account, password);
                } else {
                    // An account that passes isChinaPhoneLegal goes to phone-number login with
                    // checkType 0 and the typed password, and any other account goes to account
                    // login.
                    if (Utils.isChinaPhoneLegal(account)) {
                        //登录，校验类型填0，密码登录
                        loginByPhoneNumber(account, password, 0);
                    } else {
                        loginByAccount(account, password);
                    }
                }
            }

        } else if (id == R.id.btn_account_login_or_register) {
            // Closes this screen and opens a new one in the opposite mode. It passes the stored
            // checkbox flags and false for SHOW_DEFAULT so the account panel is shown.
            finish();
            // The phone-number flag feeds cb1 (phone panel) and the account flag feeds cb2 (account
            // panel), matching the keys each checkbox listener writes.
            boolean isCheckPhoneNumber = Utils.readFlagFromSp(this, "FLAG_CHECK_LOGIN_BY_PHONE_NUMBER");
            boolean isCheckAccount = Utils.readFlagFromSp(this, "FLAG_CHECK_LOGIN_BY_ACCOUNT");
            //切换登录注册页面
            if (FLAG_LOGIN == mShowFlag) {
                //跳转到账号注册
                startActivity(LoginActivity.this, isCheckPhoneNumber, isCheckAccount, FLAG_REGISTER, false);
            } else {
                //跳转到账号登录
                startActivity(LoginActivity.this, isCheckPhoneNumber, isCheckAccount, FLAG_LOGIN, false);
            }
        } else if (id == R.id.btn_quick_login_2) {
            // Same quick registration as btn_quick_login, but checked against the account panel's
            // checkbox.
            if (!mCb2.isChecked()) {
                //协议勾选校验提示
                Utils.showToast("请先勾选协议");
                return;
            }
            quickRegister();

        }
    }


    /**
     * 校验格式
     *
     * @return true:校验通过，false:校验失败
     */
    private boolean validateData(String account, String password) {
        // Lengths of 6 to 18 inclusive pass: a 5-character account is rejected and an 18-character
        // one is accepted. The account is checked first, then the password, then the mCb2
        // agreement box, and each failure shows its own toast.
        if (account.length() < 6 || account.length() > 18) {
            Utils.showToast("用户名需要6-18个字母或数字");
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            Utils.showToast("密码需要6-18个字母或数字");
            return false;
        }
        if (!mCb2.isChecked()) {
            //协议勾选校验提示
            Utils.showToast("请先勾选协议");
            return false;
        }
        return true;
    }

    /**
     * Counts down mCountDownSeconds (60) seconds, ticking every second. The label uses
     * millisUntilFinished / 1000, which rounds down, so the shown number can start one below 60.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(mCountDownSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //显示倒计时
            mBtnGetVerifyCode.setText(String.format(Locale.US, "%d秒重发", millisUntilFinished / 1000));
        }

        // Restores the button after the countdown, undoing the disable done in the
        // GET_VERIFY_CODE_SUCCESS branch.
        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setText(getResources().getText(R.string.get_verify_code));
        }
    };

    //获取验证码的回调
    private class VerifyCodeCallback implements TPFHttpCallback {

        /**
         * Reads errCode and errMsg from the parsed reply. Only the string "0" counts as sent, and
         * any other code forwards errMsg as the failure text.
         */
        @Override
        public void onSuccess(String response) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(response);
            String errorCode = (String) map.get("errCode");
            String errorMsg = (String) map.get("errMsg");
            if ("0".equals(errorCode)) {
                mHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            } else {
                sendResult(errorMsg);
            }

        }

        @Override
        public void onFailure(int code, String msg) {
            sendResult(msg);
        }

        /**
         * Wraps the message text in a GET_VERIFY_CODE_FAILED message, which the handler shows in a
         * toast.
         */
        private void sendResult(String msg) {
            Message message = Message.obtain();
            message.what = GET_VERIFY_CODE_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }


    /**
     * Selects what happens after a successful registration: CommonRegister logs in directly, while
     * QuickRegister first goes through the permission check and the account screen.
     */
    public enum RegisterType {
        CommonRegister, QuickRegister
    }

    /**
     * Handles replies for both kinds of registration. The type given at construction decides which
     * success or duplicate-account message reaches mHandler.
     */
    private class RegisterCallback implements TPFHttpCallback {
        private final RegisterType mType;

        public RegisterCallback(RegisterType type) {
            mType = type;
        }

        @Override
        public void onSuccess(String response) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(response);
            String errorCode = (String) map.get("errCode");
            String errorMsg = (String) map.get("errMsg");
            //注册成功上报
            JSONObject data = (JSONObject) map.get("data");
            // Success needs errCode "0" and a non-null data object. The account, type and id from
            // data are reported through onRegisterResultEx before the success message is posted,
            // and a JSONException only skips the remaining fields.
            if ("0".equals(errorCode) && data != null) {
                JSONObject ext = new JSONObject();
                try {
                    ext.put("Account", data.optString("account"));
                    ext.put("AccountType", data.optString("type"));
                    ext.put("Id", data.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TPFSdk.getInstance().onRegisterResultEx(10010, "账号注册成功", null, ext);
                if (mType == RegisterType.CommonRegister) {
                    mHandler.sendEmptyMessage(COMMON_REGISTER_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(QUICK_REGISTER_SUCCESS);
                }
            } else if ("1037".equals(errorCode)) {
                // For code 1037, a common registration shows its duplicate-account toast, while a
                // quick registration continues by logging in with the generated credentials.
                if (mType == RegisterType.CommonRegister) {
                    //该账号已存在
                    sendResult("该账号已存在");
                } else {
                    mHandler.sendEmptyMessage(QUICK_REGISTER_FAILED);
                }
            } else {
                sendResult(errorMsg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            sendResult(msg);
        }

        /**
         * Posts REGISTER_FAILED with the text, which the handler shows in a toast.
         */
        private void sendResult(String msg) {
            Message message = Message.obtain();
            message.what = REGISTER_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Rejects phone-shaped accounts, then accounts failing isAccountLegal, each with its own
     * toast. Only a passing account is posted as a type-0 registration.
     */
    private void register(String account, String password) {
        if (Utils.isChinaPhoneLegal(account)) {
            //手机号不能注册。
            Utils.showToast(getResources().getString(R.string.register_tips));
        } else {
            //格式判断
            if (Utils.isAccountLegal(account)) {
                // Stored before the request so that COMMON_REGISTER_SUCCESS can save these
                // credentials and log in with them in registerSuccess.
                mAccountRegisterUserInfo = new UserInfo();
                mAccountRegisterUserInfo.setAccount(account);
                mAccountRegisterUserInfo.setPassword(password);
                //开始注册
                CustomProgressDialog.showDialog(this);
                //初始化参数
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("type", 0);
                info.put("account", account);
                info.put("password", password);
                new RegisterRequest(mAreaId, mAreaKey, info, new RegisterCallback(RegisterType.CommonRegister)).post();
            } else {
                //注册：账号不合法时的提示
                Utils.showToast("账号只能包含数字和大小写字母");
            }
        }
    }


    /**
     * Handles replies for all three login paths and turns failures into SDK login results and
     * toasts through mHandler.
     */
    public class LoginCallback implements TPFHttpCallback {

        /**
         * Writes the activity's shared mLoginType, so creating a callback changes what
         * getLoginType returns even before any reply arrives.
         */
        public LoginCallback(LoginType type) {
            mLoginType = type;
        }

        @Override
        public void onSuccess(String response) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(response);
            String errorCode = (String) map.get("errCode");
            String errorMsg = (String) map.get("errMsg");
            JSONObject data = (JSONObject) map.get("data");
            //如果登录成功
            if ("0".equals(errorCode) && data != null) {
                //渠道授权
                try {
                    // Adds a sign field to the server data before passing it to channelAuth. The
                    // success branch posts nothing to mHandler.
                    data.put("sign", "sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TPFLogin.getInstance().channelAuth(data.toString());
            } else if ("1013".equals(errorCode)) {
                //密码错误小于4次时的提示（登录时的提示）
                mHandler.sendEmptyMessage(LOGIN_FAILED_LESS_THAN_FOURTH);
            } else if ("1450".equals(errorCode)) {
                //密码错误4次及以上的提示（登录时的提示）
                try {
                    // resetTime comes from the data object. If it is absent, the JSONException is
                    // printed and no message reaches the handler, so no tips screen appears.
                    Message message = Message.obtain();
                    message.what = LOGIN_FAILED_MORE_THAN_FOURTH;
                    message.obj = data.getInt("resetTime");
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("1011".equals(errorCode)) {
                // For code 1011 a fixed verify-code message replaces the server text in both the
                // SDK result and the toast.
                sendResult(errorCode, "验证码错误，请填写正确的验证码");
            } else {
                //登录失败
                sendResult(errorCode, errorMsg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            sendResult(String.valueOf(code), msg);
        }

        /**
         * Reports the failure to TPFSdk.onLoginResult with the error code and text under
         * SdkErrCode and SdkErrMsg, then posts LOGIN_FAILED so the same text appears in a toast.
         * Network failures pass their numeric code as a string.
         */
        private void sendResult(String errorCode, String msg) {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("SdkErrCode", errorCode);
            tpfSdkInfo.put("SdkErrMsg", msg);
            TPFSdk.getInstance().onLoginResult(5, msg, tpfSdkInfo);
            Message message = Message.obtain();
            message.what = LOGIN_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Sends a login with the phone number as account, accountType 2, and the given code or
     * password. type is sent as checkType: callers pass 1 with a verify code and 0 with a
     * password.
     */
    private void loginByPhoneNumber(String phoneNumber, String password, int type) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        //账号
        sdkInfo.put("account", phoneNumber);
        //账号类型
        sdkInfo.put("accountType", 2);
        //密码
        sdkInfo.put("password", password);
        sdkInfo.put("type", 1);
        sdkInfo.put("checkType", type);
        LoginType loginType;
        // Only the password variant records its credentials, which
        // getLoginByPhoneNumberAndPasswordUserInfo exposes. The verify-code variant stores
        // nothing.
        if (1 == type) {
            loginType = LoginType.LoginByPhoneNumberAndVerifyCode;
        } else {
            loginType = LoginType.LoginByPhoneNumberAndPassword;
            mLoginByPhoneNumberAndPasswordUserInfo = new UserInfo();
            mLoginByPhoneNumberAndPasswordUserInfo.setAccount(phoneNumber);
            mLoginByPhoneNumberAndPasswordUserInfo.setPassword(password);
        }
        new LoginRequest(mAreaId, mAreaKey, sdkInfo, new LoginCallback(loginType)).post();
    }

    /**
     * Login variant recorded in mLoginType by the LoginCallback constructor, so outside code can
     * tell which credentials getter applies.
     */
    public enum LoginType {
        LoginByPhoneNumberAndPassword, LoginByPhoneNumberAndVerifyCode, LoginByAccount
    }


    /**
     * Records the credentials before posting a login with accountType 0 and checkType 0. Both
     * registration success paths and the handler's quick-register fallback end here.
     */
    private void loginByAccount(String account, String password) {
        mLoginByAccountUserInfo = new UserInfo();
        mLoginByAccountUserInfo.setAccount(account);
        mLoginByAccountUserInfo.setPassword(password);

        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        //账号
        sdkInfo.put("account", account);
        //账号类型
        sdkInfo.put("accountType", 0);
        //密码
        sdkInfo.put("password", password);
        sdkInfo.put("type", 1);
        sdkInfo.put("checkType", 0);

        // Shows its own progress dialog, because this method is reached from handler branches that
        // have just closed the previous one.
        CustomProgressDialog.showDialog(LoginActivity.this);
        new LoginRequest(mAreaId, mAreaKey, sdkInfo, new LoginCallback(LoginType.LoginByAccount)).post();
    }


    /**
     * Registers an account from Utils.generateAccount with type 0. If a saved entry already has
     * that account, its stored password is reused, so a duplicate-account reply can fall back to
     * logging in with it.
     */
    private void quickRegister() {
        String generateAccount = Utils.generateAccount();
        TPFLog.e(TAG, "quickRegister generateAccount: " + generateAccount);
        mQuickLoginUserInfo = new UserInfo();
        String generatePassword = null;
        List<UserInfo> savedUserInfos = Utils.getUserInfosFromSp(this);
        if (savedUserInfos != null) {
            for (UserInfo savedUserInfo : savedUserInfos) {
                // The first matching saved entry wins. Null entries are skipped, and a null
                // generated account matches nothing.
                if (savedUserInfo != null && generateAccount != null && generateAccount.equals(savedUserInfo.getAccount())) {
                    generatePassword = savedUserInfo.getPassword();
                    break;
                }
            }
        }
        // A null or empty saved password is treated as no match, and a new random password is made
        // instead.
        if (TextUtils.isEmpty(generatePassword)) {
            generatePassword = generateRandomPassword();
        }
        mQuickLoginUserInfo.setAccount(generateAccount);
        mQuickLoginUserInfo.setPassword(generatePassword);
        CustomProgressDialog.showDialog(this);
        //初始化参数
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("type", 0);
        info.put("account", generateAccount);
        info.put("password", generatePassword);
        new RegisterRequest(mAreaId, mAreaKey, info, new RegisterCallback(RegisterType.QuickRegister)).post();
    }

    /**
     * Builds a 10-character password from the 62 letters and digits, each picked independently
     * with SecureRandom.nextInt(62).
     */
    private String generateRandomPassword() {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Returns the type set by the most recently constructed LoginCallback, or null if no login
     * request has been created yet.
     */
    public LoginType getLoginType() {
        return mLoginType;
    }

    /**
     * Returns the credentials of the last loginByAccount call, including the logins that follow
     * registration, or null if none has run.
     */
    public UserInfo getLoginByAccountUserInfo() {
        return mLoginByAccountUserInfo;
    }

    /**
     * Returns the credentials of the last phone-number login that used a password, or null if none
     * has run. The verify-code variant leaves this unchanged.
     */
    public UserInfo getLoginByPhoneNumberAndPasswordUserInfo() {
        return mLoginByPhoneNumberAndPasswordUserInfo;
    }
}
