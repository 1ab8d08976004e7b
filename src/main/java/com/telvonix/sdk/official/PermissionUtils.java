/*
 * Checks the storage permissions needed to save quick-login user info, and shows a dialog that
 * sends the user to the app's settings page. A single shared instance keeps the list of
 * permissions that are still missing.
 */
package com.telvonix.sdk.official;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * permission util
 */
public class PermissionUtils {

    public static final int LOGIN_PERMISSIONS_CODE = 1;
    private static final String[] LOGIN_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private static PermissionUtils instance;
    /**
     * Rebuilt on each requestPermission call, and holds only the permissions that check showed as
     * not granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * Returns true when every permission is granted or the API level is below 23. False means a
     * system request was started, and its answer arrives in the activity's
     * onRequestPermissionsResult with LOGIN_PERMISSIONS_CODE.
     */
    public boolean requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只保留本次检查时仍未授予的权限
            mPermissionList.clear();
            for (String permission : LOGIN_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
            if (mPermissionList.size() > 0) {
                // The full array is requested even when only one permission is missing.
                ActivityCompat.requestPermissions(activity, LOGIN_PERMISSIONS,
                        LOGIN_PERMISSIONS_CODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it. "设置" opens this package's app details
     * settings, and the dialog is not shown while the activity is finishing.
     */
    public void showPermissionDialog(Activity activity) {
        AlertDialog permissionDialog = new AlertDialog.Builder(activity)
                .setMessage("保存快捷登录用户信息需要存储空间权限，请手动开启")
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton("设置", (dialog, which) -> {
                    Uri packageURI = Uri.parse("package:" + Utils.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI);
                    activity.startActivity(intent);
                }).setCancelable(false).create();
        if (!activity.isFinishing()) {
            permissionDialog.show();
        }
    }
}
