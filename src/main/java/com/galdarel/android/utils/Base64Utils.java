/*
 * Thin wrappers around Android Base64 with NO_WRAP, so encoded text has no line breaks. Null maps
 * to null in both directions.
 */
package com.galdarel.android.utils;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
