/*
 * Turns the tab bar into a three-tab menu that drives a NoScrollViewPager of three fragments.
 * setupPager creates the fragments and installs an adapter that serves them with the titles array.
 * It also adds a selection listener and links the tabs to the pager. On each selection the
 * listener swaps the tab icons so that only the selected tab shows its selected icon.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.home.fragment.HomeFragment;
import com.galdarel.android.activity.personal.fragment.PersonalFragment;
import com.galdarel.android.activity.search.fragment.SearchFragment;
import com.galdarel.android.view.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义菜单控件
 */
public class TopMenuView extends TabLayout {

    private Context context = null;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * titles, normalIcons and selectedIcons are parallel arrays in the same order as the fragments
     * added in setupPager: home, search, personal. titles.length also sets the page count and the
     * number of tabs setIcon touches.
     */
    private String[] titles = new String[]{"首页", "找券", "个人中心"};

    private int[] normalIcons = new int[]{
            R.mipmap.menu_home_normol,
            R.mipmap.menu_search_normal,
            R.mipmap.menu_personl_normol,
    };

    private int[] selectedIcons = new int[]{
            R.mipmap.menu_home_select,
            R.mipmap.menu_search_select,
            R.mipmap.menu_personl_select,
    };

    public TopMenuView(Context context) {
        super(context);
        init(context);
    }

    public TopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Each call appends three more fragments, and the adapter reads only the first titles.length
     * of them. With a null pager, the fragments are still created but nothing is wired.
     */
    public void setupPager(NoScrollViewPager viewPager, FragmentManager fm) {
        fragments.add(HomeFragment.newInstance());
        fragments.add(SearchFragment.newInstance());
        fragments.add(PersonalFragment.newInstance());

        if (viewPager != null) {
            viewPager.setAdapter(new FragmentTabAdapter(fm));
            addOnTabSelectedListener(new TabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    setIcon(tab.getPosition());
                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            });
            setupWithViewPager(viewPager);
        }
    }

    private void setIcon(int selectPosition) {
        // Tab i gets selectedIcons[i] when i is the selected position and normalIcons[i]
        // otherwise. For example, selecting position 1 gives tab 1 its selected icon and tabs 0
        // and 2 their normal ones.
        for (int i = 0; i < titles.length; i++) {
            int icon = normalIcons[i];
            if (i == selectPosition) {
                icon = selectedIcons[i];
            }

            getTabAt(i).setIcon(icon);
        }
    }

    /**********************适配器******************************/
    class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Because super is not called, FragmentPagerAdapter does not detach the fragment as it
         * would by default.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept instead of being destroyed
        }
    }
}
