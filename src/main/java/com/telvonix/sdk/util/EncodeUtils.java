/*
 * Base64-encodes bytes onto one line, since NO_WRAP adds no line breaks.
 */
package com.telvonix.sdk.util;

import android.util.Base64;

public final class EncodeUtils {

    public static String base64Encode2String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
