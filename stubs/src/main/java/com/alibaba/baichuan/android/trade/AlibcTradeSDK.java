// Plain stand-in for Baichuan trade's AlibcTradeSDK (com.alibaba.baichuan, a service that can't be reached here): init reports success on the main thread; destory (sic) does nothing.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        // Never calls onFailure, as the real SDK does when setup fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void destory() {
    }
}
