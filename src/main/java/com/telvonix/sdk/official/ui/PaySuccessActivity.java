/*
 * Confirms a completed purchase by naming the product from the intent's ProductName extra. Whether
 * the user leaves with the back button on screen or the system back key, it returns
 * OfficialSDK.RES_CODE, which PayActivity uses to close itself.
 */
package com.telvonix.sdk.official.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;

public class PaySuccessActivity extends BaseWHActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_fragment_pay_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        String productName = getIntent().getStringExtra("ProductName");
        TextView textView = findViewById(R.id.tpf_pay_product_name_tv);
        // If the extra is missing, getStringExtra returns null and the text reads "null".
        textView.setText(String.format("已成功购买商品: %s", productName));

        findViewById(R.id.tpf_pay_back_btn).setOnClickListener(v -> {
            // RES_CODE tells the pay screen to close as well. The back press below sends the same
            // code.
            setResult(OfficialSDK.RES_CODE);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity and the result is then delivered.
        setResult(OfficialSDK.RES_CODE);
        super.onBackPressed();
    }
}
