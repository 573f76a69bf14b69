// Plain stand-in for Baichuan trade's AlibcShowParams (com.alibaba.baichuan, a service that can't be reached here): how a page would be opened.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    /**
     * Drops both arguments, which the real class keeps.
     */
    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
