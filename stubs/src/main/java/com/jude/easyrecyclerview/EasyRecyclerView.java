// Working replacement of EasyRecyclerView (com.jude.easyrecyclerview, not served here): a RecyclerView inside pull-to-refresh, which is on once a refresh listener is set and ends when the adapter's data changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Extends SwipeRefreshLayout itself and has no progress, empty or error view, unlike the real
 * EasyRecyclerView, a FrameLayout that switches between those and the list.
 */
public class EasyRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height (e.g. inside a ScrollView) the view is as high as its list.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            recyclerView.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), ViewGroup.LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, paddingHeight, ViewGroup.LayoutParams.WRAP_CONTENT));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight() + paddingHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setRefreshing(false);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setRefreshing(false);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setRefreshing(false);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setEnabled(true);
        setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }
}
