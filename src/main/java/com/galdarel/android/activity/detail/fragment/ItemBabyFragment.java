/*
 * Builds the main detail page of an item: banner, prices, coupon, sales, bonus, HTML detail and
 * shop info. bindDetail does all the binding. The first call, from onCreateView, also sets up the
 * banner, the HTML view and the scroll listener, while a later call with rebind true refreshes
 * only the text parts and the fans info block. The fragment drives its host ItemDetailActivity:
 * every bind reports scroll 0 and shows the host's guide, scroll events are forwarded to it, and
 * the fans block calls its login check and buy.
 */
package com.galdarel.android.activity.detail.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.date.DateUtils;
import com.galdarel.android.view.CustomScrollView;
import com.galdarel.android.view.ItemDetailView;
import com.galdarel.android.view.ShopInfoView;
import com.galdarel.android.view.banner.Banner;
import com.galdarel.android.view.banner.item.ImageBannerItem;
import com.galdarel.android.view.banner.item.ItemBinder;
import com.bumptech.glide.Glide;

import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Main detail tab. setDetailInfo must be called before the view is first created, because
 * onCreateView binds at once; it keeps the detail in the arguments, so a fragment that the system
 * recreates reads it back. The layout differs for real agents and fans.
 */
public class ItemBabyFragment extends BaseFragment {

    /**
     * Set by casting the host in onCreateView, so hosting this fragment in any other activity
     * fails there with ClassCastException.
     */
    private ItemDetailActivity detailActivity = null;
    private TextView bonusAmountText = null;

    private DetailInfoModel detailInfo;
    private ItemDetailView detailView = null;
    private static ItemBabyFragment instance = null;
    private View rootView;

    /**
     * Combined height of the first four children of the scroll content, recorded once the page
     * scrolls to 500 or more; 0 until then.
     */
    private int scrollY = 0;


    public int getScrollY() {
        return scrollY;
    }


    /**
     * The empty arguments bundle is required: setDetailInfo writes into it, and a fragment built
     * with the plain constructor would have null arguments.
     */
    public static ItemBabyFragment newInstance() {
        ItemBabyFragment fragment = new ItemBabyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Updates only the field and the arguments; a view that already exists changes only when
     * bindDetail is called.
     */
    public void setDetailInfo(DetailInfoModel detailInfo) {
        this.detailInfo = detailInfo;
        getArguments().putParcelable("BUNDLE_DETAIL_INFO", detailInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_item_details_baby, container, false);
        detailInfo = getArguments().getParcelable("BUNDLE_DETAIL_INFO");
        detailActivity = (ItemDetailActivity) this.getActivity();
        // bonusAmountText must be found before setupViews, because bindDetail writes to it.
        initBonusView(rootView);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        bindDetail(false);
    }


    /**
     * 初始化返利金相关视图
     */
    private void initBonusView(View rootView) {
        bonusAmountText = rootView.findViewById(R.id.bonus_amount_text);
    }

    /**
     * 页面展示所有的数据
     */
    public void bindDetail(boolean rebind) {

        // userInfo is inherited from the base class and loaded from CacheManager only while null,
        // so later binds reuse the first value found.
        if (userInfo == null) {
            userInfo = CacheManager.getInstance().getUserInfo();
        }

        detailActivity.onScrolled(0);

        // The banner is set up only on the first bind and only when there are pictures; a rebind
        // leaves it as it was.
        if (detailInfo.getPics() != null && detailInfo.getPics().size() > 0 && !rebind) {
            final Banner banner = rootView.findViewById(R.id.banner);

            final Point screenSize = CommonUtils.getScreenSize(getActivity().getApplicationContext());
            if (screenSize != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                // The height equals the screen width, which makes the banner square, and the same
                // width is used for both sizes passed to resizeImageUrl.
                lp.height = screenSize.x;
                banner.setLayoutParams(lp);
            }
            banner.setItemCreator(ImageBannerItem.create())
                    .setItemBinder(new ItemBinder <FrameLayout, String>() {
                        @Override
                        public void bind(FrameLayout itemView, String item, int position) {
                            AppCompatImageView image = ImageBannerItem.getImageView(itemView);
                            Glide.with(itemView.getContext())
                                    .load(CommonUtils.resizeImageUrl(item, screenSize.x, screenSize.x, 0.6f))
                                    .into(image);
                        }
                    })
                    .setData(detailInfo.getPics());
        }
        // 粉丝价
        RelativeLayout relativeLayout = rootView.findViewById(R.id.item_base_info);
        View fansInfoView = View.inflate(getActivity(), R.layout.layout_detail_fans_info, null);
        fansInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying requires login; when ensureLoggedIn returns false, the click does
                // nothing.
                if (detailActivity.ensureLoggedIn()) {
                    detailActivity.buy();
                }
            }
        });
        // A new fans info view is inflated on every bind, so on a rebind every child of
        // item_base_info is removed first and only the new view remains.
        if (rebind) {
            relativeLayout.removeAllViews();
        }
        relativeLayout.addView(fansInfoView);

        LinearLayout fansLayout = rootView.findViewById(R.id.fans_view);
        RelativeLayout agentViewlayout = rootView.findViewById(R.id.agent_view);
        TextView agentMakeMoneyText = rootView.findViewById(R.id.agent_make_money_text);
        TextView agentCouponText = rootView.findViewById(R.id.agent_coupon_text);

        TextView titleText = rootView.findViewById(R.id.title_text);
        titleText.setText(detailInfo.getItem_full_title());

        TextView priceText = rootView.findViewById(R.id.price_text);
        // 价格
        SpannableStringBuilder priceStr = new SpannableStringBuilder();
        // 粉丝价格
        priceStr.append(getString(R.string.label_rmb_mark, CommonUtils.formatPrice(detailInfo.getItem_discount_price())));
        // The spans below find their positions by searching for ￥, the first space and 原价, so they
        // assume the formatted prices contain none of these.
        priceStr.append("  ").append(getString(R.string.label_original_price_two, CommonUtils.formatPrice(detailInfo.getItem_price())));

        // The strike starts 4 characters after where "原价" begins,
        // so rewording label_original_price_two shifts it.
        priceStr.setSpan(new StrikethroughSpan(), priceStr.toString().indexOf("原价") + 4, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (userInfo != null && userInfo.isIs_real_agent()) {
            // 真是代理
            agentViewlayout.setVisibility(View.VISIBLE);
            fansLayout.setVisibility(View.GONE);

            // Example: if the discount part is 5 characters, the first space is at index 5, so the
            // 20dp span covers indexes 1 to 4 and the agent's 14dp span starts at 9, while the
            // fan's starts at 7. Start index 1 leaves the first character at its normal size.
            priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), priceStr.toString().indexOf("￥"), priceStr.toString().indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(20, true), 1, priceStr.toString().indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(14, true), priceStr.toString().indexOf(" ") + 4, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 赚几元
            SpannableStringBuilder makeMoneyStr = new SpannableStringBuilder();
            // Agent earnings use total_comm, with the same 20dp span starting from the second
            // character.
            makeMoneyStr.append(getString(R.string.label_rmb_mark, CommonUtils.formatPrice(detailInfo.getTotal_comm())));
            makeMoneyStr.setSpan(new AbsoluteSizeSpan(20, true), 1, makeMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agentMakeMoneyText.setText(makeMoneyStr);

            // 优惠券
            SpannableStringBuilder couponStr = new SpannableStringBuilder();
            couponStr.append(getString(R.string.label_coupon_value_text, CommonUtils.formatPrice(detailInfo.getCouponMoney())));


            agentCouponText.setText(couponStr);

        } else {
            // 粉丝
            agentViewlayout.setVisibility(View.GONE);
            fansLayout.setVisibility(View.VISIBLE);

            // 设置图标
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_li_qhjg);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceText.setCompoundDrawables(drawable, null, null, null);


            // The fan colour ends one character before 原价, while the agent colour stops at the
            // first space.
            priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f24660")), priceStr.toString().indexOf("￥"), priceStr.toString().indexOf("原价") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(20, true), 1, priceStr.toString().indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(14, true), priceStr.toString().indexOf(" ") + 2, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        priceText.setText(priceStr);

        TextView commissionText = rootView.findViewById(R.id.commission_text);
        // commission_text and coupon_time are null-checked, so bindDetail also works with a layout
        // that lacks them; the other lookups are not checked.
        if (commissionText != null) {
            commissionText.setText(getString(R.string.label_commission_price, CommonUtils.formatPrice(detailInfo.getTotal_comm())));
        }
        TextView couponTimeText = rootView.findViewById(R.id.coupon_time);
        if (couponTimeText != null) {
            String today = DateUtils.toDateString(new Date());
            String endDate = DateUtils.toDateString(new Date());
            // Start and end times keep their first 10 characters, which requires strings at least
            // that long. A missing coupon or an empty time uses today's date for that end.
            couponTimeText.setText(getString(R.string.label_coupon_start_end,
                    (detailInfo.getCoupon() != null && !TextUtils.isEmpty(detailInfo.getCoupon().getStart_time()) ? detailInfo.getCoupon().getStart_time().substring(0, 10) : today) + " ~ "
                            + (detailInfo.getCoupon() != null && !TextUtils.isEmpty(detailInfo.getCoupon().getEnd_time()) ? detailInfo.getCoupon().getEnd_time().substring(0, 10) : endDate)));
        }

        TextView couponText = rootView.findViewById(R.id.coupon_text);
        couponText.setText(getString(R.string.label_rmb_text, CommonUtils.formatPrice(detailInfo.getCouponMoney())));

        TextView saleNumText = rootView.findViewById(R.id.sale_num_text);
        saleNumText.setText(getString(R.string.label_sale_num, detailInfo.getItem_sale()));

        // compareTo ignores scale, so 0.00 also counts as zero here, unlike equals; this method
        // only makes the line visible and never hides it.
        if (detailInfo.getBonus_amount() != null && detailInfo.getBonus_amount().compareTo(BigDecimal.ZERO) != 0) {
            bonusAmountText.setVisibility(View.VISIBLE);
            bonusAmountText.setText(getString(R.string.label_bonus_amount, CommonUtils.formatPrice(detailInfo.getBonus_amount())));
        }

        // The HTML detail and the scroll listener are set only on the first bind, so detailView is
        // set only by that bind.
        if (!rebind) {
            detailView = rootView.findViewById(R.id.item_detail);

            if (!TextUtils.isEmpty(detailInfo.getItem_detail())) {
                detailView.setHtml(detailInfo.getItem_detail());
            }


            final CustomScrollView scrollView = rootView.findViewById(R.id.scroll_view);
            final LinearLayout contentLayout = (LinearLayout) scrollView.getChildAt(0);
            scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    if (scrollY >= 500) {
                        // The qualified field name is needed because the parameter has the same
                        // name. The content layout must have at least four children, and every
                        // position, below 500 too, is forwarded to the host.
                        ItemBabyFragment.this.scrollY = contentLayout.getChildAt(0).getHeight() + contentLayout.getChildAt(1).getHeight()
                                + contentLayout.getChildAt(2).getHeight() + contentLayout.getChildAt(3).getHeight();
                    }
                    detailActivity.onScrolled(scrollY);
                }
            });
        }
        // 商店信息
        ShopInfoView shopInfoView = rootView.findViewById(R.id.shop_info);


        shopInfoView.setData(detailInfo.getShop_info());

        // The host's guide is shown at the end of every bind, rebinds included.
        detailActivity.showGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the HTML view only if the first bind found it.
        if (detailView != null) {
            detailView.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
