/*
 * Sizes a dialog-style screen to a share of the display width each time it starts, keeping its
 * height to its content.
 */
package com.telvonix.sdk.official.ui;

import android.view.Display;
import android.view.WindowManager;

import com.telvonix.sdk.official.Utils;

public abstract class BaseWHActivity extends BaseActivity {
    @Override
    public void onStart() {
        super.onStart();
        WindowManager manager = getWindowManager();
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (Utils.isLandscape(this)) {
                // For example, a 1920-pixel-wide landscape display gives 921.6, which the int cast
                // truncates to 921 pixels.
                params.width = (int) (display.getWidth() * 0.48f);
            } else {
                params.width = (int) (display.getWidth() * 0.86f);
            }
            getWindow().setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
