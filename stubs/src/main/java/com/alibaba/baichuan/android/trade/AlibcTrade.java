// Plain stand-in for Baichuan trade's AlibcTrade (com.alibaba.baichuan, a service that can't be reached here): no Taobao app is installed, so show() reports onFailure(ERROR_NOT_INSTALLED, "not installed") on the main thread; the page asked for is kept in lastPage, as it shows nowhere else.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    public static final int ERROR_NOT_INSTALLED = 1001;

    public static AlibcBasePage lastPage;

    /**
     * The activity and all the params are ignored; the real SDK opens the page from that activity.
     */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, final AlibcTradeCallback callback) {
        lastPage = page;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_NOT_INSTALLED, "not installed");
            }
        });
        return ERROR_NOT_INSTALLED;
    }
}
