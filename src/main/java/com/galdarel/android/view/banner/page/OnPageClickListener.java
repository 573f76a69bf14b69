/*
 * Callback for a page tap, carrying its view, data and position.
 */
package com.galdarel.android.view.banner.page;

import android.view.View;

/**
 * 页面点击
 */
public interface OnPageClickListener<V extends View, T> {

    void onPageClick(V v, T data, int position);
}
