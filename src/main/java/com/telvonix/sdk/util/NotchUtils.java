/*
 * Reports the display cutout of the current SDK activity as JSON text.
 */
package com.telvonix.sdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.telvonix.sdk.TPFSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotchUtils {

    /**
     * @return {"hasNotch":..,"notchHeight":..} 刘海高度（像素）
     */
    public static String getNotchInfo() {
        int height = 0;
        Activity activity = TPFSdk.getInstance().getContext();
        // The height stays 0 below Android P, when there is no activity, or before the decor view
        // is attached and has insets.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // Taking the larger of the top and left safe insets makes a notch count in both
                // portrait and landscape; hasNotch is simply height > 0.
                height = Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("hasNotch", height > 0);
            json.put("notchHeight", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
