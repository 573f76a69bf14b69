/*
 * Holds the page state for list screens: currentPage starts at 0, onRefresh resets it to 0 and
 * each onLoadMore adds 1, so a refresh followed by three load-mores leaves it at 3. pageSize stays
 * 20 unless a subclass changes it. initRecyclerView must run after setContentView, since it looks
 * up recycler_view and empty_view in the layout.
 */
package com.galdarel.android.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galdarel.android.R;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A screen with a paged list (recycler_view inside the EmptyView empty_view). Subclasses override
 * onRefresh / onLoadMore, call super first (it sets currentPage) and then load that page.
 */
public class BaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    protected EasyRecyclerView recyclerView = null;
    protected EmptyView emptyView = null;
    protected int currentPage = 0;
    protected int pageSize = 20;

    protected void initRecyclerView(boolean refreshEnabled, boolean vertical) {
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        if (refreshEnabled) {
            // Only pull-to-refresh is wired here; load-more comes from the adapter's setMore, as
            // BalanceListActivity does.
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
