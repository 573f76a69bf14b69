/*
 * Shows the user's team summary (management fee, agent count and fan count) above three tabbed
 * member lists, and opens search or a fee web page from the header. onCreate builds the views and
 * the pager, starts the summary request, then binds listeners. As the app bar collapses, the
 * offset listener cross-fades the header: the search bar fades in and becomes clickable while the
 * title and search icon fade out. The summary is fetched once per creation and written straight
 * into the header views.
 */
package com.galdarel.android.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.fragment.TeamManageTabFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.model.TeamInFoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.view.EmptyView;
import com.galdarel.android.view.tab.TabHelper;
import com.galdarel.android.view.tab.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 团队管理
 */
public class TeamManageActivity extends BaseActivity {

    private RelativeLayout searchView = null;
    private TextView titleText = null;
    private TextView totalFeeText = null;
    private TextView agentCountText = null;
    private TextView fanCountText = null;
    private ImageView searchIcon = null;
    private EmptyView emptyView = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    private AppBarLayout appBarLayout = null;

    /**
     * Tab captions for all, direct and indirect invitations. The array length sets the page count,
     * and its order matches the type numbers passed to the fragments.
     */
    private String[] tabTitles = new String[]{"全部", "直接邀请", "间接邀请"};
    TabHelper tabHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);

        initViews();
        loadData();
        bindListeners();
    }

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, TeamManageActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        setLeftImage(R.mipmap.btn_back_white);
        searchView = findViewById(R.id.search_view);
        titleText = findViewById(R.id.title_middle_text);
        totalFeeText = findViewById(R.id.total_management_fee_tv);
        agentCountText = findViewById(R.id.agent_count_tv);
        fanCountText = findViewById(R.id.fan_count_tv);
        searchIcon = findViewById(R.id.search_icon);
        emptyView = findViewById(R.id.empty_view);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        appBarLayout = findViewById(R.id.appbar);
        // The pager is set up here, before loadData and bindListeners, so the tabs exist whether
        // or not the summary request succeeds.
        setupViewPager();
    }

    private void loadData() {
        loadTeamInfo();
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                updateHeaderAlpha(appBarLayout, verticalOffset);

            }
        });
        // The icon and the search bar both open the same search screen; the fee text opens the fee
        // web page.
        searchIcon.setOnClickListener(this);
        searchView.setOnClickListener(this);
        totalFeeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Does not call the base onClick; the back image is handled here by finishing the
        // activity.
        if (v.getId() == R.id.search_view || v.getId() == R.id.search_icon) {
            TeamSearchActivity.start(this);
        } else if (v.getId() == R.id.title_left_image) {
            finish();
        } else if (v.getId() == R.id.total_management_fee_tv) {
            WebviewActivity.start(TeamManageActivity.this, "管理费", "http://web.example/agent/mobile/#/teamManager?platform=android");
        }
    }

    /**
     * 加载团队信息
     */
    private void loadTeamInfo() {
        // The progress dialog is dismissed in both onSuccess and onError, so it closes whichever
        // way the request ends.
        showProgressDialog(this);
        // Tagging with this activity groups the request under it, so OkGo can cancel it by that
        // tag.
        OkGo.<ResponseData<TeamInFoModel>>get(String.format("http://api.example/tbk_dev/subagent/team/data?agent_id=%s", userInfo.getId()))
                .tag(this)
                .execute(new JsonCallback<ResponseData<TeamInFoModel>>() {
                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void onSuccess(Response<ResponseData<TeamInFoModel>> response) {
                        // The fee line is filled in only for role 2 and above; lower roles keep
                        // whatever the layout shows.
                        if (userInfo.getRole() >= 2) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append(getString(R.string.label_management_fee, response.body().getData().getTotal_management_fee()));
                            totalFeeText.setText(spannableStringBuilder);
                        }
                        // Appending an empty string turns the counts into text; passing a bare int
                        // to setText would be read as a resource id.
                        agentCountText.setText(response.body().getData().getAgent_count() + "");
                        fanCountText.setText(response.body().getData().getFan_count() + "");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Response<ResponseData<TeamInFoModel>> response) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses, so its absolute value divided by the total scroll range gives the collapse
     * fraction. For example, with a range of 200 and an offset of -50 the search bar gets alpha
     * 0.25 and the title and icon get 0.75; at -200 they reach 1 and 0.
     */
    private void updateHeaderAlpha(AppBarLayout appBarLayout, int offset) {
        // Within 20 pixels of fully expanded the search bar is almost transparent, so it is
        // disabled and taps on it do nothing.
        if (Math.abs(offset) < 20) {
            searchView.setEnabled(false);
        } else {
            searchView.setEnabled(true);
        }
        searchView.setAlpha(Math.abs(offset) * (1f / appBarLayout.getTotalScrollRange()));
        titleText.setAlpha(1 - Math.abs(offset) * (1f / appBarLayout.getTotalScrollRange()));
        searchIcon.setAlpha(1 - Math.abs(offset) * (1f / appBarLayout.getTotalScrollRange()));
    }

    /**
     * 设置tab
     */
    private void setupViewPager() {
        // 设置缓存页面数量
        viewPager.setOffscreenPageLimit(2);
        // With three tabs and an offscreen limit of 2, all pages stay attached once they are
        // created.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 become types 1 to 3 for the fragment.
            return TeamManageTabFragment.newInstance(position + 1);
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

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
