// Plain stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message, a service that can't be reached here): what a click on a custom push does; no push arrives here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
