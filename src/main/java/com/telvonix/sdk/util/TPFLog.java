/*
 * Logcat wrapper in which debug lines print only after enableDebug has set the static flag, and
 * errors always print.
 */
package com.telvonix.sdk.util;

import android.util.Log;

public final class TPFLog {
    private static boolean debug;

    public static void enableDebug() {
        debug = true;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
