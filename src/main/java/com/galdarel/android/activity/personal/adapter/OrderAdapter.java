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
import com.bumptech.glide.request.f;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.e;

public class OrderAdapter extends e<OrderModel> {

    private f options = null;
    private Context context = null;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
        this.options = new f().b(100, 100).m();
    }

    @Override
    public a_2 a(ViewGroup viewGroup, int i) {
        return new OrderViewHolder(viewGroup);
    }

    class OrderViewHolder extends a_2 {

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

            goodsImageView = (ImageView) c(R.id.goods_image);
            goodsTitleView = (TextView) c(R.id.goods_title);
            orderIdView = (TextView) c(R.id.order_id);
            payMoneyView = (TextView) c(R.id.pay_money);
            commissionMoneyView = (TextView) c(R.id.commission_money);
            orderStatusView = (TextView) c(R.id.order_status);
            orderStartTimeView = (TextView) c(R.id.order_start_time);
            orderEndTimeView = (TextView) c(R.id.order_end_time);
        }

        // Receives this row's item from the adapter
        @Override
        public void b(Object o) {
            bindData((OrderModel) o);
        }

        public void bindData(final OrderModel orderModel) {
            com.bumptech.glide.c_2
                    .c(context)
                    .a(CommonUtils.resizeImageUrl(orderModel.getPic_url(), 100, 100))
                    .a(options)
                    .a(goodsImageView);

            goodsTitleView.setText(orderModel.getGoods_info());
            orderIdView.setText(context.getString(R.string.label_order_id, orderModel.getOrder_id()));
            payMoneyView.setText((orderModel.getOrder_status().equals("确认收货") ? context.getString(R.string.label_order_pay_money, orderModel.getDone_money()) : context.getString(R.string.label_order_pay_money, orderModel.getPay_money())));

            SpannableStringBuilder styledText = new SpannableStringBuilder();
            styledText.append(orderModel.getOrder_status().equals("确认收货") ? context.getString(R.string.label_order_commission_money, orderModel.getEstimate_money()) : context.getString(R.string.label_order_commission_money, orderModel.getEffect_money()));
            if (!TextUtils.isEmpty(orderModel.getBonus_amount()) && !orderModel.getBonus_amount().equals("0")) {
                styledText.append(" + ").append(context.getString(R.string.label_rmb_mark, orderModel.getBonus_amount()));
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#f24660")), styledText.toString().indexOf("+") + 1, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commissionMoneyView.setText(styledText);
            orderStatusView.setText(orderModel.getOrder_status());

            orderStartTimeView.setText(context.getString(R.string.label_order_create_time, orderModel.getOrder_create_time()));
            if (!TextUtils.isEmpty(orderModel.getOrder_done_time())) {
                orderEndTimeView.setText(context.getString(R.string.label_order_done_time, orderModel.getOrder_done_time()));
            } else {
                orderEndTimeView.setText("");
            }

            orderIdView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonUtils.copyToClipboard(context, orderModel.getOrder_id(), true);
                    return true;
                }
            });
        }
    }

}
