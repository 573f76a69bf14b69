/*
 * Runs the home screen: it loads the category list and, on a successful non-empty result, turns it
 * into tabs with a leading featured tab, then shows the search guide. While loading or after a
 * failure the empty view covers the page, and its reload button repeats the request. The search
 * bar opens search. The message icon opens messages for a logged-in user and the login screen
 * otherwise. Login status events keep userInfo current for those clicks.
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
import android.widget.ImageView;

import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.home.MessageActivity;
import com.galdarel.android.activity.search.SearchActivity;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.model.CategoryModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.view.EmptyView;
import com.galdarel.android.view.tab.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class HomeFragment extends BaseFragment {
    private ImageView messageIcon = null;
    private ImageView searchIcon = null;
    private ImageView placeholder = null;
    private EmptyView emptyView = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    /**
     * Server categories, with a featured entry inserted at index 0 by setupPager; pager positions
     * index straight into this list.
     */
    private List<CategoryModel> categories = null;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        setupViews(view);
        // Registered after setupViews has already started the category request.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * 加载商品分类
     */
    private void loadCategories() {
        // Covers the page until the response arrives.
        emptyView.showLoading();

        // Tagged with this fragment so OkGo can look up or cancel the request by that tag.
        final GetRequest request = OkGo.<ResponseData<List<CategoryModel>>>get("http://cms.example/cms/category")
                .tag(this);
        request.execute(new JsonCallback<ResponseData<List<CategoryModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<List<CategoryModel>>> response) {
                if (response.body().getCode() == 200) {
                    categories = response.body().getData();

                    // Both a non-200 code and a null or empty list fall through to the same error
                    // state below.
                    if (categories != null && categories.size() > 0) {
                        emptyView.showContent();
                        setupPager();
                        // The guide starts only after the pager is in place, since it points at
                        // views on this page.
                        showGuide();

                        return;
                    }
                }

                // Reached when the code is not 200 or the list is null or empty.
                emptyView.showErrorRes(R.string.emptyview_error_null);
            }

            @Override
            public void onError(Response<ResponseData<List<CategoryModel>>> response) {
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * 初始化页面view
     */
    private void setupViews(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                // Retries by running the whole load again, including showing the loading state.
                loadCategories();
            }
        });

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);

        // Clicks are routed to onClick, which dispatches on the view id.
        view.findViewById(R.id.search_view).setOnClickListener(this);
        placeholder = view.findViewById(R.id.placeholder);
        searchIcon = view.findViewById(R.id.search_icon);

        messageIcon = view.findViewById(R.id.message_icon);
        messageIcon.setOnClickListener(this);

        //加载商品分类数据
        loadCategories();
    }

    /**
     * 初始化分类视图
     */
    private void setupPager() {
        // The featured entry has only a name; position 0 never goes to GoodsSortFragment, so it
        // needs no id there.
        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setName("精选");
        // Inserting at the front shifts every server category up by one; three categories from the
        // server become four tabs, and tab 2 shows the server's second category.
        categories.add(0, categoryModel);

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                HashMap map =new HashMap();
                // Position 0 is reported with the featured name; every other position reports the
                // name of the category at that index.
                if(position==0){
                    map.put("type","精选");
                }else {
                    map.put("type",categories.get(position).getName());
                }
                MobclickAgent.onEvent(getActivity(),getActivity().getResources().getString(R.string.categeory_click),map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_view:
                SearchActivity.start(getContext());
                break;
            case R.id.message_icon:
                // A null userInfo means no one is logged in, so the login screen opens instead of
                // messages.
                if (userInfo != null) {
                    MessageActivity.start(getContext(), userInfo.getId());
                } else {
                    SimpleLoginWxActivity.start(getActivity());
                }
            default:
                break;
        }
    }

    /**
     * 首页搜索引导提示
     */
    private void showGuide() {
        // The 200 ms delay is applied to the sequence through this config.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200);

        //搜索提示
        MaterialShowcaseSequence showcase = new MaterialShowcaseSequence(getActivity(), "TIPS_HOME_SEARCH");
        // Highlights the top search icon, then the bottom placeholder; the id string passed above
        // identifies this sequence to the library.
        showcase.setConfig(config);
        showcase.addSequenceItem(searchIcon, getString(R.string.tips_home_top_search), getString(R.string.button_next));
        showcase.addSequenceItem(placeholder, getString(R.string.tips_home_bottom_search), getString(R.string.button_known));
        showcase.start();
    }

    /**
     * Only userInfo changes here; unlike the list fragments nothing is refreshed, so the new state
     * takes effect on the next click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        // A login reloads userInfo from the cache; a logout clears it.
        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
        } else {
            userInfo = null;
        }
    }

    class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the featured mixed list; every other position gets the category list
            // for the category at that index.
            return position == 0 ? GoodsMultipleListFragment.newInstance() : GoodsSortFragment.newInstance(categories.get(position));
        }

        @Override
        public int getCount() {
            // Includes the inserted featured entry, so it is one more than the number of server
            // categories.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
