/*
 * Collects device identifiers into static fields, which stay empty until collect runs. collect
 * reads the Android ID and the IMEI, then settles on a unique id that is kept through SPUtils so
 * later runs reuse it. getUniqueDeviceId returns that id raw or hashed, while brand and free
 * storage are read live on each call.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息。设备标识只在玩家同意用户协议后采集，之前为空。
 */
public final class TPFDevice {
    private static final String KEY_UNIQUE_ID = "tpf_unique_device_id";

    public static String androidId = "";
    private static String imei = "";
    private static String uniqueId = "";

    /**
     * 采集设备标识（同意用户协议后调用）。
     */
    public static void collect(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android O getImei is used in place of getDeviceId; with no telephony service
            // the IMEI stays empty.
            String deviceImei = tm == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            imei = deviceImei == null ? "" : deviceImei;
        } catch (SecurityException | UnsupportedOperationException e) {
            imei = "";
        }
        // A stored id wins over fresh values. Only on the first run is it set, from the Android
        // ID, or from a random UUID when that ID is empty, and then saved.
        uniqueId = SPUtils.getInstance().getString(KEY_UNIQUE_ID);
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            SPUtils.getInstance().put(KEY_UNIQUE_ID, uniqueId);
        }
    }

    public static String getImei() {
        return imei;
    }

    public static String getUniqueDeviceId(boolean md5) {
        // An empty id is returned as it is rather than hashed, so both modes give empty before
        // collect; otherwise the result is lowercase MD5 hex.
        if (!md5 || TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        return EncryptUtils.encryptMD5ToString(uniqueId).toLowerCase();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static long getInternalAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Bytes available to the app on the data partition.
        return statFs.getAvailableBytes();
    }
}
