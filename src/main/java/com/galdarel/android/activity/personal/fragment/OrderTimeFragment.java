/*
 * Shows the orders for one order status. It first fetches totals for each time period, then builds
 * five tabs, each a paged OrderListFragment for one time span. The status argument picks both the
 * list URL and the totals URL, and the totals URL also carries the user id from userInfo. Only
 * after the totals arrive are the pager and tabs wired up, because the summary texts for the
 * selected tab are read from those totals. The title and order-id filters pass unchanged into
 * every child list.
 */
package com.galdarel.android.activity.personal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.model.OrderTotalModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.view.EmptyView;
import com.galdarel.android.view.tab.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class OrderTimeFragment extends BaseFragment {

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private EmptyView emptyView = null;
    private TextView numText = null;
    private TextView commissionText = null;

    private String title = null;
    private String orderId = null;
    private String listUrl = null;
    private String totalUrl = null;

    private int orderStatus = 0;

    /**
     * Filled only by a successful totals request; updateSummary reads it, which is why the pager
     * is set up only from that callback.
     */
    private List<OrderTotalModel> totals = null;

    /**
     * This order fixes tab positions 0 to 4. The same position becomes the child's tabIndex and
     * picks the summary category, so reordering here needs matching changes in
     * OrderListFragment.buildUrl and updateSummary.
     */
    private final String[] tabTitles = new String[]{"所有", "今日", "昨日", "本月", "上月"};

    public static OrderTimeFragment newInstance(int orderStatus, String title, String orderId) {
        OrderTimeFragment fragment = new OrderTimeFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_ORDER_STATUS", orderStatus);
        args.putString("BUNDLE_ITEM_TITLE", title);
        args.putString("BUNDLE_ORDER_ID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_time, container, false);
        initArguments();
        initViews(view);

        return view;
    }

    /**
     * Must run before initViews, because initViews starts the totals request with the totalUrl
     * that is set here.
     */
    private void initArguments() {
        title = getArguments().getString("BUNDLE_ITEM_TITLE");
        orderId = getArguments().getString("BUNDLE_ORDER_ID");
        orderStatus = getArguments().getInt("BUNDLE_ORDER_STATUS");
        initUrls();
    }

    private void initUrls() {
        // Status 1 and 2 pass through as status=1 and status=2, status 3 becomes status=4, and 0
        // or any other value sends no status parameter on either URL.
        switch (orderStatus) {
            case 1:
                listUrl = "https://cps.mall.example/tbk_dev/tbkProtal/getOrderList?listType=1&status=1";
                totalUrl = String.format("https://cps.shop.example/tbk_dev/tbkProtal/order/total/%s", userInfo.getId()) + "?status=1";
                break;
            case 2:
                listUrl = "https://cps.mall.example/tbk_dev/tbkProtal/getOrderList?listType=1&status=2";
                totalUrl = String.format("https://cps.shop.example/tbk_dev/tbkProtal/order/total/%s", userInfo.getId()) + "?status=2";
                break;
            case 3:
                listUrl = "https://cps.mall.example/tbk_dev/tbkProtal/getOrderList?listType=1&status=4";
                totalUrl = String.format("https://cps.shop.example/tbk_dev/tbkProtal/order/total/%s", userInfo.getId()) + "?status=4";
                break;
            default:
                listUrl = "https://cps.mall.example/tbk_dev/tbkProtal/getOrderList?listType=1";
                totalUrl = String.format("https://cps.shop.example/tbk_dev/tbkProtal/order/total/%s", userInfo.getId());
                break;
        }
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);
        emptyView = view.findViewById(R.id.empty_view);
        numText = view.findViewById(R.id.num_text);
        commissionText = view.findViewById(R.id.commission_text);

        loadTotals();
    }

    private void loadTotals() {
        emptyView.showLoading();

        OkGo.<ResponseData<List<OrderTotalModel>>>get(totalUrl)
                .tag(this)
                .execute(new JsonCallback<ResponseData<List<OrderTotalModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<List<OrderTotalModel>>> response) {
                        emptyView.showContent();
                        // Totals must be stored before setupViewPager, since it calls
                        // updateSummary straight away.
                        totals = response.body().getData();
                        setupViewPager();
                    }
                });
    }

    private void setupViewPager() {
        // Fills the summary for the first tab before any tab event arrives.
        updateSummary(0);
        // Keeps one neighbouring page on each side alive, so moving to an adjacent tab reuses its
        // list instead of rebuilding it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TimePagerAdapter(getChildFragmentManager()));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateSummary(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateSummary(tab.getPosition());
            }
        });
    }

    public void updateSummary(int position) {
        String category;
        // Positions follow tabTitles: 1 is today, 2 yesterday, 3 month, 4 last_month, and 0 or any
        // other position is "total". These strings must match the category values in the totals
        // response.
        switch (position) {
            default:
                category = "total";
                break;
            case 1:
                category = "today";
                break;
            case 2:
                category = "yesterday";
                break;
            case 3:
                category = "month";
                break;
            case 4:
                category = "last_month";
                break;
        }

        // Only the first item with a matching category is shown; if none matches, both texts keep
        // their previous content.
        for (OrderTotalModel item : totals) {
            if (item.getCategory().equals(category)) {
                SpannableStringBuilder numBuilder = new SpannableStringBuilder();
                numBuilder.append(getString(R.string.label_order_num, item.getCount()));
                // Colors as many leading characters as the count has digits, so a count of 25
                // colors the first 2 characters of the label.
                numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f24660")), 0, String.valueOf(item.getCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                priceBuilder.append(getString(R.string.label_order_commission, item.getSum()));
                // The commission uses the same rule: the span covers the sum string's length from
                // the start, so a sum of "12.50" colors 5 characters.
                priceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f24660")), 0, item.getSum().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                numText.setText(numBuilder);
                commissionText.setText(priceBuilder);
                break;
            }
        }
    }

    /**
     * getItem builds a new OrderListFragment per position and passes the position as tabIndex,
     * while all pages share title, orderId and listUrl. FragmentPagerAdapter keeps the fragments
     * it creates in the child fragment manager, so getItem runs only for a page that has no
     * fragment yet.
     */
    class TimePagerAdapter extends FragmentPagerAdapter {

        public TimePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListFragment.newInstance(title, orderId, listUrl, position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
