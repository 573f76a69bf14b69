// Plain stand-in for Baichuan trade's AlibcTradeResult (com.alibaba.baichuan, a service that can't be reached here): a completed trade, which never happens here.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
