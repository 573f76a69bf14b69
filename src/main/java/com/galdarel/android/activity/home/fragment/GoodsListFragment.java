/*
 * Shows goods for one category under one sort tab, and loads further pages as the user scrolls.
 * newInstance packs the category, tab name and tab index into the arguments, and onCreateView
 * reads them back, builds the adapter and starts a refresh. Before each load the request url is
 * rebuilt from the tab index, the inherited paging fields and the user's agent status. The
 * response then goes to ListResultHandler together with the empty view and the adapter. A login
 * status event updates userInfo, switches the adapter's agent mode and refreshes, so the tab that
 * ranks by agent status is fetched again.
 */
package com.galdarel.android.activity.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.home.adapter.GoodsListAdapter;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.model.CategoryModel;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.ListResultHandler;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 某个分类下商品列表
 */
public class GoodsListFragment extends BaseListFragment {
    /**
     * Category whose id filters every request; it is read from the arguments and also used for the
     * analytics label on load-more.
     */
    private CategoryModel category = null;
    /**
     * Last url built by buildUrl; it is rebuilt before every request so it carries the current
     * page.
     */
    private String url = null;

    private int tabIndex; //当前标签索引
    private String type; //标签名称（最新、销量/最赚/最省、推荐、最热）
    private List<DetailInfoModel> dataList = null;

    private boolean pendingRefresh = false;
    private GoodsListAdapter goodsAdapter = null;

    /**
     *
     * @param category 分类
     * @param type 分类标签名称
     * @param index 分类标签索引
     */
    public static GoodsListFragment newInstance(CategoryModel category, String type, int index) {
        // These three argument keys must match the ones read in readArguments, or the list loads
        // with missing values.
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_CATEGORY", category);
        args.putInt("BUNDLE_TAB_INDEX", index);
        args.putString("BUNDLE_TYPE", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 根据参数生成请求url
     */
    private void buildUrl() {
        // With no category the url keeps whatever value it had before this call.
        if (category != null) {
            switch (tabIndex) {
                // Tab 1 ranks by getRankParam, so its query depends on whether the user is a real
                // agent.
                case 1:
                    url = String.format("http://cms.example/cms/item/search?page=%s&size=%s&cid=%s&%s", currentPage, pageSize, category.getId(), getRankParam());
                    break;
                case 2:
                    url = String.format("http://cms.example/cms/item/search?page=%s&size=%s&cid=%s&%s", currentPage, pageSize, category.getId(), "rank=recommend");
                    break;
                case 3:
                    url = String.format("http://cms.example/cms/item/search?page=%s&size=%s&cid=%s&%s", currentPage, pageSize, category.getId(), "sort=itemSale,desc");
                    break;
                // Tab 0 and any index outside 1 to 3 sort by creation time, newest first; for
                // example index 3 takes the sales case above and index 0 lands here.
                default:
                    url = String.format("http://cms.example/cms/item/search?page=%s&size=%s&cid=%s&%s", currentPage, pageSize, category.getId(), "sort=createTime,desc");
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);

        // Registered here and unregistered in onDestroyView, so each created view is subscribed
        // once; arguments are read before setupList because the first refresh builds its url from
        // category and tabIndex.
        EventBus.getDefault().register(this);
        //读取页面所需数据
        readArguments();
        //初始化列表
        setupList(view);
        return view;
    }

    /**
     * 读取外部数据并赋值给变量
     */
    private void readArguments() {
        // getArguments() is only set when the fragment was created through newInstance.
        category = getArguments().getParcelable("BUNDLE_CATEGORY");
        tabIndex = getArguments().getInt("BUNDLE_TAB_INDEX");
        type = getArguments().getString("BUNDLE_TYPE");
    }

    private void setupList(View view) {
        initRecyclerView(view, 1, true, RecyclerViewEnum.LIST.getType(), null);
        goodsAdapter = new GoodsListAdapter(getContext());
        recyclerView.setAdapter(goodsAdapter);
        // Agent mode comes from userInfo at setup time; later changes arrive through
        // onLoginStatusEvent.
        goodsAdapter.setAgentMode(userInfo != null && userInfo.isIs_real_agent());
        // The adapter calls back into this fragment for load-more when its more layout is shown.
        goodsAdapter.setMore(R.layout.layout_list_more, this);
        goodsAdapter.setNoMore(R.layout.layout_list_nomore);
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DetailInfoModel detail = goodsAdapter.getItem(position);

                // Uses the full title when present and falls back to the short title when it is
                // null or empty.
                String title = TextUtils.isEmpty(detail.getItem_full_title()) ? detail.getItem_title() : detail.getItem_full_title();
                ItemDetailActivity.start(getContext(), detail.getItem_id(), title, String.valueOf(detail.getNot_show_detail()), detail.getShop_type());
            }
        });

        //加载数据
        if (pendingRefresh) {
            showCachedData();
        } else {
            onRefresh();
        }
        pendingRefresh = false;
    }

    /**
     * 请求商品数据
     */
    private void loadData(final boolean refresh) {
        // Rebuilt here so the request carries the page and rank values current at this moment.
        buildUrl();

        // Tagging the request with this fragment lets OkGo cancel or look it up by that tag.
        OkGo.<ResponseData<SearchResultData<List<DetailInfoModel>>>>get(url)
                .tag(this)
                .execute(new JsonCallback<ResponseData<SearchResultData<List<DetailInfoModel>>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // The refresh flag tells the handler whether this page replaces the list
                        // or is appended; pageSize, the adapter and the empty view go along with
                        // it.
                        ListResultHandler.getInstance().handleResult(refresh, response.body(), emptyView, goodsAdapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // Errors on both refresh and load-more are shown through the empty view.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    /**
     * Builds the rank part of the query for tab 1: real agents get most_earn, and everyone else,
     * including a logged-out user, gets discount.
     */
    public String getRankParam() {
        String param;
        if (userInfo != null && userInfo.isIs_real_agent()) {
            param = "rank=most_earn";
        } else {
            param = "rank=discount";
        }
        return param;
    }

    /**
     * 显示缓存列表数据
     */
    private void showCachedData() {
        emptyView.showContent();
        goodsAdapter.clear();
        goodsAdapter.addAll(dataList);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        loadData(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The analytics event is sent after the request starts; it records the page index as text
        // and a label made of the category name and tab name joined by a slash, so a category
        // named A on the 最新 tab gives "A/最新".
        loadData(false);
        HashMap map =new HashMap();
        map.put("listPageIndex",""+currentPage);
        map.put("type",category.getName()+"/"+type);
        MobclickAgent.onEvent(getActivity(),getActivity().getResources().getString(R.string.categeory_page_count),map);
    }

    /**
     * Runs on the main thread so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
        } else {
            userInfo = null;
        }

        goodsAdapter.setAgentMode(userInfo != null && userInfo.isIs_real_agent());
        // The refresh rebuilds the url, so tab 1 switches between its two rank values after a
        // login or logout.
        onRefresh();
    }
}
