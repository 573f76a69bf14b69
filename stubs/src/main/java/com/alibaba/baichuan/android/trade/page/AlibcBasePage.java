// Plain stand-in for Baichuan trade's AlibcBasePage (com.alibaba.baichuan, a service that can't be reached here): a page AlibcTrade.show opens, by its url.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String genOpenUrl();
}
