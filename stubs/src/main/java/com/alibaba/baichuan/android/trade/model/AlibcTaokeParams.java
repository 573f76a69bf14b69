// Plain stand-in for Baichuan trade's AlibcTaokeParams (com.alibaba.baichuan, a service that can't be reached here): affiliate parameters, which the app never gives.
package com.alibaba.baichuan.android.trade.model;

/**
 * Empty; the real class holds pid and other ids.
 */
public class AlibcTaokeParams {
}
