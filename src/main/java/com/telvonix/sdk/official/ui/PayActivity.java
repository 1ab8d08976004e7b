/*
 * Shows the product and amount parsed from the payParams intent extra, lets the user pick a
 * payment method and creates an order through PaymentService. On the first pay tap it registers
 * two listeners with the TPFSdk singleton: payment results go on to OfficialSDK, and activity
 * results come back to this screen. When PaySuccessActivity returns RES_CODE for REQ_CODE, the
 * screen closes. onDestroy removes both listeners so TPFSdk keeps no reference to this screen.
 */
package com.telvonix.sdk.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.net.pay.PaymentService;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;

import java.text.DecimalFormat;

public class PayActivity extends BaseWHActivity {
    /**
     * Intent extra key; the value is a string that TPFSdkInfo parses, and it must hold Amount and
     * ProductName.
     */
    public static final String PAY_PARAMS = "payParams";
    private RadioGroup payRg;
    private TPFDefaultSdkListener sdkListener;
    private TPFDefaultActivityListener activityListener;
    private String payParams;

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        payParams = getIntent().getStringExtra(PAY_PARAMS);
        TPFSdkInfo tpfSdkInfo = new TPFSdkInfo(payParams);
        int amount = tpfSdkInfo.getInt("Amount");
        // Amount is in hundredths and is shown with two decimals and a leading zero; for example,
        // 650 becomes "6.50" and 5 becomes "0.05".
        String amountText = new DecimalFormat("0.00").format(amount / 100f);

        TextView tpfPayAmountTv = findViewById(R.id.tpf_pay_amount_tv);
        tpfPayAmountTv.setText(String.format("￥ %s", amountText));

        TextView productNameTv = findViewById(R.id.tpf_pay_product_name_tv);
        productNameTv.setText(tpfSdkInfo.getString("ProductName"));

        findViewById(R.id.tpf_pay_btn).setOnClickListener(v -> goPay());
        findViewById(R.id.tpf_back).setOnClickListener(v -> finish());

        payRg = findViewById(R.id.tpf_pay_method_rg);
    }

    private void goPay() {
        int checkedRadioButtonId = payRg.getCheckedRadioButtonId();
        String payMethod;
        // Anything other than the WeChat button maps to "2", including no selection, where
        // getCheckedRadioButtonId returns -1.
        if (checkedRadioButtonId == R.id.tpf_wechat_pay_rb) {
            payMethod = "1";
        } else {
            payMethod = "2";
        }

        // Registered once per screen instance, so repeated taps keep the same listener, and taken
        // off when the screen closes. Payment results are forwarded to OfficialSDK.
        if (sdkListener == null) {
            sdkListener = new TPFDefaultSdkListener() {
                @Override
                public void onPaymentResult(int resultCode, String message, TPFSdkInfo tpfSdkInfo) {
                    OfficialSDK.getInstance().onPayResult(resultCode, message, tpfSdkInfo);
                }
            };
            TPFSdk.getInstance().setSdkListener(sdkListener);
            // The success screen is started from the game activity, whose results reach TPFSdk's
            // activity listeners; this one hands them to this screen.
            activityListener = new TPFDefaultActivityListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    PayActivity.this.onActivityResult(requestCode, resultCode, data);
                }
            };
            TPFSdk.getInstance().setActivityListener(activityListener);
        }

        // The info is rebuilt from the original payParams string on every tap, so only the method
        // chosen last is sent.
        TPFSdkInfo info = new TPFSdkInfo(payParams);
        info.put("PayMethod", payMethod);
        PaymentService.getInstance().createOrder(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PaySuccessActivity returns RES_CODE on both of its exits; with REQ_CODE this closes the
        // pay screen too.
        if (requestCode == OfficialSDK.REQ_CODE && resultCode == OfficialSDK.RES_CODE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the exact instances registered in goPay.
        TPFSdk.getInstance().removeSdkListener(sdkListener);
        TPFSdk.getInstance().removeActivityListener(activityListener);
    }
}
