/*
 * Hosts the four search result tabs in a ViewPager, one SearchResultListFragment each, along with
 * a row of four filter checkboxes shared by all tabs. Each tab keeps its own filter string. A
 * checkbox tap rebuilds the string from all boxes, stores it for the current tab and hands it to
 * the visible list fragment through the pager adapter. A tab switch reads that tab's stored string
 * back into the checkboxes. The pager adapter keeps its pages and records the page in front, which
 * is where filter taps are sent.
 */
package com.galdarel.android.activity.search.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.view.tab.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果 TAB
 */
public class SearchResultTabFragment extends BaseFragment {

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private SortPagerAdapter pagerAdapter = null;
    private LinearLayout checkBoxContainer;//筛选复选框布局
    private CheckBox freeBox;//包邮
    private CheckBox tmallBox;//天猫
    private CheckBox juhuasuanBox;//聚划算
    private CheckBox panicBuyingBox;//抢购
    /**
     * Per-tab filter strings, in tab order 0 to 3. Each is null until that tab's filters are first
     * applied, and restoreFilters treats null as no filter.
     */
    private String filterComprehensive;//综合筛选
    private String filterCheap;//最省筛选
    private String filterHot;//最热筛选
    private String filterNewest;//最新筛选
    /**
     * Index of the page last selected; filter taps are stored under this tab.
     */
    private int currentTab = 0;

    /**
     * Each title doubles as the list fragment's type for analytics.
     */
    private final String[] tabTitles = new String[]{"综合", "最省", "最热", "最新"};

    public SearchResultTabFragment() {
    }

    public static SearchResultTabFragment newInstance() {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_sort, container, false);
        // The second title depends on whether the current user is a real agent, matching the sort
        // that SearchResultListFragment picks for that tab. It is set once here, before the pager
        // reads the titles.
        tabTitles[1] = (userInfo != null && userInfo.isIs_real_agent()) ? "最赚" : "最省";
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);
        checkBoxContainer = view.findViewById(R.id.checkBox_view);
        freeBox = view.findViewById(R.id.free_box);
        tmallBox = view.findViewById(R.id.tmall_box);
        juhuasuanBox = view.findViewById(R.id.juhuasuan_box);
        panicBuyingBox = view.findViewById(R.id.panic_buying_box);

        // With four pages, a limit of 3 keeps every tab alive alongside the current one, so each
        // list keeps its loaded results and its filter.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new SortPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        freeBox.setOnClickListener(this);
        tmallBox.setOnClickListener(this);
        juhuasuanBox.setOnClickListener(this);
        panicBuyingBox.setOnClickListener(this);

        // Only selection matters here: it updates currentTab, puts that tab's saved filters back
        // on the checkboxes and reports the tab title to analytics.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                restoreFilters(currentTab);
                Map<String, String> map = new HashMap<>();
                map.put("type", tabTitles[position]);
                MobclickAgent.onEvent(getActivity(), getActivity().getResources().getString(R.string.search_rank), map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A CheckBox toggles its checked state before its click listener runs, so applyFilters already
     * sees the new state. A click from any other view still sends the analytics event, with an
     * empty map.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.free_box:
                applyFilters();
                map.put("type", getResources().getString(R.string.label_free));
                break;
            case R.id.tmall_box:
                applyFilters();
                map.put("type", getResources().getString(R.string.label_tmall));
                break;
            case R.id.juhuasuan_box:
                applyFilters();
                map.put("type", getResources().getString(R.string.label_juhuasuan));
                break;
            case R.id.panic_buying_box:
                applyFilters();
                map.put("type", getResources().getString(R.string.label_panic_buying));
                break;
        }
        MobclickAgent.onEvent(getActivity(), getActivity().getResources().getString(R.string.search_filte), map);
    }

    //搜索筛选
    private void applyFilters() {
        // Boxes are read by position, so the container's children must all be CheckBoxes in the
        // order free shipping, shop type, ju item, source type. For example, checking only boxes 1
        // and 3 gives &shop_type=B&source_type=6. Index 0 assigns instead of appending because
        // nothing can come before it.
        String filter = "";
        for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
            CheckBox filterBox = (CheckBox) checkBoxContainer.getChildAt(i);
            Drawable drawable;
            if (filterBox.isChecked()) {
                drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sx_sel);
                if (i == 0) {
                    filter = "&free_shipping=1";//包邮
                } else if (i == 1) {//天猫
                    filter += "&shop_type=B";
                } else if (i == 2) {//聚划算
                    filter += "&ju_item=1";
                } else if (i == 3) {//抢购
                    filter += "&source_type=6";
                }
            } else {//如果没有选中，取消筛选
                drawable = getActivity().getResources().getDrawable(R.drawable.empty);
            }
            //设置图标边界后放到复选框左侧
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first. An unchecked box gets the empty drawable.
            filterBox.setCompoundDrawables(drawable, null, null, null);
        }
        // The string is saved under the current tab so that switching back restores the same
        // boxes. It is then sent to the visible fragment, which reloads page one with it.
        switch (currentTab) {
            case 0:
                filterComprehensive = filter;
                break;
            case 1:
                filterCheap = filter;
                break;
            case 2:
                filterHot = filter;
                break;
            case 3:
                filterNewest = filter;
                break;
        }
        //当前(可视)fragment
        pagerAdapter.getCurrentFragment().search(filter);
    }

    //筛选还原
    private void restoreFilters(int currentTab) {
        // Rebuilds the box states from a stored filter string. For example,
        // &shop_type=B&source_type=6 splits into an empty first part, shop_type=B and
        // source_type=6. That gives checks of 1,3, so boxes 1 and 3 end up checked and boxes 0 and
        // 2 unchecked.
        String filter = null;
        switch (currentTab) {
            case 0:
                filter = filterComprehensive;
                break;
            case 1:
                filter = filterCheap;
                break;
            case 2:
                filter = filterHot;
                break;
            case 3:
                filter = filterNewest;
                break;
        }
        // A null or empty string, as for a tab that has never been filtered, clears all four
        // boxes.
        if (TextUtils.isEmpty(filter)) {//如果筛选为空
            for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
                setCheckBoxChecked(false, i);
            }
        } else {
            String[] filters = filter.split("&");
            String checks = null;//筛选条件选中状态
            for (String single : filters) {
                if (single.equals("free_shipping=1")) {//包邮
                    if (TextUtils.isEmpty(checks))
                        checks = "0";
                    else
                        checks += ",0";
                }
                if (single.equals("shop_type=B")) {//天猫
                    if (TextUtils.isEmpty(checks))
                        checks = "1";
                    else
                        checks += ",1";
                }
                if (single.equals("ju_item=1")) {//聚划算
                    if (TextUtils.isEmpty(checks))
                        checks = "2";
                    else
                        checks += ",2";
                }
                if (single.equals("source_type=6")) {//抢购
                    if (TextUtils.isEmpty(checks))
                        checks = "3";
                    else
                        checks += ",3";
                }
            }
            // checks lists the box indexes in the order their parts appear in the filter string.
            String[] check = checks.split(",");//被选中项下标
            List<Integer> nochecked = new ArrayList<>();//未选中筛选项
            List<Integer> chked = new ArrayList<>();//选中筛选项
            nochecked.add(0);
            nochecked.add(1);
            nochecked.add(2);
            nochecked.add(3);
            for (String s : check) {//筛选选项被选中
                if ("0123".indexOf(s) != -1)//是选中
                    chked.add(Integer.parseInt(s));
            }
            for (int i = 0; i < chked.size(); i++) {
                // chked holds Integer objects, so remove drops that value from the list; a plain
                // int would remove by position instead.
                nochecked.remove(chked.get(i));//从未选中项中移除选中项
            }
            for (int i = 0; i < chked.size(); i++) {
                setCheckBoxChecked(true, chked.get(i));//选中状态
            }
            for (int i = 0; i < nochecked.size(); i++) {
                setCheckBoxChecked(false, nochecked.get(i));//未选中
            }
        }
    }

    //设置复选框
    private void setCheckBoxChecked(boolean checked, int index) {
        // setChecked does not fire the click listener, so restoring boxes never triggers
        // applyFilters or a new request.
        Drawable drawable;
        CheckBox filterBox = (CheckBox) checkBoxContainer.getChildAt(index);
        if (checked) {
            drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sx_sel);
            filterBox.setChecked(true);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.empty);
            filterBox.setChecked(false);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterBox.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Pager adapter whose pages are the four list fragments, built on demand from the titles.
     */
    class SortPagerAdapter extends FragmentPagerAdapter {
        private SearchResultListFragment currentFragment;

        public SortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The title is passed as the type, and the position is passed as the tab index that
            // picks the sort in buildUrl.
            return SearchResultListFragment.newInstance(tabTitles[position], position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        //不销毁页面，保留已创建的fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        //记录当前显示的fragment
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page in front, so currentFragment is the fragment that
            // applyFilters sends filters to. It stays null until the pager has shown a page.
            currentFragment = (SearchResultListFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public SearchResultListFragment getCurrentFragment() {
            return currentFragment;
        }
    }

}
