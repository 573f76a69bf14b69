/*
 * Binds product detail models to item_goods_list rows in one of two layouts. The agentMode flag
 * picks the layout; setAgentMode stores it and every bind reads it. Each row loads a rounded,
 * resized image and shows a title, sales counts and an optional bonus line. Agent mode shows the
 * struck-out and discounted prices, the coupon amount and total_comm as spanned text. User mode
 * shows the coupon amount, a struck original price and the discount price. Because holders are
 * reused, bind sets both layouts' visibility, the coupon icon and the button background on every
 * call rather than relying on layout defaults.
 */
package com.galdarel.android.activity.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.math.BigDecimal;

/**
 * 商品列表适配器
 *
 */

public class GoodsListAdapter extends RecyclerArrayAdapter<DetailInfoModel> {

    /**
     * Used in the holders for string and drawable lookups and as the Glide context.
     */
    private Context context;


    /**
     * 图片参数
     */
    private RequestOptions imageOptions;

    /**
     * Read on each bind, so a change reaches only rows bound afterwards. Rows already drawn keep
     * their layout until they are bound again.
     */
    private boolean agentMode;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GoodsListAdapter(final Context context) {
        super(context);

        this.context = context;

        // Built once and shared by every row. It applies a corner transformation to all corners,
        // uses the small placeholder for both loading and failure, and decodes at 134dp square.
        imageOptions = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(8, CommonUtils.dp2px(getContext().getApplicationContext(), 0.0f),
                        RoundedCornersTransformation.CornerType.ALL))
                .placeholder(R.mipmap.image_placeholder_small)
                .error(R.mipmap.image_placeholder_small)
                .override(CommonUtils.dp2px(context, 134.0f), CommonUtils.dp2px(context, 134.0f));
    }

    public void setAgentMode(boolean agentMode) {
        this.agentMode = agentMode;
    }

    /**
     * There is a single row type, so viewType is not consulted.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new GoodsViewHolder(parent);
    }

    /**
     * 商品列表显示
     */
    class GoodsViewHolder extends BaseViewHolder<DetailInfoModel> {

        private ImageView goodsImage;
        private TextView titleText;
        //优惠券价格
        private TextView userPriceText;
        /**
         * Shared by both modes. It holds the coupon amount with a ticket icon in user mode and
         * total_comm with a different icon in agent mode.
         */
        private TextView couponText;
        //购买按钮
        private Button buyBtn;
        //销量
        private TextView userSaleText;
        private TextView agentSaleText;
        // 预计收益
        private TextView bonusAmountText;


        //user model textview
        private TextView userLastPriceTv;

        //user and agent model layouts
        private RelativeLayout userViewRl;
        private RelativeLayout agentViewRl;

        private TextView agentLastPriceTv;
        private TextView agentCouponTextTv;

        /**
         * 构造函数
         *
         * @param parent 父视图组
         */
        public GoodsViewHolder(final ViewGroup parent) {
            // Views are looked up once here and reused by each bind of this holder.
            super(parent, R.layout.item_goods_list);

            goodsImage = $(R.id.goods_image);
            titleText = $(R.id.title_text);
            userPriceText = $(R.id.user_price_text);
            couponText = $(R.id.coupon_text);
            buyBtn = $(R.id.buy_btn);
            userSaleText = $(R.id.user_sale_text);
            agentSaleText = $(R.id.agent_sale_text);
            bonusAmountText = $(R.id.bonus_amount_text);

            userLastPriceTv = $(R.id.user_last_price_tv);
            userViewRl = $(R.id.user_view_rl);
            agentViewRl = $(R.id.agent_view_rl);
            agentLastPriceTv = $(R.id.agent_last_price_tv);
            agentCouponTextTv = $(R.id.agent_coupon_text_tv);
        }

        @Override
        public void setData(DetailInfoModel data) {
            bind(data);
        }

        /**
         * 绑定项目
         *
         * @param item 商品详情
         */
        public void bind(final DetailInfoModel item) {

            // The URL is first resized through CommonUtils for a 140dp square with the 0.9f
            // argument. imageOptions then makes Glide decode it at 134dp.
            Glide.with(context).load(CommonUtils.resizeImageUrl(item.getItem_pic_url(),
                    CommonUtils.dp2px(context, 140.0f), CommonUtils.dp2px(context, 140.0f),
                    0.9f)).apply(imageOptions)
                    .into(goodsImage);

            // TextUtils.isEmpty also treats null as empty, so a missing item_title falls back to
            // item_full_title.
            if (!TextUtils.isEmpty(item.getItem_title()))
                titleText.setText(item.getItem_title());
            else
                titleText.setText(item.getItem_full_title());

            if (agentMode) {

                // Both visibilities are set each time because a recycled holder may last have
                // shown the other mode.
                userViewRl.setVisibility(View.GONE);
                agentViewRl.setVisibility(View.VISIBLE);

                // The split relies on the first space being the separator added below, so a
                // formatted price must contain no space. If the prices render as "¥99.00" and
                // "¥59.00", the text is "¥99.00  ¥59.00". indexOf(" ") gives 6, so indices 0–6 are
                // struck through. From 7 to the end the text is 14sp and #333333.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_price())));
                ssb.append(" ").append(" " + context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_discount_price())));
                ssb.setSpan(new StrikethroughSpan(), 0, ssb.toString().indexOf(" ") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(14, true), ssb.toString().indexOf(" ") + 1, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                        ssb.toString().indexOf(" ") + 1, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agentLastPriceTv.setText(ssb);

                SpannableStringBuilder builder = new SpannableStringBuilder();

                // An item without a coupon shows a coupon of 0 in both branches, and the null test
                // further down picks the button style.
                builder.append(context.getString(R.string.label_coupon_text))
                        .append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getCouponMoney())));

                agentCouponTextTv.setText(builder);


                // Replaces whatever icon couponText had. setCompoundDrawables draws with the
                // bounds already on the drawable, so the bounds are set to its minimum size first.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_li_zhuan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);

                SpannableStringBuilder spannStr = new SpannableStringBuilder();
                spannStr.append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getTotal_comm())));
                // The span starts at index 1, so the first character keeps its normal size. For
                // "¥12.50", indices 1 to 5 become 17sp.
                spannStr.setSpan(new AbsoluteSizeSpan(17, true), 1, spannStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponText.setText(spannStr);

            } else {

                userViewRl.setVisibility(View.VISIBLE);
                agentViewRl.setVisibility(View.GONE);

                // User mode puts the ticket icon on the same view, again with explicit bounds.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_li_ticket);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);

                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getCouponMoney())));
                couponText.setText(sb);

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(context.getString(R.string.label_original_price_two, CommonUtils.formatPrice(item.getItem_price())));
                // Only the text after the first space is struck. If the resource renders as "Orig
                // ¥99.00", indexOf gives 4 and indices 5 to the end are struck. With no space,
                // indexOf gives -1, so the strike starts at 0 and covers the whole text.
                ssb.setSpan(new StrikethroughSpan(), ssb.toString().indexOf(" ") + 1, ssb.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userLastPriceTv.setText(ssb);

                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_discount_price())));
                // Only the first character gets 12sp; the rest keeps the view's own text size.
                style.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userPriceText.setText(style);

            }

            // The button text does not depend on the coupon. In agent mode only the background
            // changes: btn_bg_r when coupons remain, btn_base_lock when none remain or there is no
            // coupon. User mode always sets btn_bg_r, the layout's own, since a reused row may
            // carry the lock.
            if (item.getCoupon() != null && item.getCoupon().getRemain_count() > 0) {
                if (agentMode) {
                    buyBtn.setText(R.string.label_share_make_money);
                    buyBtn.setBackgroundResource(R.mipmap.btn_bg_r);
                } else {
                    buyBtn.setText(R.string.button_coupon_buy);
                    buyBtn.setBackgroundResource(R.mipmap.btn_bg_r);
                }

            } else {

                if (agentMode) {
                    buyBtn.setText(R.string.label_share_make_money);
                    buyBtn.setBackgroundResource(R.drawable.btn_base_lock);
                } else {
                    buyBtn.setText(R.string.button_coupon_buy);
                    buyBtn.setBackgroundResource(R.mipmap.btn_bg_r);
                }
            }

            // Both sale views get the count in either mode, so whichever layout becomes visible
            // already shows it.
            userSaleText.setText(context.getString(R.string.label_saled_num,
                    item.getItem_sale()));

            agentSaleText.setText(context.getString(R.string.label_saled_num,
                    item.getItem_sale()));

            // compareTo ignores scale, so 0, 0.0 and 0.00 all hide the line, where equals would
            // treat 0.00 as different from ZERO.
            if (item.getBonus_amount() == null || item.getBonus_amount().compareTo(BigDecimal.ZERO) == 0) {
                bonusAmountText.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a reused row may have been hidden for
                // an earlier item.
                bonusAmountText.setVisibility(View.VISIBLE);
                bonusAmountText.setText(context.getString(R.string.label_bonus_amount_newline, item.getBonus_amount()));
            }
        }
    }
}
