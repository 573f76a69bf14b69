/*
 * A dropdown PopupWindow that lists items in a white ListView using the platform's single-line row
 * layout. A click goes straight to the caller's listener with the row position. The window never
 * dismisses itself on a click, so the listener does that when needed.
 */
package com.galdarel.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择框（每行显示 item 的 toString()）
 */
public class SelectPopupWindow<T> extends PopupWindow {

    public SelectPopupWindow(Activity activity, List<T> items, AdapterView.OnItemClickListener listener) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);

        setContentView(listView);
        // Full width, with the height wrapping the rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the window or
        // the back key dismisses it; the transparent drawable adds no visible frame.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
