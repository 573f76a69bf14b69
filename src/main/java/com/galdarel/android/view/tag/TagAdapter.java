/*
 * Holds the list of tag texts and turns each one into a styled TextView. Once TagLayout.setAdapter
 * binds it, every setData call makes that layout rebuild all its children. The layout reads the
 * list through getCount, getItem and getView.
 */
package com.galdarel.android.view.tag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts shown as tags by a TagLayout. setData re-renders the layout the adapter is set on.
 */
public class TagAdapter {

    private Context context;
    /**
     * The adapter keeps its own copy of the texts, so later changes to the caller's list don't
     * show until setData is called.
     */
    private List<String> data = new ArrayList<>();
    private TagLayout tagLayout = null;

    public TagAdapter(Context context, List<String> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public int getCount() {
        return data.size();
    }

    public String getItem(int position) {
        return data.get(position);
    }

    /**
     * A null list clears all tags, and the layout re-renders only if one is bound.
     */
    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (tagLayout != null) {
            tagLayout.render();
        }
    }

    void bind(TagLayout tagLayout) {
        this.tagLayout = tagLayout;
    }

    public View getView(int position, ViewGroup parent) {
        TextView textView = new TextView(context);
        // The horizontal padding is twice the vertical one, so 12 dp against 6 dp.
        int padding = CommonUtils.dp2px(context, 6);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(13);
        textView.setTextColor(0xff333333);
        textView.setBackgroundColor(0xfff4f4f4);
        textView.setText(getItem(position));
        return textView;
    }
}
