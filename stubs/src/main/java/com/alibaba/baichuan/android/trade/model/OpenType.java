// Plain stand-in for Baichuan trade's OpenType (com.alibaba.baichuan, a service that can't be reached here): the app asks for pages in the Taobao app.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
