// Plain stand-in for Baichuan trade's AlibcMyCartsPage (com.alibaba.baichuan, a service that can't be reached here): the user's shopping cart, which has no url without the Taobao app.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {

    @Override
    public String genOpenUrl() {
        // Always null; the real page gives the cart's web address.
        return null;
    }
}
