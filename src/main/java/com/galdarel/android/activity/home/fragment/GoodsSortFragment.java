/*
 * Hosts a tab bar and a pager for one category, with one GoodsListFragment per tab title. Each
 * child gets its pager position as its tab index, which it maps to a sort order when it builds its
 * request. The second title is chosen from the user's agent status when the views are set up. Page
 * selections are reported to analytics with the category and tab name.
 */
package com.galdarel.android.activity.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.model.CategoryModel;
import com.galdarel.android.view.tab.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 某个分类下按标签切换的商品页
 */
public class GoodsSortFragment extends BaseFragment {
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    /**
     * Read from the arguments; passed to each child list and used in the analytics label.
     */
    private CategoryModel category = null;

    //最新、销量、推荐、最热
    private String[] titles = {"最新", "销量", "推荐", "最热"};

    public static GoodsSortFragment newInstance(CategoryModel category) {
        GoodsSortFragment fragment = new GoodsSortFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_CATEGORY", category);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_sort, container, false);

        //读取页面所需数据
        readArguments();
        //初始化页面view
        setupViews(view);

        return view;
    }

    /**
     * 读取外部数据并赋值给变量
     */
    private void readArguments() {
        category = getArguments().getParcelable("BUNDLE_CATEGORY");
    }

    /**
     * 初始化页面view
     */
    private void setupViews(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);

        // Chosen once per view setup: the second title reads 最赚 for real agents and 最省 otherwise.
        titles[1] = (userInfo != null && userInfo.isIs_real_agent()) ? "最赚" : "最省";
        // Keeps up to two pages on each side of the current one alive, so with four tabs,
        // selecting the second keeps all four.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because these pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new SortPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                HashMap map =new HashMap();
                // For position 1 the label is recomputed from the current userInfo instead of read
                // from titles; any other position uses its title, so position 2 gives the category
                // name, a slash and 推荐.
                map.put("type",category.getName()+"/"+(position==1?(userInfo != null && userInfo.isIs_real_agent()) ? "最赚" : "最省":titles[position]));
                MobclickAgent.onEvent(getActivity(),getActivity().getResources().getString(R.string.categeory_rank_click),map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 列表的视图控制器
     */
    class SortPagerAdapter extends FragmentPagerAdapter {
        public SortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The title becomes the child's tab name and the position its tab index, so title
            // order decides the sort: 0 newest, 1 ranked by agent status, 2 recommended, 3 by
            // sales. The pager calls getItem only when it holds no fragment for that position yet.
            return GoodsListFragment.newInstance(category, titles[position], position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
