/*
 * Builds the featured page: a list of selected goods topped by header views for banners, channels,
 * an activity, news items and a section title. A refresh resets the page counter and fetches the
 * first goods page. Only when that page is non-empty does it fetch the home index data, and
 * addHeaders then rebuilds every header and replaces the goods in one pass. Load-more fetches the
 * next goods page and appends it without touching the headers. The fragment keeps its own page
 * counter and a fixed page size of 20 instead of the inherited paging fields. Login status events
 * switch agent mode and refresh, so headers that take userInfo are rebuilt for the new user.
 */
package com.galdarel.android.activity.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.home.adapter.GoodsListAdapter;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.model.BannerModel;
import com.galdarel.android.model.ChannelModel;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.HomeActivityModel;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.NavigationTemplateData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.view.ActivityView;
import com.galdarel.android.view.BannerView;
import com.galdarel.android.view.TopBlockView;
import com.galdarel.android.view.TopNewsFlashView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包含精选商品列表、各种广告位的混合列表
 */
public class GoodsMultipleListFragment extends BaseListFragment {
    /**
     * Next page to request; it is zero after onRefresh and goes up by one after each non-empty
     * page.
     */
    private long page; //当前页码
    /**
     * Goods of the first page, kept so addHeaders can refill the list after it rebuilds the
     * headers.
     */
    private List<DetailInfoModel> goods = null;
    /**
     * The banners, channels, activity and newsletters fields hold the last home index response;
     * each header reads its field when its view is created, not when the header is added.
     */
    private List<BannerModel> banners = null;
    private List<ChannelModel> channels = null;
    private HomeActivityModel activity = null;
    private List<NewsletterModel> newsletters = null;

    private boolean pendingRefresh = false;
    private GoodsListAdapter goodsAdapter = null;

    /**
     * Takes no arguments; everything this page shows comes from the network.
     */
    public static GoodsMultipleListFragment newInstance() {
        GoodsMultipleListFragment fragment = new GoodsMultipleListFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);

        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        //初始化列表
        setupList(view);
        return view;
    }

    /**
     * 初始化商品列表
     */
    private void setupList(View view) {
        initRecyclerView(view, 1, true, RecyclerViewEnum.LIST.getType(), null);
        goodsAdapter = new GoodsListAdapter(getContext());
        recyclerView.setAdapter(goodsAdapter);
        // Agent mode comes from userInfo at setup; onLoginStatusEvent updates it later.
        goodsAdapter.setAgentMode(userInfo != null && userInfo.isIs_real_agent());
        goodsAdapter.setMore(R.layout.layout_list_more, this);
        goodsAdapter.setNoMore(R.layout.layout_list_nomore);
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DetailInfoModel detail = goodsAdapter.getItem(position);

                // Same title rule as the category list: the full title when present, else the
                // short title.
                String title = TextUtils.isEmpty(detail.getItem_full_title()) ? detail.getItem_title() : detail.getItem_full_title();
                ItemDetailActivity.start(getContext(), detail.getItem_id(), title, String.valueOf(detail.getNot_show_detail()), detail.getShop_type());
                // The click is logged only after the detail page has been started.
                MobclickAgent.onEvent(getActivity(),getActivity().getResources().getString(R.string.good_choice_click));
            }
        });

        //加载数据
        if (pendingRefresh) {
            addHeaders();
        } else {
            onRefresh();
        }
        pendingRefresh = false;
    }

    /**
     * 加载商品列表
     */
    private void loadGoods(final boolean refresh) {
        // Example: right after onRefresh page is 0, so the first request asks for page 0; after it
        // succeeds page is 1, and the next load-more asks for page 1.
        String url = String.format("http://cms.example/cms/item/select?page=%s&size=20", page);

        OkGo.<ResponseData<SearchResultData<List<DetailInfoModel>>>>get(url)
                .tag(this)
                .execute(new JsonCallback<ResponseData<SearchResultData<List<DetailInfoModel>>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // A null or empty page keeps page at its value, so the next load-more asks
                        // for the same page again; on refresh it shows the empty state.
                        if (response.body().getData() != null && response.body().getData().getContent() != null && response.body().getData().getContent().size() > 0) {
                            List<DetailInfoModel> models = response.body().getData().getContent();
                            // Incremented only on a non-empty page, so a failed or empty load asks
                            // for the same page again next time.
                            page++;

                            if (refresh) {
                                // On refresh the goods are only stored here; they reach the
                                // adapter once the header request succeeds and calls addHeaders.
                                goods = models;
                                loadHeaderData();
                            } else {
                                // Load-more pages are appended straight to the adapter, leaving
                                // the headers and earlier items in place.
                                goodsAdapter.addAll(models);
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else if (refresh) {
                            emptyView.showEmptyRes(R.string.label_empty);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // Errors on both refresh and load-more are shown through the empty view.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    /**
     * 加载商品列表中banner、频道、活动区、资讯区数据
     */
    private void loadHeaderData() {
        OkGo.<ResponseData<NavigationTemplateData>>get("http://cms.example/cms/home/index")
                .tag(this)
                .execute(new JsonCallback<ResponseData<NavigationTemplateData>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<NavigationTemplateData>> response) {
                        // If the code is not 200 or data is null, nothing changes: no headers are
                        // rebuilt and the stored goods are not shown.
                        if (response.body().getCode() == 200 && response.body().getData() != null) {
                            NavigationTemplateData data = response.body().getData();

                            // Each field is overwritten by this response, so a null value here
                            // makes addHeaders skip that header, the channel block excepted.
                            banners = data.getBanner();
                            channels = data.getChannel();
                            activity = data.getActivity();
                            newsletters = data.getNewsletter();

                            addHeaders();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseData<NavigationTemplateData>> response) {
                        // A header failure shows an error even though the goods page has already
                        // loaded.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    /**
     * 往list中添加头部banner和活动
     */
    private void addHeaders() {
        // Removing the old headers first keeps repeated refreshes from stacking duplicate headers.
        emptyView.showContent();
        if(goodsAdapter.getHeaderCount()>0){
            goodsAdapter.removeAllHeader();
        }

        // Headers appear in the order they are added: banner, channel block, activity, news, then
        // the section title.
        if (banners != null) {
            //banner
            goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    BannerView bannerView = new BannerView(getContext());
                    // Binds with the userInfo value at view creation, so a refresh after login
                    // passes the current user.
                    bannerView.bindData(banners, userInfo);
                    bannerView.setVisibility(View.VISIBLE);
                    return bannerView;
                }

                // Empty because all content is bound once in onCreateView.
                @Override
                public void onBindView(View itemView) {

                }
            });
        }

        //频道
        goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Built even when channels is null, since this header has no null check.
                return new TopBlockView(getContext(), channels);
            }

            @Override
            public void onBindView(View itemView) {

            }
        });

        if (activity != null) {
            //活动
            goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return new ActivityView(getContext(), activity);
                }

                @Override
                public void onBindView(View itemView) {

                }
            });
        }

        if (newsletters != null) {
            //资讯
            goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    TopNewsFlashView newsFlashView = new TopNewsFlashView(getContext());
                    newsFlashView.setNews(newsletters, userInfo);

                    return newsFlashView;
                }

                @Override
                public void onBindView(View itemView) {

                }
            });
        }

        //今日精选标题
        goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                TextView textView = new TextView(getActivity());
                // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set
                // to its minimum size first or it would not be drawn.
                Drawable image=getActivity().getResources().getDrawable(R.mipmap.icon_index_jryx);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                textView.setCompoundDrawables(image, null,null,null);
                textView.setText(getActivity().getResources().getString(R.string.label_today_select));
                // Padding is 12dp on the left, 5dp at top and bottom and none on the right, each
                // converted to pixels by CommonUtils.dp2px.
                textView.setPadding(CommonUtils.dp2px(getActivity().getApplicationContext(), 12), CommonUtils.dp2px(getActivity().getApplicationContext(), 5), 0, CommonUtils.dp2px(getActivity().getApplicationContext(), 5));
                textView.setCompoundDrawablePadding(CommonUtils.dp2px(getActivity().getApplicationContext(), 5));
                textView.setBackgroundResource(R.color.colorWhite);
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                // A plain float size is taken as scaled pixels, so the title follows the user's
                // font scale.
                textView.setTextSize(16);
                return textView;
            }

            @Override
            public void onBindView(View itemView) {

            }
        });

        // Items are cleared only after the headers are in place, then the stored first page is
        // added back.
        goodsAdapter.clear();
        //精选商品
        goodsAdapter.addAll(goods);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resets only this fragment's own page counter; the inherited refresh handling is not
        // called.
        page = 0;
        loadGoods(true);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page value without resetting it.
        loadGoods(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
        } else {
            userInfo = null;
        }

        // Agent mode is set before the refresh so the reloaded goods render in the new mode.
        goodsAdapter.setAgentMode(userInfo != null && userInfo.isIs_real_agent());

        // The refresh reruns both requests, rebuilding the banner and news headers with the new
        // userInfo.
        onRefresh();
    }
}
