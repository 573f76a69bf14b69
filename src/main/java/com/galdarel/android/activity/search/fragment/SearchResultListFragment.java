/*
 * Loads one tab of search results for the keyword held in SearchActivity.searchKeyword into a grid
 * adapter, a page at a time. The tab index and title come from the arguments that newInstance
 * sets. buildUrl turns the tab index, the inherited paging fields and the keyword into a query,
 * and fetchData appends the active filter string before sending it. search() sets a new filter and
 * reloads from the first page, while onRefresh and onLoadMore reuse that filter. A login change
 * swaps userInfo, which alters the tab 1 sort, and then reloads.
 */
package com.galdarel.android.activity.search.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.search.SearchActivity;
import com.galdarel.android.activity.search.adapter.SearchResultWaterfallAdapter;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.common.enums.GridTypeEnum;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.ListResultHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultListFragment extends BaseListFragment {
    //TAB索引：综合，最省
    private int tabIndex;
    /**
     * Tab title passed in by newInstance; it is only sent as the type in the load-more analytics.
     */
    private String type = null;
    private String url = null;

    private SearchResultWaterfallAdapter resultAdapter = null;
    /**
     * Query tail built from the filter checkboxes, with each part starting with &. It is null
     * until search() sets it.
     */
    private String filter = null;

    /**
     * The keyword is URI-encoded before it goes into q. The tab picks the ordering: 0 uses the
     * recommended rank, 1 uses getSortParam, 2 sorts by sales descending and 3 by creation time
     * descending. An index outside 0 to 3 leaves url as it was.
     */
    private void buildUrl() {
        switch (tabIndex) {
            case 0:
                url = String.format("http://cms.shop.example/cms/item/search?page=%s&size=%s&q=%s&%s", currentPage, pageSize, Uri.encode(SearchActivity.searchKeyword),
                        "rank=recommend");
                break;
            case 1:
                url = String.format("http://cms.shop.example/cms/item/search?page=%s&size=%s&q=%s&%s", currentPage, pageSize, Uri.encode(SearchActivity.searchKeyword),
                        getSortParam());
                break;
            case 2:
                url = String.format("http://cms.shop.example/cms/item/search?page=%s&size=%s&q=%s&%s", currentPage, pageSize, Uri.encode(SearchActivity.searchKeyword),
                        "sort=itemSale,desc");
                break;
            case 3:
                url = String.format("http://cms.shop.example/cms/item/search?page=%s&size=%s&q=%s&%s", currentPage, pageSize, Uri.encode(SearchActivity.searchKeyword),
                        "sort=createTime,desc");
                break;
        }
    }

    /**
     * Logged-in users whose profile marks them as real agents sort by commission rate descending;
     * anyone else, including a logged-out user, gets the discount rank.
     */
    public String getSortParam() {
        if (userInfo != null && userInfo.isIs_real_agent()) {
            return "sort=commissionRate,desc";
        }
        return "rank=discount";
    }

    public SearchResultListFragment() {
    }

    public static SearchResultListFragment newInstance(String type, int index) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TAB_INDEX", index);
        bundle.putString("BUNDLE_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        // Registered here so login changes reach onLoginStatusChanged; it is unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        readArguments();
        initViews(view);
        return view;
    }

    /**
     * getArguments must be non-null here, so the fragment has to be created through newInstance.
     */
    private void readArguments() {
        tabIndex = getArguments().getInt("BUNDLE_TAB_INDEX");
        type = getArguments().getString("BUNDLE_TYPE");
    }

    private void initViews(View view) {
        resultAdapter = new SearchResultWaterfallAdapter(getContext(), GridTypeEnum.SEARCH.getType());
        resultAdapter.setUserInfo(userInfo);
        initRecyclerView(view, 6, true, RecyclerViewEnum.GRID.getType(), null);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setMore(R.layout.layout_list_more, this);
        resultAdapter.setNoMore(R.layout.layout_list_nomore);
        // The first page is loaded as soon as the views exist.
        onRefresh();
    }

    private void loadData(final boolean refresh) {
        fetchData(refresh, filter);
    }

    private void fetchData(final boolean refresh, String filter) {
        // Without a keyword, no request is sent and the empty view shows the missing-parameter
        // message.
        if (TextUtils.isEmpty(SearchActivity.searchKeyword)) {
            emptyView.showErrorRes(R.string.toast_param_null);
            return;
        }

        buildUrl();
        // Filters are appended raw. For example, tab 2 with the filter &free_shipping=1&ju_item=1
        // ends the query with sort=itemSale,desc&free_shipping=1&ju_item=1.
        if (!TextUtils.isEmpty(filter)) {
            url += filter;
        }

        OkGo.<ResponseData<SearchResultData<List<DetailInfoModel>>>>get(url)
                .execute(new JsonCallback<ResponseData<SearchResultData<List<DetailInfoModel>>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // The caller's refresh flag is handed on to the shared result handler,
                        // together with the empty view, the adapter and the page size.
                        ListResultHandler.getInstance().handleResult(refresh, response.body(), emptyView, 1, resultAdapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // A failed request shows the exception message in the empty view.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Refresh and load more pass the filter that search() last set, so the checkbox filters
     * stay on.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(true);
    }

    /**
     * Stores the filter first so that later refreshes and page loads reuse it. It then resets
     * through the base onRefresh and fetches the first page with that filter.
     */
    public void search(String filter) {
        this.filter = filter;
        super.onRefresh();
        fetchData(true, filter);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(false);
        // The analytics record carries this tab's title and the page index as it stands after
        // super.onLoadMore.
        Map<String, String> map = new HashMap<>();
        map.put("listPageIndex", "" + currentPage);
        map.put("type", type);
        MobclickAgent.onEvent(getActivity(), getActivity().getResources().getString(R.string.search_page_count), map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter and list can be touched directly. Because
     * getSortParam reads userInfo, the reload below also switches tab 1 between commission and
     * discount ordering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginStatusEvent event) {
        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
        } else {
            userInfo = null;
        }

        resultAdapter.setUserInfo(userInfo);
        onRefresh();
    }
}
