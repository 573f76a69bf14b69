// Plain stand-in for Baichuan trade's AlibcTradeInitCallback (com.alibaba.baichuan, a service that can't be reached here): the outcome of AlibcTradeSDK.asyncInit.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
