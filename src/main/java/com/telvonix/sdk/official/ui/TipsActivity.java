/*
 * Shows a two-button confirmation dialog whose content text, button labels, text size and gravity
 * all come from Intent extras keyed by the constants below. Button clicks go to a single static
 * listener, which callers register with setOnTipsBtnClickListener before starting the activity.
 */
package com.telvonix.sdk.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.telvonix.sdk.official.R;

public class TipsActivity extends BaseWHActivity {

    /**
     * Extra keys read in initView. TEXT_SIZE and GRAVITY are ints, and the others are strings.
     */
    public static final String CONTENT = "content";
    public static final String NEGATIVE = "negative";
    public static final String POSITIVE = "positive";
    public static final String TEXT_SIZE = "textSize";
    public static final String GRAVITY = "gravity";

    /**
     * Static, so it outlives any one dialog and is shared by every instance until it is replaced;
     * nothing here clears it.
     */
    private static OnTipsBtnClickListener mListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_dialog_fragment_tips;
    }

    private void initView() {
        Intent intent = getIntent();
        String content = intent.getStringExtra(CONTENT);
        String negative = intent.getStringExtra(NEGATIVE);
        String positive = intent.getStringExtra(POSITIVE);
        // Missing extras fall back to 12 sp text and centered gravity.
        int textSize = intent.getIntExtra(TEXT_SIZE, 12);
        int gravity = intent.getIntExtra(GRAVITY, Gravity.CENTER);
        TextView contentTV = findViewById(R.id.tpf_tips_content_tv);
        contentTV.setText(content);
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        contentTV.setGravity(gravity);

        Button negativeBtn = findViewById(R.id.negative_btn);
        negativeBtn.setText(negative);
        Button positiveBtn = findViewById(R.id.positive_btn);
        positiveBtn.setText(positive);

        // With no listener set, neither button does anything and the dialog stays open. Otherwise
        // the dialog finishes before the callback runs.
        positiveBtn.setOnClickListener(view -> {
            if (null != mListener) {
                finish();
                mListener.onPositiveBtnClick();
            }
        });

        negativeBtn.setOnClickListener(view -> {
            if (null != mListener) {
                finish();
                mListener.onNegativeBtnClick();
            }
        });
    }



    public static void setOnTipsBtnClickListener(OnTipsBtnClickListener listener) {
        mListener = listener;
    }



    public interface OnTipsBtnClickListener {
        void onPositiveBtnClick();
        void onNegativeBtnClick();
    }
}
