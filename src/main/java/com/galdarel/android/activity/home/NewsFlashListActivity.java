/*
 * Shows a paged list of news flashes and opens a tapped entry through ActivityRouter with the
 * inherited userInfo. onCreate sets the layout, and initViews wires the adapter, the item click,
 * the reload and the load-more hooks, then makes the first request through onRefresh. Each refresh
 * or load-more runs the base class step first. loadNews then builds the URL from currentPage and
 * pageSize. It hands the response to ListResultHandler.handleListResultData, or the error message
 * to the empty view.
 */
package com.galdarel.android.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdarel.android.R;
import com.galdarel.android.activity.home.adapter.NewsFlashAdapter;
import com.galdarel.android.base.BaseListActivity;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.result.ListResultData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.ListResultHandler;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 快报
 *
 */

public class NewsFlashListActivity extends BaseListActivity {

    private NewsFlashAdapter adapter = null;

    public static void start(Context context) {

        context.startActivity(new Intent(context, NewsFlashListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_flash_list);

        initViews();
    }

    private void initViews() {

        showBackButton();

        setTitleRes(R.string.label_news_flash_text);

        initRecyclerView(false, true);
        recyclerView.setAdapter(adapter = new NewsFlashAdapter(this));
        // Passing this activity as the listener makes reaching the end of the list call
        // onLoadMore.
        adapter.setMore(R.layout.layout_list_more, this);
        adapter.setNoMore(R.layout.layout_list_nomore);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The whole clicked item and the inherited userInfo go to the router, which
                // decides what to open.
                ActivityRouter.openNewsletter(NewsFlashListActivity.this,
                        adapter.getItem(position),
                        userInfo);
            }
        });

        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {

                // Reload repeats the refresh request.
                NewsFlashListActivity.this.onRefresh();
            }
        });

        // Runs last, after the adapter exists, because the callbacks in loadNews hand that adapter
        // to ListResultHandler.
        onRefresh();
    }

    private void loadNews(final boolean isRefresh) {
        // currentPage and pageSize are read here, after the super call in onRefresh or onLoadMore
        // has run.
        String url = String.format("https://service.backend.example/send/news/?page=%s&size=%s", currentPage, pageSize);
        OkGo.<ResponseData<ListResultData<NewsletterModel>>>get(url)
                .tag(this)
                .execute(new JsonCallback<ResponseData<ListResultData<NewsletterModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListResultData<NewsletterModel>>> response) {

                        // Unlike MessageActivity, this list uses handleListResultData, which
                        // matches the ListResultData body type.
                        ListResultHandler.getInstance().handleListResultData(isRefresh, response.body(), emptyView, adapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListResultData<NewsletterModel>>> response) {
                        // The exception message goes to the empty view, whose reload button calls
                        // onRefresh.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        loadNews(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        loadNews(false);
    }
}
