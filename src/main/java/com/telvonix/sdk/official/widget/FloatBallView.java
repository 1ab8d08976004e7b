/*
 * A frame that inflates the float-ball layout into itself and forwards taps on its image to the
 * caller's listener.
 */
package com.telvonix.sdk.official.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvonix.sdk.official.R;

/**
 * 悬浮球：贴在界面左侧居中，点击交给调用者。
 */
public class FloatBallView extends FrameLayout {

    public FloatBallView(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        // The gravity in these params only takes effect once the view is added to a FrameLayout
        // parent.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        LayoutInflater.from(activity).inflate(R.layout.tpf_view_float_ball, this);
        // Only iv_float_ball gets the listener; taps on the rest of the frame are not forwarded.
        findViewById(R.id.iv_float_ball).setOnClickListener(clickListener);
    }
}
