// Plain stand-in for Umeng push's PushAgent (com.umeng.message, a service that can't be reached here): keeps the alias and click handler it is given and reports registration on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, alias);
            }
        });
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds here, with a fixed device token; the real agent gets its token
                // from Umeng's push server and can report failure.
                callback.onSuccess("stand-in-device-token");
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }
}
