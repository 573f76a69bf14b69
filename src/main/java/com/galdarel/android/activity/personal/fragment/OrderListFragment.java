/*
 * Shows one paged list of orders for a single time tab. A factory puts the title, order id, base
 * URL and tab index into the fragment arguments. onCreateView reads them, sets up the recycler
 * view and adapter, then starts a first refresh. Each refresh or load-more rebuilds the request
 * URL from the base URL, the tab's time code, the current page and page size, and the optional
 * title and order-id filters. It then fetches that URL with OkGo and hands the result to
 * ListResultHandler, which fills the adapter and the empty view.
 */
package com.galdarel.android.activity.personal.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.OrderAdapter;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.model.OrderModel;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ListResultHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class OrderListFragment extends BaseListFragment {

    private String title = null;
    private String orderId = null;
    /**
     * Holds the full request URL; buildUrl resets it to the argument value and appends query
     * parameters before every request, so it is only meaningful right after buildUrl.
     */
    private String url = null;
    private int tabIndex = 0;

    /**
     * Values go into the arguments bundle rather than fields so Android can restore them when it
     * recreates the fragment. The fragment must be created this way, since initArguments and
     * buildUrl call getArguments() without a null check.
     */
    public static OrderListFragment newInstance(String title, String orderId, String url, int tabIndex) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_ITEM_TITLE", title);
        args.putString("BUNDLE_ORDER_ID", orderId);
        args.putString("BUNDLE_URL", url);
        args.putInt("BUNDLE_TAB_INDEX", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Arguments must be read before initViews, because it ends in onRefresh() and the URL is
        // built from tabIndex, title and orderId.
        initArguments();
        initViews(view);

        return view;
    }

    private void initArguments() {
        title = getArguments().getString("BUNDLE_ITEM_TITLE");
        orderId = getArguments().getString("BUNDLE_ORDER_ID");
        url = getArguments().getString("BUNDLE_URL");
        tabIndex = getArguments().getInt("BUNDLE_TAB_INDEX");
    }

    private void initViews(View view) {
        initRecyclerView(view, 12, true, RecyclerViewEnum.LIST.getType(), "#f4f4f4");
        adapter = new OrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.layout_list_more, this);
        adapter.setNoMore(R.layout.layout_list_nomore);

        onRefresh();
    }

    private void buildUrl() {
        // Start from the base URL on every request
        url = getArguments().getString("BUNDLE_URL");
        // Maps tab index to the time parameter: 1 sends 1, 2 sends 4, 3 sends 2, 4 sends 3, and 0
        // or any other index sends 0. The base URL from OrderTimeFragment already has a query
        // string, so parameters are joined with '&'. Example: tab 3, page 2, size 10 appends
        // "&time=2&page=2&size=10".
        switch (tabIndex) {
            default:
                url += "&time=0&page=" + currentPage + "&size=" + pageSize;
                break;
            case 1:
                url += "&time=1&page=" + currentPage + "&size=" + pageSize;
                break;
            case 2:
                url += "&time=4&page=" + currentPage + "&size=" + pageSize;
                break;
            case 3:
                url += "&time=2&page=" + currentPage + "&size=" + pageSize;
                break;
            case 4:
                url += "&time=3&page=" + currentPage + "&size=" + pageSize;
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing filter adds nothing; Uri.encode
        // escapes the text so spaces or '&' in a title cannot break the query.
        if (!TextUtils.isEmpty(title)) {
            url += "&goodsInfo=" + Uri.encode(title);
        }

        if (!TextUtils.isEmpty(orderId)) {
            url += "&orderId=" + Uri.encode(orderId);
        }
    }

    private void loadData(final boolean isRefresh) {
        buildUrl();

        // Tagging with the fragment lets OkGo cancel this request by that tag. On success the
        // handler gets isRefresh, which chooses between replacing and appending, and it also gets
        // pageSize.
        OkGo.<ResponseData<ListData<OrderModel>>>get(url)
                .tag(OrderListFragment.this)
                .execute(new JsonCallback<ResponseData<ListData<OrderModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<OrderModel>>> response) {
                        ListResultHandler.getInstance().handleResult(isRefresh, response.body(), emptyView, adapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<OrderModel>>> response) {
                        // Shows the exception's message in the empty view; the adapter's contents
                        // are not touched.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Set after super.onRefresh() so a refresh always asks for page 1. True tells the handler to
        // replace the list rather than append to it.
        currentPage = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // There is no page reset here: loadData uses currentPage as super.onLoadMore() leaves it,
        // and false makes the handler append.
        loadData(false);
    }
}
