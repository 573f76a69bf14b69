/*
 * Binds product records to two-column waterfall cards in a RecyclerArrayAdapter list. The
 * constructor derives a square image size from the screen width. Each bind sizes and loads the
 * picture and fills the title, sales and coupon texts. It then picks one of two price layouts from
 * the user record given to setUserInfo: an agent layout with discounted price, struck-through
 * original price and commission, or a fan layout with a struck-through original price and coupon
 * figures. It also wires a tap to open the item detail screen and shows a bonus line only for a
 * non-zero bonus.
 */
package com.galdarel.android.activity.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.common.enums.GridTypeEnum;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class SearchResultWaterfallAdapter extends RecyclerArrayAdapter<DetailInfoModel> {

    /**
     * Read on every bind; while it is null the rows use the fan layout, the same as for a
     * non-agent user.
     */
    private UserInfoModel userInfo = null;
    private RequestOptions requestOptions = null;
    private Context context = null;
    /**
     * Compared with GridTypeEnum.RECOMMEND when a card is tapped, to decide whether to log an
     * analytics event.
     */
    private int gridType;
    private int itemWidth;

    public SearchResultWaterfallAdapter(Context context, int gridType) {
        super(context);
        this.gridType = gridType;
        this.context = context;

        Point point = CommonUtils.getScreenSize(context);
        if (point != null) {
            // Screen width minus 30dp, halved for two columns with integer division: on a
            // 1080px-wide screen at density 3, 30dp is 90px and each item is (1080 - 90) / 2 =
            // 495px. If the screen size is null, itemWidth stays 0.
            itemWidth = (point.x - CommonUtils.dp2px(context, 30)) / 2;
        }

        // Built once and reused for every image load: the same placeholder while loading and on
        // error, centre-cropped to fill the square.
        requestOptions = new RequestOptions().placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder).centerCrop();

    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder, whatever the viewType.
        return new ItemViewHolder(parent);
    }

    class ItemViewHolder extends BaseViewHolder<DetailInfoModel> {
        /**
         * These initializers run after the BaseViewHolder constructor has inflated
         * item_waterfall_view, so $ can find the views.
         */
        private ImageView itemImage = $(R.id.item_image);
        private TextView titleText = $(R.id.item_title);
        private TextView originalPriceText = $(R.id.item_original_price);
        private TextView saleNumText = $(R.id.item_sale_num);
        private TextView couponText = $(R.id.item_coupon);
        private TextView salePriceText = $(R.id.item_sale_price);
        private View itemContainer = $(R.id.item_view);
        private TextView bonusText;

        private TextView couponsPriceText;
        private TextView couponsValueText;
        private RelativeLayout fansLayout;
        private RelativeLayout agentLayout;

        @Override
        public void setData(DetailInfoModel data) {
            bindData(data);
        }

        public ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_waterfall_view);
            itemContainer.setBackgroundColor(Color.WHITE);

            bonusText = $(R.id.bonus_amount_text);

            couponsPriceText = $(R.id.coupons_price_text);
            couponsValueText = $(R.id.coupons_value_text);
            fansLayout = $(R.id.fans_view);
            agentLayout = $(R.id.agent_view);
        }

        public void bindData(final DetailInfoModel item) {
            // The image view is made a square of itemWidth on each side, and the picture URL is
            // resized to the same width and height before Glide loads it.
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            itemImage.setLayoutParams(imageParam);
            Glide.with(context).load(CommonUtils.resizeImageUrl(item.getItem_pic_url(), itemWidth, itemWidth, 0.7f))
                    .apply(requestOptions).into(itemImage);

            // The full title is used when present, otherwise the short title.
            titleText.setText(TextUtils.isEmpty(item.getItem_full_title()) ? item.getItem_title() : item.getItem_full_title());
            saleNumText.setText(context.getString(R.string.label_sale_num, item.getItem_sale()));
            // An item without a coupon shows a coupon of 0.
            couponText.setText(context.getString(R.string.label_rmb_text,
                    CommonUtils.formatPrice(item.getCouponMoney()))
            );

            // Holders are recycled, so each branch sets the visibility of both layouts and the
            // price paint flags; nothing set for a previous item's branch carries over.
            if (userInfo != null && userInfo.isIs_real_agent()) {
                fansLayout.setVisibility(View.GONE);
                agentLayout.setVisibility(View.VISIBLE);

                // Discounted price followed by the struck-through original price
                SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder();
                String itemDiscountPrice = context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_discount_price()));
                // The grey colour span runs from the first ￥ in the discount text to its end.
                int numStart = itemDiscountPrice.indexOf("￥");
                mSpanBuilder.append(itemDiscountPrice);
                mSpanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                        numStart, mSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String itemPrice = context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_price()));
                mSpanBuilder.append("  ").append(itemPrice);
                // indexOf(" ") finds the first space in the whole text, and +2 skips both
                // separator spaces, so the strike and 10dp size cover only the original price when
                // the discount text has no space: for a five-character discount text the separator
                // starts at 5 and the spans start at 7.
                mSpanBuilder.setSpan(new StrikethroughSpan(),
                        mSpanBuilder.toString().indexOf(" ") + 2, mSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpanBuilder.setSpan(new AbsoluteSizeSpan(10, true),
                        mSpanBuilder.toString().indexOf(" ") + 2, mSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The fan layout strikes the whole view through its paint; here only the span does.
                originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                originalPriceText.setText(mSpanBuilder);

                // Commission is only shown while coupons remain
                SpannableStringBuilder mSpanSaleBuilder = new SpannableStringBuilder();
                // A null coupon, or one with no remaining count, shows a commission of 0.
                if (item.getCoupon() != null && item.getCoupon().getRemain_count() > 0) {
                    mSpanSaleBuilder.append(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getTotal_comm())));
                } else {
                    mSpanSaleBuilder.append(context.getString(R.string.label_rmb_mark, "0"));
                }
                // The 17dp size starts at index 1, so the first character of the formatted text
                // keeps the view's own size.
                mSpanSaleBuilder.setSpan(new AbsoluteSizeSpan(17, true), 1, mSpanSaleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                salePriceText.setText(mSpanSaleBuilder);

            } else {
                fansLayout.setVisibility(View.VISIBLE);
                agentLayout.setVisibility(View.GONE);
                // setFlags replaces every paint flag, so strike-through and anti-aliasing are set
                // together, restoring the strike that the agent branch clears.
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                originalPriceText.setText(context.getString(R.string.label_rmb_mark, CommonUtils.formatPrice(item.getItem_price())));

                SpannableStringBuilder mSpanCouponsBuilder = new SpannableStringBuilder();
                String itemDiscountPrice = context.getString(R.string.label_minus_coupon_price, CommonUtils.formatPrice(item.getItem_discount_price()));
                mSpanCouponsBuilder.append(itemDiscountPrice);
                // Only the text after the first ￥ is enlarged to 16dp.
                mSpanCouponsBuilder.setSpan(new AbsoluteSizeSpan(16, true),
                        itemDiscountPrice.indexOf("￥") + 1, mSpanCouponsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponsPriceText.setText(mSpanCouponsBuilder);

                SpannableStringBuilder mSpanCouponValueBuilder = new SpannableStringBuilder();
                mSpanCouponValueBuilder.append(
                        context.getString(R.string.label_coupon_value_text, CommonUtils.formatPrice(item.getCouponMoney())));
                couponsValueText.setText(mSpanCouponValueBuilder);
            }

            // Each bind sets a new listener in place of the old one, so a tap opens the item
            // currently bound to this holder.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridType == GridTypeEnum.RECOMMEND.getType()) {
                        MobclickAgent.onEvent(context, "click_recommend_from_detail");
                    }
                    // not_show_detail is passed on in its string form.
                    ItemDetailActivity.start(context,
                            item.getItem_id(), item.getItem_title(),
                            String.valueOf(item.getNot_show_detail()),item.getShop_type());
                }
            });

            // compareTo counts zero at any scale, such as 0.00, as zero, which equals would not; a
            // null bonus is hidden too.
            if (item.getBonus_amount() == null || item.getBonus_amount().compareTo(BigDecimal.ZERO) == 0) {
                bonusText.setVisibility(View.GONE);
            } else {
                bonusText.setVisibility(View.VISIBLE);
                bonusText.setText(context.getString(R.string.label_bonus_amount_newline,
                        CommonUtils.formatPrice(item.getBonus_amount())));
            }
        }
    }

}
