/*
 * Shows an overview of the user's estimated commission and order counts, split into self-purchase
 * and agent orders for today, yesterday, this month and last month. One request runs when the
 * views are set up. On success the empty view switches to content and bindData writes every field
 * into its own TextView. Only the back image responds to clicks.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.model.TotalModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.view.EmptyView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 交易总览
 */

public class TotalActivity extends BaseActivity {
    private View backView = null;
    private EmptyView emptyView = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, TotalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total);

        initViews();
    }

    private void initViews() {
        // The back image is the only click target here; onClick finishes the activity when it is
        // tapped.
        backView = findViewById(R.id.title_left_image);
        emptyView = findViewById(R.id.empty_view);
        backView.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        // The loading state stays until the request succeeds; onSuccess switches to content before
        // binding.
        emptyView.showLoading();
        // The user's id is appended as the last path segment of the request.
        OkGo.<ResponseData<TotalModel>>get(String.format("http://api.example/tbk_dev/tbkProtal/getOrderTotal/%s", userInfo.getId()))
                .tag(this)
                .execute(new JsonCallback<ResponseData<TotalModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<TotalModel>> response) {
                        emptyView.showContent();
                        bindData(response.body().getData());

                    }
                });
    }

    /**
     * Looks up each TextView by id and fills it from the model. Order counts are numbers and go
     * through String.valueOf, while the commission sums are passed to setText as they come.
     */
    private void bindData(TotalModel totalModel) {
        // 今日预估收益
        TextView textView = findViewById(R.id.commission_today);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The today's-estimate label is formatted with the amount, and then part of it is
        // enlarged.
        spannableStringBuilder.append(getString(R.string.label_commission_today, totalModel.getTodayEstimateMoneySum()));
        // Characters from index 7 up to the first 元 get a 60-pixel text size, so the label must
        // start with a seven-character prefix and contain 元 after the amount. For a label whose
        // first seven characters are a caption followed by 12.50元, only 12.50 is enlarged; the
        // caption and the unit keep the normal size.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 7, spannableStringBuilder.toString().indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        // 自购订单
        // 今日订单
        ((TextView) findViewById(R.id.oneself_today_order_count)).setText(String.valueOf(totalModel.getOneselfTodayOrderCount()));
        // 昨日订单
        ((TextView) findViewById(R.id.oneself_yesterday_order_count)).setText(String.valueOf(totalModel.getOneselfYesterdayOrderCount()));
        // 本月订单
        ((TextView) findViewById(R.id.oneself_month_order_count)).setText(String.valueOf(totalModel.getOneselfMonthOrderCount()));
        // 上月订单
        ((TextView) findViewById(R.id.oneself_last_month_order_count)).setText(String.valueOf(totalModel.getOneselfLastMonthOrderCount()));
        // 今日预估
        ((TextView) findViewById(R.id.oneself_today_commission)).setText(totalModel.getOneselfTodayOrderSum());
        // 昨日预估
        ((TextView) findViewById(R.id.oneself_yesterday_commission)).setText(totalModel.getOneselfYesterdayOrderSum());
        // 本月预估
        ((TextView) findViewById(R.id.oneself_month_commission)).setText(totalModel.getOneselfMonthOrderSum());
        // 上月预估
        ((TextView) findViewById(R.id.oneself_last_month_commission)).setText(totalModel.getOneselfLastMonthOrderSum());

        // 代理订单
        // 今日订单
        ((TextView) findViewById(R.id.agent_today_order_count)).setText(String.valueOf(totalModel.getAgentTodayOrderCount()));
        // 昨日订单
        ((TextView) findViewById(R.id.agent_yesterday_order_count)).setText(String.valueOf(totalModel.getAgentYesterdayOrderCount()));
        // 本月订单
        ((TextView) findViewById(R.id.agent_month_order_count)).setText(String.valueOf(totalModel.getAgentMonthOrderCount()));
        // 上月订单
        ((TextView) findViewById(R.id.agent_last_month_order_count)).setText(String.valueOf(totalModel.getAgentLastMonthOrderCount()));
        // 今日预估
        ((TextView) findViewById(R.id.agent_today_commission)).setText(totalModel.getAgentTodayOrderSum());
        // 昨日预估
        ((TextView) findViewById(R.id.agent_yesterday_commission)).setText(totalModel.getAgentYesterdayOrderSum());
        // 本月预估
        ((TextView) findViewById(R.id.agent_month_commission)).setText(totalModel.getAgentMonthOrderSum());
        // 上月预估
        ((TextView) findViewById(R.id.agent_last_month_commission)).setText(totalModel.getAgentLastMonthOrderSum());
    }

    /**
     * Only the back image is handled; any other view falls to the default branch and nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            default:
                break;
        }
    }
}
