// Plain stand-in for Baichuan trade's AlibcPage (com.alibaba.baichuan, a service that can't be reached here): a page given by its url.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String genOpenUrl() {
        return url;
    }
}
