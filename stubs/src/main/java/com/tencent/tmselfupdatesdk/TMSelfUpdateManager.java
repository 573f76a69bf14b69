// Plain stand-in for Tencent self-update's TMSelfUpdateManager (com.tencent.tmselfupdatesdk, a service that can't be reached here): the update check finds no update and tells the listener so on the main thread.
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class TMSelfUpdateManager {

    private static final TMSelfUpdateManager INSTANCE = new TMSelfUpdateManager();

    private ITMSelfUpdateListener listener;

    public static TMSelfUpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channelId, ITMSelfUpdateListener listener, YYBDownloadListener yybListener, Bundle extra) {
        this.listener = listener;
    }

    public void startSelfUpdate(boolean useYYB) {
        final ITMSelfUpdateListener current = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUpdateInfoReceived(new TMSelfUpdateUpdateInfo());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
