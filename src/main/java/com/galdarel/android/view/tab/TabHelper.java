package com.galdarel.android.view.tab;

/**
 * 标签辅助类
 */
public class TabHelper {
}
