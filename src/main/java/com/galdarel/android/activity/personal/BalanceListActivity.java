/*
 * Shows the paged withdrawal history. BaseListActivity sets currentPage in onRefresh and
 * onLoadMore, then loadBalances requests that page for the cached user and hands the response to
 * ListResultHandler along with the adapter and the empty view. onCreate calls onRefresh once, so
 * page 0 loads when the screen opens.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.BalanceListAdapter;
import com.galdarel.android.base.BaseListActivity;
import com.galdarel.android.model.BalanceListModel;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ListResultHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 提现记录
 */
public class BalanceListActivity extends BaseListActivity {

    private BalanceListAdapter adapter;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers must pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BalanceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_list);

        showBackButton();
        setTitleRes(R.string.label_withdraw_history);

        initRecyclerView(true, true);
        recyclerView.setAdapter(adapter = new BalanceListAdapter(this));
        // setMore makes this activity the load-more listener, so reaching the footer calls
        // onLoadMore; setNoMore supplies the footer shown once loading stops.
        adapter.setMore(R.layout.layout_list_more, this);
        adapter.setNoMore(R.layout.layout_list_nomore);

        onRefresh();
    }

    private void loadBalances(final boolean isRefresh) {
        // The page is the field value at call time: after a refresh and two load-mores the request
        // asks for page 2 with size 20.
        OkGo.<ResponseData<ListData<BalanceListModel>>>get(String.format("http://api.example/tbk_dev/tbkProtal/getBalanceList/%s?page=%s&size=%s",
                userInfo.getId(), currentPage, pageSize))
                .tag(this)
                .execute(new JsonCallback<ResponseData<ListData<BalanceListModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<BalanceListModel>>> response) {
                        // isRefresh is captured by the callback, so each response is handled with
                        // the flag of the request that produced it, not that of a later call.
                        ListResultHandler.getInstance().handleResult(isRefresh, response.body(), emptyView, adapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<BalanceListModel>>> response) {
                        // On failure the exception message is shown in the empty view in place of
                        // the list.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadBalances(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadBalances(false);
    }
}
