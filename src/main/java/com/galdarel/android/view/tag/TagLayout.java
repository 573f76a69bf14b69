/*
 * Lays out the adapter's tag views from left to right and wraps to a new row when the next tag
 * would pass the right padding edge. render rebuilds the children from the adapter and sends their
 * clicks to the ItemClickListener. onMeasure and onLayout run the same wrapping walk, so they must
 * keep the same rule and spacing to agree on where rows break.
 */
package com.galdarel.android.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.utils.CommonUtils;

/**
 * Flow layout: the tags of its TagAdapter in rows, wrapping to the next row when one is full.
 */
public class TagLayout extends ViewGroup {

    private TagAdapter adapter = null;
    private ItemClickListener itemClickListener = null;
    /**
     * Gap between tags and between rows, which is 10 dp converted to pixels at construction.
     */
    private int spacing;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = CommonUtils.dp2px(context, 10);
    }

    /**
     * The adapter must not be null. Binding it before rendering lets its later setData calls
     * re-render this layout.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.bind(this);
        render();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void render() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, this);
            // Each click reads the listener field when it fires, so a listener set after rendering
            // still receives it.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every tag stays in one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag starts a new row only if the row already holds one, so a tag wider than
            // maxWidth still gets a row of its own. Example: with maxWidth 300, spacing 20 and
            // widths 120, 120, 100, x goes from 0 to 140 to 280, and since 280 + 100 > 300 the
            // third tag wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x already includes the trailing gap, so the gap is subtracted to get the row's real
            // width.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height is every finished row plus its gap, which y holds, plus the current row's height.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the same wrapping test as onMeasure, shifted by the left padding, so rows break
            // at the same tags.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
