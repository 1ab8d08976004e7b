/*
 * Static helpers for the official channel that share one private SharedPreferences file for
 * boolean flags and for the saved-account list. The account list is one JSON array string under
 * USER_INFOS and is always rewritten whole: readers parse it into UserInfo objects, and writers
 * edit that list and save it back. The validators use full-string regex matches, plus a weighted
 * checksum for ID numbers. The image helpers render a view off screen and write the bitmap to
 * MediaStore.
 */
package com.telvonix.sdk.official;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方渠道的工具方法：提示、本地标记与账号列表、格式校验、图片保存。
 */
public class Utils {

    private static final String SP_NAME = "tpf_official";
    private static final String KEY_USER_INFOS = "USER_INFOS";
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * 可在任意线程调用，提示在主线程显示。
     */
    public static void showToast(final String text) {
        // Uses the application context, so no activity is needed to show the toast.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(TPFSdk.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showCustomToast(Context context, int drawableId, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tpf_toast_layout, null);
        ((ImageView) view.findViewById(R.id.iv_type)).setImageResource(drawableId);
        ((TextView) view.findViewById(R.id.tips_tv)).setText(text);
        // Unlike showToast, this builds the Toast on the calling thread; the inflated layout must
        // contain iv_type and tips_tv.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readFlagFromSp(Context context, String key) {
        // An absent flag reads as false and writeFlag2Sp only ever stores true, so a cleared flag
        // and a never-written flag look the same.
        return sp(context).getBoolean(key, false);
    }

    public static void writeFlag2Sp(Context context, String key) {
        sp(context).edit().putBoolean(key, true).apply();
    }

    public static void clearFlagFromSp(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 中国大陆手机号：1开头的11位数字，第二位3-9。
     */
    public static boolean isChinaPhoneLegal(String phone) {
        // matches requires the whole string to match, so "13800138000" passes, while a 12-digit
        // number or one with a "+86" prefix fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isAccountLegal(String account) {
        // Accepts ASCII letters and digits only, with at least one character, so an empty string
        // fails and accounts from generateAccount pass.
        return account != null && account.matches("[a-zA-Z0-9]+");
    }

    /**
     * 2-15个汉字，少数民族姓名中间可有“·”。
     */
    public static boolean isNameLegal(String name) {
        // The length limit counts the "·" characters too, and the regex rejects leading, trailing
        // or doubled dots.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 15;
    }

    /**
     * 18位身份证号，末位为校验码（0-9或X）。
     */
    public static boolean isIdCardNumberLegal(String number) {
        // A lowercase x passes this pattern and is uppercased before the check-code comparison.
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and the products are summed; sum
        // % 11 indexes ID_CARD_CHECK_CODES. For example, a sum of 13 gives 13 % 11 = 2, so the
        // last character must be X.
        return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /**
     * 本地保存的账号，最后登录的在前。
     */
    public static List<UserInfo> getUserInfosFromSp(Context context) {
        List<UserInfo> list = new ArrayList<>();
        try {
            // When nothing is stored yet, the default "[]" yields an empty list.
            JSONArray array = new JSONArray(sp(context).getString(KEY_USER_INFOS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                // optString returns "" for missing fields, so the accounts loaded here are never
                // null.
                userInfo.setAccount(item.optString("account"));
                userInfo.setPassword(item.optString("password"));
                list.add(userInfo);
            }
        } catch (JSONException e) {
            // On malformed JSON, entries parsed before the error stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存到最前面；已保存的同名账号移到最前面并更新密码。
     */
    public static void addUserInfo2Sp(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserInfo> list = getUserInfosFromSp(context);
        // Removing before inserting keeps each account once, so saving an existing account moves
        // it to index 0 with the new password.
        removeAccount(list, userInfo.getAccount());
        list.add(0, userInfo);
        saveUserInfos(context, list);
    }

    public static void deleteUserInfoFromSp(Context context, UserInfo userInfo) {
        List<UserInfo> list = getUserInfosFromSp(context);
        removeAccount(list, userInfo.getAccount());
        saveUserInfos(context, list);
    }

    /**
     * Iterates backwards so removals do not shift unvisited items; every duplicate is removed, and
     * a null account removes nothing.
     */
    private static void removeAccount(List<UserInfo> list, String account) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAccount().equals(account)) {
                list.remove(i);
            }
        }
    }

    private static void saveUserInfos(Context context, List<UserInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo userInfo : list) {
                array.put(new JSONObject().put("account", userInfo.getAccount()).put("password", userInfo.getPassword()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the whole stored list; if a put throws, the entries added before it are still
        // saved.
        sp(context).edit().putString(KEY_USER_INFOS, array.toString()).apply();
    }

    /**
     * 快速登录的账号：由设备唯一标识得出，同一设备总是同一账号；"tpf"加12位小写十六进制，不像手机号。
     */
    public static String generateAccount() {
        // "tpf" plus 12 characters gives 15 in total, which passes isAccountLegal.
        return "tpf" + EncryptUtils.encryptMD5ToString(TPFDevice.getUniqueDeviceId(false)).substring(0, 12).toLowerCase();
    }

    public static String getPackageName() {
        return TPFSdk.getInstance().getApplication().getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 按屏幕大小测量、布局并绘制，未显示的界面也能得到图片。
     */
    public static Bitmap convertView2Bitmap(Context context, View view) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both specs are EXACTLY the screen size, so the bitmap always has screen dimensions; at
        // 1080x2340 with ARGB_8888 that is 1080*2340*4 = 10,108,800 bytes.
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 存入系统相册（MediaStore）。
     *
     * @return 是否保存成功
     */
    public static boolean saveImage2Gallery(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps file names distinct between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, getAppName(context) + "_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The quality value 100 is ignored for PNG; a null stream returns false, and
            // try-with-resources closes the stream.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
