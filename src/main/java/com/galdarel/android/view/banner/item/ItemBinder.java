package com.galdarel.android.view.banner.item;

import android.view.View;

import com.galdarel.android.view.banner.page.PageBinder;

/**
 * 把数据填充到页面（PageBinder 的别名）
 */
public interface ItemBinder<V extends View, T> extends PageBinder<V, T> {
}
