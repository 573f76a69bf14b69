/*
 * Fills one page view with its data item at a position.
 */
package com.galdarel.android.view.banner.page;

import android.view.View;

/**
 * 把数据填充到页面
 */
public interface PageBinder<V extends View, T> {

    void bind(V view, T data, int position);
}
