/*
 * Shows a paged list of push messages for one agent id, and opens a tapped message's action data
 * in a web view. start passes the id as the BUNDLE_TYPE extra. onCreate sets the layout, then
 * initList wires the adapter, the reload and click listeners, reads the id and makes the first
 * request. onRefresh and onLoadMore each run the base class step first and then call loadMessages.
 * Its callbacks hand the response to ListResultHandler, or show the error text in the empty view.
 */
package com.galdarel.android.activity.home;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarel.android.R;
import com.galdarel.android.activity.home.adapter.MessageAdapter;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.base.BaseListActivity;
import com.galdarel.android.common.enums.ViewTypeEnum;
import com.galdarel.android.model.MessageModel;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ListResultHandler;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 消息
 *
 */

public class MessageActivity extends BaseListActivity {

    private MessageAdapter adapter;
    /**
     * Holds the list from the latest successful response, whether a refresh or a load-more. It is
     * null when that response has no data.
     */
    private List<MessageModel> messages;

    /**
     * Each screen keeps its own value; initList sets it from the launching intent before the first
     * load.
     */
    private long agentId = 0;

    /**
     * Launches the screen for one agent. initList reads the value back under the same BUNDLE_TYPE
     * key, so the two keys must stay equal.
     */
    public static void start(Context context, long agentId) {

        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("BUNDLE_TYPE", agentId);
        context.startActivity(intent);
    }
    

    /**
     * Only delegates to the platform implementation, so the result may be null.
     */
    @Override
    @Nullable
    public ActionBar getActionBar() {
        return super.getActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initViews();
        initList();
    }

    private void initViews() {

    }

    private void initList() {

        showBackButton();
        setTitleRes(R.string.title_message);

        initRecyclerView(false, true);
        // The adapter is created here, before the first onRefresh, because the response callbacks
        // pass it to ListResultHandler.
        recyclerView.setAdapter(adapter = new MessageAdapter(this));
        // Passing this activity as the load-more listener makes the end of the list call
        // onLoadMore. The no-more layout is registered alongside it.
        adapter.setMore(R.layout.layout_list_more, this);
        adapter.setNoMore(R.layout.layout_list_nomore);

        // A tap on reload repeats the refresh request through onRefresh.
        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {

                MessageActivity.this.onRefresh();
            }
        });

        // This must run before onRefresh(), because loadMessages puts agentId into the query.
        // Without the extra, the default is ViewTypeEnum.UPDATE's type.
        agentId = getIntent().getLongExtra("BUNDLE_TYPE", ViewTypeEnum.UPDATE.getType());

        onRefresh();

        // A tap opens the clicked item's action_data in WebviewActivity under the fixed title 活动.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                WebviewActivity.start(MessageActivity.this, "活动", adapter.getItem(position).getAction_data());
            }
        });
    }

    private void loadMessages(final boolean isRefresh) {
        // Page and size are read when the URL is built, after super.onRefresh() or super.onLoadMore()
        // has run.
        String url = String.format("https://cps.backend.example/tbk_dev/app/push/message/?agent_id=%s&page=%s&size=%s",
                agentId,
                currentPage,
                pageSize);
        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<ResponseData<ListData<MessageModel>>>get(url)
                .tag(this)
                .execute(new JsonCallback<ResponseData<ListData<MessageModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<MessageModel>>> response) {
                        // getData() is checked for null before getListData() is read. The handler
                        // still receives the whole body together with isRefresh, the empty view,
                        // the adapter and pageSize.
                        messages = response.body().getData() == null ? null : response.body().getData().getListData();
                        ListResultHandler.getInstance().handleListData(isRefresh, response.body(), emptyView, adapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<MessageModel>>> response) {

                        // The failure message goes to the empty view, whose reload button calls
                        // onRefresh().
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // true is passed on to ListResultHandler as isRefresh.
        loadMessages(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // false is passed on to ListResultHandler as isRefresh, unlike onRefresh.
        loadMessages(false);
    }
}
