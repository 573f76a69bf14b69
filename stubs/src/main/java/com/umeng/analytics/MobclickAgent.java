// Plain stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, a service that can't be reached here): events are dropped, as when the analytics server is unreachable.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void enableEncrypt(boolean enable) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
