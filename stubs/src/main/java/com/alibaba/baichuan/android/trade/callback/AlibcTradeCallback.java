// Plain stand-in for Baichuan trade's AlibcTradeCallback (com.alibaba.baichuan, a service that can't be reached here): the outcome of AlibcTrade.show.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
