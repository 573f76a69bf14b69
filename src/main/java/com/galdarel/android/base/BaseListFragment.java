/*
 * Fragment counterpart of BaseListActivity with the same currentPage rule (0 on refresh, plus 1
 * per load-more), plus an adapter field and item spacing. initRecyclerView takes the inflated root
 * view because getView still returns null while onCreateView is running.
 */
package com.galdarel.android.base;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.galdarel.android.R;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

/**
 * A fragment with a paged list (recycler_view inside the EmptyView empty_view), as a vertical list
 * (RecyclerViewEnum.LIST) or a 2-column grid (GRID). Subclasses override onRefresh / onLoadMore,
 * call super first (it sets currentPage) and then load that page.
 */
public class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private static final String DEFAULT_DIVIDER_COLOR = "#eeeeee";

    protected EasyRecyclerView recyclerView = null;
    protected EmptyView emptyView = null;
    protected RecyclerArrayAdapter adapter = null;
    protected int currentPage = 0;
    protected int pageSize = 20;

    protected void initRecyclerView(View root, int spacingDp, boolean refreshEnabled, int layoutType, String dividerColor) {
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        // spacingDp is converted to pixels once and used as the gap between grid cells or as the
        // list divider height.
        int spacing = CommonUtils.dp2px(root.getContext(), spacingDp);
        // Any layoutType other than GRID's type falls back to the vertical list.
        if (layoutType == RecyclerViewEnum.GRID.getType()) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            SpaceDecoration decoration = new SpaceDecoration(spacing);
            // setPaddingEdgeSide(true) also puts the spacing at the outer left and right edges,
            // not only between the two columns.
            decoration.setPaddingEdgeSide(true);
            recyclerView.addItemDecoration(decoration);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
            // A null or empty dividerColor uses DEFAULT_DIVIDER_COLOR; any other value must be a
            // string Color.parseColor accepts, or it throws IllegalArgumentException.
            int color = Color.parseColor(TextUtils.isEmpty(dividerColor) ? DEFAULT_DIVIDER_COLOR : dividerColor);
            recyclerView.addItemDecoration(new DividerDecoration(color, spacing, 0, 0));
        }
        if (refreshEnabled) {
            recyclerView.setRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
    }

    @Override
    public void onLoadMore() {
        currentPage++;
    }
}
