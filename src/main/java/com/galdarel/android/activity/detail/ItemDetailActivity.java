/*
 * Shows one product's detail page. It reads an item id, title, share-link type and shop type from
 * the launching Intent, fetches the item's JSON, then builds a three-tab pager, the bottom
 * buy/share bar, a browsing-history entry and a one-time guide. Login state lives in the userInfo
 * field; a LoginStatusEvent on EventBus refreshes it and reloads the detail with login=true, which
 * also pushes the new data into the first tab's fragment, captured by the adapter's
 * setPrimaryItem. Buying is routed by shop type to the Alibc trade SDK, the Kepler JD web-view
 * service or an in-app web view. Sharing first downloads the first picture to a file, then opens a
 * bottom share dialog.
 */
package com.galdarel.android.activity.detail;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.detail.fragment.ItemBabyFragment;
import com.galdarel.android.activity.detail.fragment.ItemDetailssFragment;
import com.galdarel.android.activity.detail.fragment.ItemRecommendFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.common.enums.ShopTypeEnum;
import com.galdarel.android.database.history.BrowserHistoryRepository;
import com.galdarel.android.dialog.ShareBottomDialog;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.view.EmptyView;
import com.galdarel.android.view.ItemDetailView;
import com.galdarel.android.view.tab.TabLayout;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Serves as the click listener for the title and bottom-bar buttons; onClick dispatches on the
 * clicked view's id.
 */
public class ItemDetailActivity extends BaseActivity {

    /**
     * Set only by the adapter's setPrimaryItem when page 0 becomes primary, so it stays null until
     * the pager is shown and loadDetail then skips the fragment refresh.
     */
    private ItemBabyFragment babyFragment;
    /**
     * 0 is what loadIntentExtras gets when the extra is missing, and loadDetail treats it as an
     * error.
     */
    private long itemId = 0;
    /**
     * shopType filters the detail request and is passed to the recommend tab; shareUrlType becomes
     * the type parameter of the shared link.
     */
    private String shareUrlType = null, shopType = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        // Must be registered before a login can finish elsewhere; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Extras must be read and views bound before loadDetail, which uses itemId, shopType and
        // emptyView.
        loadIntentExtras();
        initViews();
        setPageListener();
        // false marks a first load, so no fragment is refreshed even if one exists.
        loadDetail(false);

    }

    private void loadIntentExtras() {
        itemId = getIntent().getLongExtra("BUNDLE_ITEM_ID", 0);
        shareUrlType = getIntent().getStringExtra("BUNDLE_SHARE_URL_TYPE");
        shopType = getIntent().getStringExtra("BUNDLE_SHOP_TYPE");

        // Registers this screen with ActivityRouter, whose finishAll is what the home_text button
        // calls.
        ActivityRouter.pushActivity(this);
    }

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    private void setupViewPager(){
        // With three tabs, a limit of 2 keeps every created page alive, so switching tabs does not
        // rebuild the fragments.
        viewPager.setOffscreenPageLimit(2);

        // Runs from showDetail on every successful load, so a reload after login installs a fresh
        // adapter whose fragments receive the new itemDetail.
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fills the four extras read by loadIntentExtras and initViews; the title is used only for the
     * header text.
     */
    public static void start(Context context, long itemId, String itemTitle, String shareUrlType, String shopType) {
        Intent intent = new Intent();
        intent.setClass(context, ItemDetailActivity.class);
        intent.putExtra("BUNDLE_ITEM_ID", itemId);
        intent.putExtra("BUNDLE_ITEM_TITLE", itemTitle);
        intent.putExtra("BUNDLE_SHARE_URL_TYPE", shareUrlType);
        intent.putExtra("BUNDLE_SHOP_TYPE", shopType);
        context.startActivity(intent);
    }

    private View titleView = null;
    private TextView titleRightText = null, titleMiddleText = null;

    private TextView homeText = null, shareText = null;
    private View bottomView = null, homeBottomOneBuy = null;

    private TextView homeBottomTwoBuy = null, agentSale = null, bonusAmountText = null;
    private ItemDetailView itemDetailView = null;

    private void initViews() {
        showBackButton();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);

        // Clicking title_left_round_image finishes the activity and title_right_round_image shares
        // (see onClick), whatever the local name says.
        View shareBtn = findViewById(R.id.title_left_round_image);
        findViewById(R.id.title_right_round_image).setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {

            }
        });

        titleView = findViewById(R.id.title_view);
        titleRightText = findViewById(R.id.title_right_text);
        titleMiddleText = findViewById(R.id.title_middle_text);
        titleRightText.setOnClickListener(this);

        bottomView = findViewById(R.id.bottom_view);
        homeBottomOneBuy = findViewById(R.id.home_botoom_one_buy);
        homeBottomTwoBuy = findViewById(R.id.home_botoom_two_buy);
        agentSale = findViewById(R.id.agent_sale);
        homeText = findViewById(R.id.home_text);
        shareText = findViewById(R.id.share_text);
        bonusAmountText = findViewById(R.id.bonus_amount_text);
        homeBottomOneBuy.setOnClickListener(this);
        homeBottomTwoBuy.setOnClickListener(this);
        agentSale.setOnClickListener(this);
        homeText.setOnClickListener(this);
        shareText.setOnClickListener(this);

        // A 20-character title becomes its first 12 characters plus "...", 15 in all; 12 or fewer
        // are shown unchanged, and an empty title leaves the header's existing text.
        String itemTitle = getIntent().getStringExtra("BUNDLE_ITEM_TITLE");
        if (!TextUtils.isEmpty(itemTitle)) {
            if (itemTitle.length() > 12) {
                itemTitle = itemTitle.substring(0, 12) + "...";
            }
            titleMiddleText.setText(itemTitle);
        }

        // Stored for the onScrolled threshold; a null size keeps screenWidth at 0, which
        // onScrolled replaces with 100.
        Point point = CommonUtils.getScreenSize(this);
        if (point != null)
            screenWidth = point.x;
    }

    /**
     * Records the last decision made by onScrolled, so returning to tab 0 restores it.
     */
    private boolean titleHidden = false;

    private void setPageListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tabs 1 and 2 always show the title bar; tab 0 applies whatever onScrolled last
                // decided.
                if (position > 0) {
                    setTitleHidden(false);
                } else {
                    if (titleHidden) {
                        setTitleHidden(true);
                    } else {
                        setTitleHidden(false);
                    }
                }
            }
        });
    }

    /**
     * Set by showDetail; both share paths refuse before this, since itemDetail would still be
     * null.
     */
    private boolean detailLoaded = false;
    private EmptyView emptyView = null;

    /**
     * Null until the first response with data; buy, share and the pager fragments all read it.
     */
    private DetailInfoModel itemDetail = null;

    /**
     * login is true only when called from onLoginStatus, which also refreshes the first tab.
     */
    private void loadDetail(final boolean login) {


        emptyView.showLoading();
        // 0 is the default from loadIntentExtras when the extra is absent. No request is sent in
        // that case, and the error replaces the loading state.
        if (itemId == 0) {
            ToastUtils.show(this, R.string.toast_item_id_null);
            emptyView.showErrorRes(R.string.toast_item_id_null);
        } else {
            // Example: itemId 42, shopType "1" and a user with tbk_id 7 and id 9 give
            // .../item/42?shop_type=1&tbk_id=7&agent_id=9; without a shop type the user parameters
            // start with "?" instead.
            String url = String.format("https://cms.shop.example/cms/app/item/%s", itemId);
            if (!TextUtils.isEmpty(shopType)) {
                url += ("?shop_type=" + shopType);
            }

            if (userInfo != null) {
                if (url.contains("shop_type")) {
                    url += ("&tbk_id=" + userInfo.getTbk_id() + "&agent_id=" + userInfo.getId());
                } else {
                    url += ("?tbk_id=" + userInfo.getTbk_id() + "&agent_id=" + userInfo.getId());
                }
            }
            // Tagged with this activity so OkGo can group this request with the activity's others.
            GetRequest request = OkGo.get(url).tag(this);
            request.execute(new JsonCallback<ResponseData<DetailInfoModel>>() {
                @Override
                public void onSuccess(Response<ResponseData<DetailInfoModel>> response) {
                    // Content is shown first so that a body without data can then switch the view
                    // to the error state.
                    emptyView.showContent();
                    if (response.body().getData() != null) {
                        itemDetail = response.body().getData();
                        showDetail(itemDetail);
                        // Only a post-login reload pushes data into the existing fragment and
                        // rebinds it with the new user context.
                        if (login && babyFragment != null) {
                            babyFragment.setDetailInfo(itemDetail);
                            babyFragment.bindDetail(true);
                        }
                    } else {
                        emptyView.showErrorRes(R.string.toast_result_null);
                    }
                }

                @Override
                public void onError(Response<ResponseData<DetailInfoModel>> response) {
                    // Shows the message of the exception that OkGo reports for the failed request.
                    emptyView.showError(response.getException().getMessage());
                }
            });
        }
    }

    private void showDetail(DetailInfoModel detail) {

        // Pager and bottom bar are shown only once data exists, because every fragment takes
        // itemDetail when created.
        setupViewPager();

        bottomView.setVisibility(View.VISIBLE);
        detailLoaded = true;

        // Real agents get the "share and earn" label and the extra buy button; everyone else gets
        // a single buy button labelled for fans.
        if (userInfo != null && userInfo.isIs_real_agent()) {
            homeBottomTwoBuy.setText(getResources().getString(R.string.label_share_make_money));
            homeBottomOneBuy.setVisibility(View.VISIBLE);
        } else {
            homeBottomTwoBuy.setText(getResources().getString(R.string.label_fans_buy));
            homeBottomOneBuy.setVisibility(View.GONE);
        }

        // No coupon, or a coupon count below 1, only greys the button; it stays clickable.
        if (detail.getCoupon() == null || detail.getCoupon().getTotal_count() < 1) {
            homeBottomTwoBuy.setBackgroundResource(R.color.colorGray);
        }

        // History is written only for a logged-in user whose storage permission check passes.
        if (userInfo != null && CommonUtils.checkStoragePermission(ItemDetailActivity.this, true)) {
            BrowserHistoryRepository.saveHistory(this, detail.getItem_id(), detail.getItem_pic_url(), detail.getShop_type(),
                    detail.getNot_show_detail(),
                    detail.getItem_title(), detail.getItem_price().toString(), detail.getItem_discount_price().toString());
        }

        // Runs last so the guide's target button already has its final label and visibility.
        showGuide();
    }

    /**
     * MAIN thread mode keeps view updates on the UI thread; events with getLogin() false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginStatusEvent event) {

        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
            loadDetail(true);
        }
    }

    private int screenWidth = 0;

    // 滚动距离小于屏幕宽度（未知时取 100）时隐藏标题栏
    public void onScrolled(int scrollY) {
        if (scrollY < (screenWidth == 0 ? 100 : screenWidth)) {
            titleView.setVisibility(View.GONE);
            setTitleHidden(true);
            titleHidden = true;
        } else {
            titleHidden = false;
            setTitleHidden(false);
        }
    }

    private void setTitleHidden(boolean hidden) {

        if (hidden) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When logged out, this opens the login screen and returns false, so the caller stops; a later
     * login event reloads the page and the user clicks again.
     */
    public boolean ensureLoggedIn() {
        if (userInfo == null) {
            SimpleLoginWxActivity.start(this);
        }

        return userInfo != null;
    }

    @Override
    public void onClick(View view) {
        // The base class handles any shared click behaviour before the id dispatch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left_round_image:
                finish();
                break;

            case R.id.title_right_round_image:
                share();
                break;

            case R.id.home_text:
                ActivityRouter.finishAll();
                break;

            case R.id.share_text:
                share();
                break;

            case R.id.agent_sale:
                if (ensureLoggedIn()) {
                    ShareActivity.start(this, itemDetail);
                }
                break;
            case R.id.home_botoom_one_buy:
                if (ensureLoggedIn()) {
                    buy();
                    MobclickAgent.onEvent(ItemDetailActivity.this,"agent_click_buy");
                }
                break;
            // Mirrors showDetail's labels: agents go to the share screen, everyone else buys.
            case R.id.home_botoom_two_buy:
                if (ensureLoggedIn()) {
                    if (userInfo != null && userInfo.isIs_real_agent()) {
                        ShareActivity.start(this, itemDetail);
                        MobclickAgent.onEvent(ItemDetailActivity.this, getResources().getString(R.string.agent_share_makeMoney));
                    } else {
                        buy();
                    }

                }
                break;

            case R.id.title_right_text:
                // The title-right share also needs storage permission, unlike the other two share
                // buttons.
                if (detailLoaded && ensureLoggedIn() && CommonUtils.checkStoragePermission(this, true)) {
                    share();
                }
                break;
        }
    }

    /**
     * Expects itemDetail to be loaded; an empty click URL only shows a toast.
     */
    public void buy() {
        if (TextUtils.isEmpty(itemDetail.getClick_url())) {
            ToastUtils.show(this, R.string.toast_buy_url_null);
        } else {
            // A null shop type is handled like Taobao or Tmall and opened through the Alibc trade
            // SDK.
            if (itemDetail.getShop_type() == null || itemDetail.getShop_type().equals(ShopTypeEnum.TB.getType()) || itemDetail.getShop_type().equals(ShopTypeEnum.TMALL.getType())) {
                ToastUtils.show(ItemDetailActivity.this, R.string.toast_please_wait);

                // Opens natively; success is ignored and failure shows the SDK's code and message
                // as a toast.
                AlibcTrade.show(ItemDetailActivity.this, new AlibcPage(itemDetail.getClick_url()), new AlibcShowParams(OpenType.Native, false), null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(ItemDetailActivity.this, "code:" + code + ",msg:" + msg);
                    }
                });

            } else {
                if (itemDetail.getShop_type().equals(ShopTypeEnum.JD.getType())) {
                    /** 跳转到京东app进行购买 */
                    KeplerApiManager.getWebViewService().openAppWebViewPage(this, itemDetail.getClick_url(), attachParameter, openAppAction);
                } else {
                    // Any other shop type opens the click URL in the in-app web view, titled with
                    // the item title.
                    WebviewActivity.start(ItemDetailActivity.this, itemDetail.getItem_title(), itemDetail.getClick_url());
                }
            }
        }
    }

    /**
     * One default attach parameter object is reused for every JD open from this screen.
     */
    KeplerAttachParameter attachParameter = new KeplerAttachParameter();
    OpenAppAction openAppAction = new OpenAppAction() {

        /**
         * -1100 ：网络异常
         * 2 : 协议错误
         * 3 : 改用网页打开商品
         */
        @Override
        public void onStatus(int type, String url) {

            // Only these three statuses are handled; any other status produces no feedback here.
            switch (type) {
                case -1100:

                    ToastUtils.show(ItemDetailActivity.this, "JD:网络异常");
                    break;
                case 2:
                    ToastUtils.show(ItemDetailActivity.this, "JD:协议错误");
                    break;

                // When the JD app is unavailable, the same click URL falls back to the in-app web
                // view.
                case OpenAppAction.OpenAppAction_result_NoJDAPP:
                    WebviewActivity.start(ItemDetailActivity.this, itemDetail.getItem_title(), itemDetail.getClick_url());
                    break;
            }
        }
    };

    /**
     * Runs only after the detail has loaded and only for a logged-in user, because it reads
     * userInfo and itemDetail.
     */
    private void share() {
        if (detailLoaded && ensureLoggedIn()) {

            String cms_pid = null;
            // The pid is chosen in order: the user's own pid if they are a real agent, then the
            // parent agent's pid, then the fixed default.
            if (userInfo.isIs_real_agent() && !TextUtils.isEmpty(userInfo.getPid())) {
                cms_pid = userInfo.getPid();
            } else if (userInfo.getParent_agent() != null && !TextUtils.isEmpty(userInfo.getParent_agent().getPid())) {
                cms_pid = userInfo.getParent_agent().getPid();
            } else {
                cms_pid = "YOUR_TAOBAO_PID";//如果pid不为空就用pid，如果pid为空就用市场的pid
            }
            // The link carries item id, chosen pid, the share-link type from the Intent and the
            // item's shop type, all through %s placeholders.
            String url = String.format("https://cms.shop.example/goodsDetail.html?id=%s&cms_pid=%s&type=%s&shop_type=%s&from=android",
                    itemDetail.getItem_id(), cms_pid, shareUrlType, itemDetail.getShop_type());
            // Uses the first picture, so pics must be non-empty; the text is guide_desc, or the
            // full title when guide_desc is empty.
            showShareDialog(url, itemDetail.getPics().get(0), itemDetail.getItem_title(), TextUtils.isEmpty(itemDetail.getGuide_desc()) ?
                    itemDetail.getItem_full_title() : itemDetail.getGuide_desc());
        }
    }

    /**
     * Shows a progress dialog while the picture downloads to a file named by the current time in
     * milliseconds with a .jpg suffix.
     */
    private void showShareDialog(final String url, String picUrl, final String shortContent, final String content) {
        showProgressDialog(this);
        GetRequest request = OkGo.get(picUrl).tag(this);
        request.execute(new FileCallback(CommonUtils.getDownloadDir(), System.currentTimeMillis() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                dismissProgressDialog();
                // The dialog receives the local file's absolute path rather than the remote
                // picture URL.
                ShareBottomDialog dialog = ShareBottomDialog.newInstance(url, response.body().getAbsolutePath(), shortContent, content, ShareBottomDialog.ShareType.URL.getType());
                dialog.setContext(ItemDetailActivity.this);
                dialog.setShareListener(shareListener);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(dialog, "ShareBottomDialog");
                // Allowing state loss keeps the commit from throwing if the state was saved while
                // the download ran.
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(Response<File> response) {
                dismissProgressDialog();
                ToastUtils.show(ItemDetailActivity.this, R.string.toast_get_spread_error);
            }
        });
    }

    /**
     * Umeng share callbacks: a toast at each stage, plus an analytics event on success.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

            ToastUtils.show(ItemDetailActivity.this, R.string.toast_please_wait);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            HashMap<String, String> map = new HashMap<>();
            // QQ is tagged "QQ" and every other platform gets the QQ Zone label in the success
            // event.
            if (platform.getName().equals(SHARE_MEDIA.QQ.getName())) {
                map.put("type", "QQ");
            } else {
                map.put("type", "QQ空间");
            }
            MobclickAgent.onEvent(ItemDetailActivity.this, getResources().getString(R.string.detail_share_success), map);
            ToastUtils.show(ItemDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(ItemDetailActivity.this, "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(ItemDetailActivity.this, "分享取消");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down the Alibc trade SDK and stops receiving login events together with this
        // screen.
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);

        if (itemDetailView != null)
            itemDetailView.release();
    }

    /**
     * Only real agents see the guide; singleUse with this key limits it to one showing.
     */
    public void showGuide() {
        if (userInfo != null) {
            if (userInfo.isIs_real_agent()) {
                new MaterialShowcaseView.Builder(this)
                        .setTarget(homeBottomTwoBuy)
                        .setDismissText(getString(R.string.button_known))
                        .setContentText(getString(R.string.tips_detail_share))
                        .singleUse("TIPS_DETAIL_SHARE")
                        .show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (userInfo != null) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share callbacks fire after the user returns from a
        // sharing app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps positions 0, 1 and 2 to the item, details and recommend fragments, each given
     * itemDetail when created.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                ItemBabyFragment babyPage = ItemBabyFragment.newInstance();
                fragment = babyPage;
                babyPage.setDetailInfo(itemDetail);
            } else if (position == 1) {
                ItemDetailssFragment detailsPage = ItemDetailssFragment.newInstance();
                fragment = detailsPage;
                detailsPage.setDetailInfo(itemDetail);
            } else if (position == 2) {
                ItemRecommendFragment recommendPage = ItemRecommendFragment.newInstance();
                fragment = recommendPage;
                recommendPage.setData(itemDetail, shopType);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, so its length must match the positions getItem
            // handles.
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
            if (position == 0) {
                // Keeps page 0's fragment so a post-login reload can refresh it; the cast holds
                // because getItem builds an ItemBabyFragment at position 0.
                babyFragment = (ItemBabyFragment) object;
            }

            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Order must match getItem: item, details, recommend.
     */
    private String[] tabTitles = {"宝贝", "详情", "推荐"};
}
