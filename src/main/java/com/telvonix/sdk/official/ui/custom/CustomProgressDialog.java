/*
 * Shows a single non-cancelable loading dialog with an animated GIF, managed through the static
 * showDialog() and closeDialog(). One static instance is kept between calls; showDialog() makes a
 * new one when none exists or its owner activity is destroyed, and closeDialog() dismisses and
 * drops it.
 */
package com.telvonix.sdk.official.ui.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvonix.sdk.official.R;

public class CustomProgressDialog extends ProgressDialog {

    private static CustomProgressDialog mCustomProgressDialog = null;

    public CustomProgressDialog(Context context) {
        this(context, R.style.MyCustomProgressDialogStyle);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException;
        // this owner is what showDialog() checks for destruction.
        setOwnerActivity((Activity) context);
    }

    protected CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither back presses nor outside touches close it, so closeDialog() is the way to hide
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.tpf_progress_layout);
        ImageView imageView = findViewById(R.id.loading_iv);
        // Glide plays the loading drawable as an animated GIF in the layout's image view.
        Glide.with(getContext()).asGif().load(R.drawable.tpf_icon_loading).into(imageView);

        // 设置window属性
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * An existing instance is reused, so the context passed to later calls is ignored until
     * closeDialog() clears it or the screen that made it is destroyed.
     */
    public static void showDialog(Context context) {
        if (mCustomProgressDialog == null || mCustomProgressDialog.getOwnerActivity().isDestroyed())
            mCustomProgressDialog = new CustomProgressDialog(context);
        // Keeps show() from being called again on an instance that is already visible.
        if (!mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.show();
        }
    }

    public static void closeDialog() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            // Clearing the reference makes the next showDialog() build a fresh dialog for its
            // context.
            mCustomProgressDialog = null;
        }
    }
}
