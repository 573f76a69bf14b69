/*
 * Wraps the design-library TabLayout with no behaviour of its own, passing every constructor
 * through, and exposes TabSelectedListener as a nested alias of OnTabSelectedListener.
 */
package com.galdarel.android.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签栏：design 库的 TabLayout，带调用方使用的 TabSelectedListener
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TabSelectedListener extends OnTabSelectedListener {
    }
}
