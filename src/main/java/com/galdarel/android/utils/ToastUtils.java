/*
 * Shows short or long toasts from a string resource or from literal text. showCenterToast places a
 * short toast at the centre of the screen with no offset.
 */
package com.galdarel.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showCenterToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        // Overrides the default placement of the toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
