/*
 * Looks up resource ids of the host application by type and name, within the package of TPFSdk's
 * application. The styleable type is read by reflection from the app's R$styleable class, and
 * every other type goes through getIdentifier. The three helpers only fix the type.
 */
package com.telvonix.sdk.util;

import android.content.Context;

import com.telvonix.sdk.TPFSdk;

/**
 * 按名称查找应用的资源id；styleable 的下标从应用的 R 类读取。
 */
public final class ResourceUtils {

    public static int getResIdByName(String type, String name) {
        Context context = TPFSdk.getInstance().getApplication();
        if ("styleable".equals(type)) {
            try {
                return Class.forName(context.getPackageName() + ".R$styleable").getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                // A missing styleable field is logged and gives 0, which is also what
                // getIdentifier returns for an unknown name.
                TPFLog.e("ResourceUtils", "no styleable " + name);
                return 0;
            }
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdByName(String name) {
        return getResIdByName("id", name);
    }

    public static int getLayoutIdByName(String name) {
        return getResIdByName("layout", name);
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByName("drawable", name);
    }
}
