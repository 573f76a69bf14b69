// Plain stand-in for Umeng push's UmengMeizuPushReceiver (com.umeng.message, a service that can't be reached here): no Meizu push service exists here, so it ignores what it receives.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
