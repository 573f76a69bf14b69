/*
 * Binds order records to item_order_list rows: product image, title, id, paid amount, commission
 * with an optional highlighted bonus, status and times. The order status string decides which
 * money fields are shown. Each bind rewrites every view and listener because holders are reused
 * across orders. Image URLs are resized to 100×100 through CommonUtils, and Glide also decodes at
 * that size.
 */
package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.OrderModel;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class OrderAdapter extends RecyclerArrayAdapter<OrderModel> {

    private RequestOptions options = null;
    private Context context = null;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
        this.options = new RequestOptions().override(100, 100).centerCrop();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder(viewGroup);
    }

    class OrderViewHolder extends BaseViewHolder<OrderModel> {

        private ImageView goodsImageView = null;
        private TextView goodsTitleView = null;
        private TextView orderIdView = null;
        private TextView payMoneyView = null;
        private TextView commissionMoneyView = null;
        private TextView orderStatusView = null;
        private TextView orderStartTimeView = null;
        private TextView orderEndTimeView = null;

        public OrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_list);

            goodsImageView = (ImageView) $(R.id.goods_image);
            goodsTitleView = (TextView) $(R.id.goods_title);
            orderIdView = (TextView) $(R.id.order_id);
            payMoneyView = (TextView) $(R.id.pay_money);
            commissionMoneyView = (TextView) $(R.id.commission_money);
            orderStatusView = (TextView) $(R.id.order_status);
            orderStartTimeView = (TextView) $(R.id.order_start_time);
            orderEndTimeView = (TextView) $(R.id.order_end_time);
        }

        // Receives this row's item from the adapter
        @Override
        public void setData(OrderModel o) {
            bindData(o);
        }

        public void bindData(final OrderModel orderModel) {
            Glide
                    .with(context)
                    .load(CommonUtils.resizeImageUrl(orderModel.getPic_url(), 100, 100))
                    .apply(options)
                    .into(goodsImageView);

            goodsTitleView.setText(orderModel.getGoods_info());
            orderIdView.setText(context.getString(R.string.label_order_id, orderModel.getOrder_id()));
            // Requires a non-null status. When the status equals the literal compared here the row
            // shows getDone_money, otherwise getPay_money, both through label_order_pay_money.
            payMoneyView.setText((orderModel.getOrder_status().equals("确认收货") ? context.getString(R.string.label_order_pay_money, orderModel.getDone_money()) : context.getString(R.string.label_order_pay_money, orderModel.getPay_money())));

            SpannableStringBuilder styledText = new SpannableStringBuilder();
            // The same status test picks the commission: getEstimate_money for that status,
            // getEffect_money for any other.
            styledText.append(orderModel.getOrder_status().equals("确认收货") ? context.getString(R.string.label_order_commission_money, orderModel.getEstimate_money()) : context.getString(R.string.label_order_commission_money, orderModel.getEffect_money()));
            // The bonus is appended only when it is non-empty and not exactly the string "0". A
            // value such as "0.00" fails the equals test and is still shown.
            if (!TextUtils.isEmpty(orderModel.getBonus_amount()) && !orderModel.getBonus_amount().equals("0")) {
                styledText.append(" + ").append(context.getString(R.string.label_rmb_mark, orderModel.getBonus_amount()));
                // Colors from the character after the first '+' to the end, so the space and the
                // bonus label are both highlighted. For example, in 'C 3.20 + B1.00' the span
                // covers ' B1.00'. A '+' inside the commission label would move the start earlier.
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#f24660")), styledText.toString().indexOf("+") + 1, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commissionMoneyView.setText(styledText);
            orderStatusView.setText(orderModel.getOrder_status());

            orderStartTimeView.setText(context.getString(R.string.label_order_create_time, orderModel.getOrder_create_time()));
            if (!TextUtils.isEmpty(orderModel.getOrder_done_time())) {
                orderEndTimeView.setText(context.getString(R.string.label_order_done_time, orderModel.getOrder_done_time()));
            } else {
                // Cleared explicitly so a recycled row does not keep the previous order's done
                // time.
                orderEndTimeView.setText("");
            }

            // Set on every bind so the listener captures this row's order. A long press copies the
            // order id, and returning true consumes the event so no click follows.
            orderIdView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonUtils.copyText(context, orderModel.getOrder_id(), true);
                    return true;
                }
            });
        }
    }

}
