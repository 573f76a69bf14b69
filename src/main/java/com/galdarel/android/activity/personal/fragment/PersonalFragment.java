/*
 * Renders the personal-centre screen in one of three states (logged out, ordinary user, or agent)
 * and routes taps on its rows to other screens. Every refresh starts in refreshState: with no
 * cached user it shows the logged-out layout; otherwise it fetches fresh user info from the
 * server, caches it and rebuilds the logged-in layout. That rebuild branches on isIs_real_agent:
 * agents get an income panel and a withdrawal tip sequence, and others get an application row and
 * a different tip sequence. The cache-size label and the clear-cache action share the
 * canClearCache flag.
 */
package com.galdarel.android.activity.personal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.personal.ApplyActivity;
import com.galdarel.android.activity.personal.ApplyTipsActivity;
import com.galdarel.android.activity.personal.PersonalProfileActivity;
import com.galdarel.android.activity.personal.PosterActivity;
import com.galdarel.android.activity.personal.TeamManageActivity;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.common.enums.MenuIndexEnum;
import com.galdarel.android.model.ApplyModel;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.PersonalMenuModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.task.CacheSizeTask;
import com.galdarel.android.task.ClearFolderTask;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.view.EmptyView;
import com.galdarel.android.view.SetRowView;
import com.galdarel.android.view.VariableModelView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Click handling goes through onClick, because each row registers this fragment as its listener.
 * The userInfo field it reads throughout is inherited from BaseFragment and is reassigned by
 * refreshState and loadUserInfo.
 */
public class PersonalFragment extends BaseFragment {

    private EmptyView emptyView = null;
    private View headView = null;
    private Button loginButton = null;
    private ImageView headImage = null;
    private TextView nicknameText = null;
    private TextView phoneText = null;
    private TextView roleText = null;
    private SetRowView contactRow = null;
    private SetRowView invitationRow = null;
    private SetRowView aboutRow = null;
    private SetRowView clearRow = null;
    private SetRowView manageRow = null;
    private SetRowView shopkeeperRow = null;
    private SetRowView helpRow = null;

    private VariableModelView moduleView = null;
    private TextView moneyText = null;
    private View moneyLine = null;

    /**
     * Stays false until CacheSizeTask reports a size, and returns to false after a successful
     * clear, so the clear row ignores taps until a size is shown.
     */
    private boolean canClearCache = false;
    /**
     * Set only by a successful withdraw-account load, so the loading overlay shows on the first
     * load and again after every failed one.
     */
    private boolean withdrawLoaded = false;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);

        // Paired with the unregister in onDestroyView. If the view were recreated without that
        // unregister, EventBus would reject a second registration of the same subscriber.
        EventBus.getDefault().register(this); // 注册订阅者

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        helpRow = view.findViewById(R.id.help_view);
        contactRow = view.findViewById(R.id.contact_view);
        invitationRow = view.findViewById(R.id.invitation_view);
        aboutRow = view.findViewById(R.id.about_view);
        clearRow = view.findViewById(R.id.clear_view);
        manageRow = view.findViewById(R.id.manage_view);
        shopkeeperRow = view.findViewById(R.id.shopkeeper_view);
        loginButton = view.findViewById(R.id.login_btn);
        headView = view.findViewById(R.id.head_view);
        roleText = view.findViewById(R.id.role_text);

        // The extra text is null for now; the clear row's text is filled with the cache size later
        // by loadCacheSize, and the contact and help rows are bound in refreshUserInfo because
        // their labels depend on the user's role.
        shopkeeperRow.bind(R.mipmap.shopkeeper, getString(R.string.label_personal_shopkeeper), null, true);
        invitationRow.bind(R.mipmap.ic_invitation, getString(R.string.label_personal_invitation), null, true);
        aboutRow.bind(R.mipmap.ic_about_us, getString(R.string.label_personal_about), null, true);
        clearRow.bind(R.mipmap.ic_clear_coche, getString(R.string.label_clear_cache), null, true);
        manageRow.bind(R.mipmap.ic_team_management, getString(R.string.label_team_manage), null, true);

        // All rows share this fragment as their listener, and onClick tells them apart by view id.
        loginButton.setOnClickListener(this);
        invitationRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        clearRow.setOnClickListener(this);
        headView.setOnClickListener(this);
        manageRow.setOnClickListener(this);
        shopkeeperRow.setOnClickListener(this);
        contactRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);

        headImage = view.findViewById(R.id.head_img);
        nicknameText = view.findViewById(R.id.nickname);
        phoneText = view.findViewById(R.id.phone);
        moneyText = view.findViewById(R.id.money_text);
        moneyLine = view.findViewById(R.id.money_text_line);
        moduleView = view.findViewById(R.id.module_view);

        // refreshState must run after every view above is looked up, because both of its branches
        // touch these fields directly.
        refreshState();
        loadCacheSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-checks login state each time the fragment is shown again, for example on switching
        // back to this tab, since the user may have logged in or out elsewhere.
        if (!hidden) {
            refreshState();
        }
    }

    /**
     * Switches the screen to the logged-in layout from the current userInfo. The caller must have
     * set userInfo to a non-null value, since every branch below dereferences it.
     */
    private void refreshUserInfo() {

        // 登录按钮隐藏
        loginButton.setVisibility(View.GONE);

        invitationRow.setVisibility(View.VISIBLE);

        headView.setVisibility(View.VISIBLE);
        moduleView.setVisibility(View.VISIBLE);
        contactRow.setVisibility(View.VISIBLE);
        helpRow.setVisibility(View.VISIBLE);

        // A 60dp box with a 30dp corner radius (half the side) makes the avatar render as a circle
        // after the center crop.
        RequestOptions options = new RequestOptions() //
                .placeholder(R.mipmap.image_placeholder_small) //
                .error(R.mipmap.image_placeholder_small) //
                .override(CommonUtils.dp2px(getContext(), 60f), CommonUtils.dp2px(getContext(), 60f)) //
                .transforms(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(getContext(), 30f)));//圆角半径
        Glide.with(getContext()).load(userInfo.getHead_portrait()).apply(options).into(headImage);

        nicknameText.setText(userInfo.getNickname());

        // 显示邀请ID
        if (TextUtils.isEmpty(userInfo.getInvitation_code())) {
            phoneText.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(getString(R.string.label_invitation_id, userInfo.getInvitation_code()));
        }

        // 显示角色
        if (!TextUtils.isEmpty(userInfo.getRole_desc())) {
            roleText.setVisibility(View.VISIBLE);
            roleText.setText(userInfo.getRole_desc());
        } else {
            roleText.setVisibility(View.GONE);
        }

        loadMenu();

        // 是否为店长
        if (userInfo.isIs_real_agent()) {
            shopkeeperRow.setVisibility(View.GONE);
            contactRow.bind(R.mipmap.ic_consultation, getString(R.string.label_wx_adviser), userInfo.getManager_wechat_number(), true);
            helpRow.bind(R.mipmap.ic_robot_management, getString(R.string.label_personal_classroom), null, true);
            loadWithdrawAccount();
        } else {
            // These three views are made visible only by showMoney, so a non-agent never sees them
            // even when an earlier state showed them.
            moneyLine.setVisibility(View.GONE);
            moneyText.setVisibility(View.GONE);
            manageRow.setVisibility(View.GONE);
            shopkeeperRow.setVisibility(View.VISIBLE);
            contactRow.bind(R.mipmap.ic_consultation, getString(R.string.label_wx_server), userInfo.getManager_wechat_number(), true);
            helpRow.bind(R.mipmap.ic_robot_management, getString(R.string.label_personal_help), null, true);
            showShopkeeperTips();
        }
    }

    /**
     * Builds the icon grid: agents get spread, total and balance entries, and others get shopping
     * cart and orders. Both lists end with history, so an agent's grid has four items (indices 0
     * to 3) and a non-agent's has three.
     */
    private void loadMenu() {

        List<PersonalMenuModel> list = new ArrayList<>();

        //店长则显示推广，合计和余额
        if (userInfo.isIs_real_agent()) {

            PersonalMenuModel menu = new PersonalMenuModel();
            menu.setIconId(R.mipmap.ic_pdetails);
            menu.setText(getString(R.string.label_personal_spread));
            menu.setIndex(MenuIndexEnum.SPREAD.getType());
            list.add(menu);

            menu = new PersonalMenuModel();
            menu.setIconId(R.mipmap.ic_datestatistics);
            menu.setText(getString(R.string.label_personal_total));
            menu.setIndex(MenuIndexEnum.TOTAL.getType());
            list.add(menu);

            menu = new PersonalMenuModel();
            menu.setIconId(R.mipmap.ic_abalance);
            menu.setText(getString(R.string.label_personal_balance));
            menu.setIndex(MenuIndexEnum.BALANCE.getType());
            list.add(menu);

        } else {// 普通代理则显示购物车和我的订单

            PersonalMenuModel menu = new PersonalMenuModel();
            menu.setIconId(R.mipmap.ic_shopping_cart);
            menu.setText(getString(R.string.label_personal_shop_cart));
            menu.setIndex(MenuIndexEnum.SHOP_CART.getType());
            list.add(menu);

            menu = new PersonalMenuModel();
            menu.setIconId(R.mipmap.ic_my_order);
            menu.setText(getString(R.string.label_personal_order));
            menu.setIndex(MenuIndexEnum.ORDER.getType());
            list.add(menu);

        }

        // 添加浏览记录
        PersonalMenuModel menu = new PersonalMenuModel();
        menu.setIconId(R.mipmap.ic_browse_log);
        menu.setText(getString(R.string.label_personal_history));
        menu.setIndex(MenuIndexEnum.HISTORY.getType());
        list.add(menu);

        // The whole list is replaced on each call, so repeated refreshes never accumulate
        // duplicate menu entries.
        moduleView.setMenuList(list, getActivity());

    }

    /**
     * Shows today's estimate and the accumulated income as two lines in moneyText. A null map, or
     * a missing key, falls back to "0" for that figure, which is how the error path still shows a
     * zeroed panel.
     */
    private void showMoney(Map<String, String> map) {
        moneyLine.setVisibility(View.VISIBLE);
        moneyText.setVisibility(View.VISIBLE);
        manageRow.setVisibility(View.VISIBLE);

        String totalMoney = "0";
        if (map != null && map.get("accumulated_income") != null) {
            totalMoney = map.get("accumulated_income");
        }

        String todayMoney = "0";
        if (map != null && map.get("today_estimate_money") != null) {
            todayMoney = map.get("today_estimate_money");
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.label_personal_money_today, todayMoney));
        // The space-plus-newline separator serves as a marker: the spans below start two
        // characters past the first space, which is just after the newline, so only the total line
        // is styled.
        ssb.append(" \n").append(getString(R.string.label_personal_money_total, totalMoney));

        // If the today line is "T5" (length 2), the space sits at index 2 and the span covers
        // index 4 to the end, greying the total line. This relies on the today label itself
        // containing no space.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), ssb.toString().indexOf(" ") + 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(12, true), ssb.toString().indexOf(" ") + 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(ssb);

        // 显示提取现金、邀请赚钱TIPS
        showWithdrawTips();
    }

    /**
     * 获取提现账户信息
     */
    private void loadWithdrawAccount() {

        // A silent refresh after the first success avoids flashing the loading overlay each time
        // the tab is shown.
        if (!withdrawLoaded) {// 首次显示加载动画
            emptyView.showLoading();
        }

        // Tagging the request with this fragment groups it under OkGo's tag so that it can be
        // cancelled as a set.
        GetRequest request = OkGo.get(String.format("http://cps.store.example/tbk_dev/tbkProtal/getWithdrawAccount/%s",
                userInfo.getId()))
                .tag(this);
        request.execute(new JsonCallback<ResponseData<Map<String, String>>>() {

            @Override
            public void onSuccess(Response<ResponseData<Map<String, String>>> response) {
                emptyView.showContent();
                withdrawLoaded = true;
                showMoney(response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<Map<String, String>>> response) {
                emptyView.showContent();
                // On failure the panel still appears with zero values rather than staying hidden,
                // and withdrawLoaded stays false so the next attempt shows the loading overlay
                // again.
                showMoney(null);
            }
        });
    }

    /**
     * Called only when the cached user has already applied. It asks the server for the application
     * status and acts on it, with a progress dialog that both callbacks dismiss.
     */
    private void checkApply() {

        showProgressDialog(getContext());

        GetRequest request = OkGo.get(String.format("http://cps.store.example/tbk_dev/agent/apply/detail?agent_id=%s", userInfo.getId()))
                .tag(this);
        request.execute(new JsonCallback<ResponseData<ApplyModel>>() {

            @Override
            public void onSuccess(Response<ResponseData<ApplyModel>> response) {
                dismissProgressDialog();

                ApplyModel data = response.body().getData();
                if (data != null) {
                    // Status 1 means approved, 2 means rejected, and any other value is treated as
                    // still under review. A null data object does nothing beyond closing the
                    // dialog.
                    if (data.getVerify_status() == 1) {// 已通过

                        ToastUtils.show(getContext(), R.string.toast_apply_success);
                        // Approval changes the user's role on the server, so the user info is
                        // reloaded; refreshUserInfo then switches the layout to the agent branch.
                        loadUserInfo();

                    } else if (data.getVerify_status() == 2) {// 被拒绝

                        ToastUtils.show(getContext(), R.string.toast_apply_reject);
                        // The rejected application reopens the application form with its previous
                        // type, so the user can resubmit.
                        ApplyActivity.start(getContext(), data.getType(), true);

                    } else {// 审核中

                        ToastUtils.show(getContext(), R.string.toast_already_apply);

                    }
                }
            }

            @Override
            public void onError(Response<ResponseData<ApplyModel>> response) {
                dismissProgressDialog();

                ToastUtils.show(getContext(), response.getException().getMessage());
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {

        // With no stored union id, nothing is requested and the screen keeps whatever it last
        // showed.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getUnionId())) {
            GetRequest request = OkGo.get(String.format("http://cps.store.example/tbk_dev/app/user/info?union_id=%s", CacheManager.getInstance().getUnionId()))
                    .tag(this);
            request.execute(new JsonCallback<ResponseData<UserInfoModel>>() {

                @Override
                public void onSuccess(Response<ResponseData<UserInfoModel>> response) {

                    UserInfoModel data = response.body().getData();
                    if (data != null) {
                        // The new data is cached before the UI is refreshed, so checkLogin and the
                        // shopkeeper row, which read the cache, see the same user as the screen.
                        CacheManager.getInstance().saveUserInfo(data);
                        userInfo = data;
                        refreshUserInfo();
                    }
                }

                @Override
                public void onError(Response<ResponseData<UserInfoModel>> response) {
                    ToastUtils.show(getContext(), response.getException().getMessage());
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the trade SDK together with this fragment.
        AlibcTradeSDK.destory();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch dispatches on the clicked view's
        // id; unknown ids fall through to the empty default.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.head_view://头像(个人信息)
                if (checkLogin()) {
                    PersonalProfileActivity.start(getContext());
                    ActivityRouter.pushActivity(getActivity());
                }
                break;

            case R.id.help_view://使用帮助
                ConfigModel config = CacheManager.getInstance().getConfig();
                if (config != null) {
                    // For agents a non-empty classroom URL takes priority: the inner break leaves
                    // the whole switch, so the help URL below is opened only when the user is not
                    // an agent or no classroom URL is configured.
                    if (userInfo.isIs_real_agent()) {
                        if (!TextUtils.isEmpty(config.getClassroom())) {
                            WebviewActivity.start(getContext(), getString(R.string.label_personal_classroom), config.getClassroom());
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(config.getHelp_url())) {
                        WebviewActivity.start(getContext(), getString(R.string.label_personal_help), config.getHelp_url());
                    }
                }
                break;

            case R.id.contact_view://客服微信
                // An empty manager WeChat number makes the tap do nothing; otherwise the number is
                // copied for the user.
                if (!TextUtils.isEmpty(userInfo.getManager_wechat_number())) {
                    CommonUtils.copyText(getContext(), userInfo.getManager_wechat_number(), true);
                }
                break;

            case R.id.shopkeeper_view://代理申请
                // Reads the cached user rather than userInfo, because this row is also visible
                // while logged out. With no user, or one who has not applied, the tips screen
                // opens; an applicant gets a live status check.
                UserInfoModel user = CacheManager.getInstance().getUserInfo();

                if (user != null) {
                    if (user.isIs_apply()) {//已经申请
                        // 检查状态
                        checkApply();

                    } else {

                        ApplyTipsActivity.start(getContext());
                    }
                } else {
                    ApplyTipsActivity.start(getContext());
                }
                break;

            case R.id.manage_view://团队管理
                TeamManageActivity.start(getActivity());
                break;

            case R.id.login_btn://登录按钮
                // The result is ignored; checkLogin opens the login screen on its own when no user
                // is cached.
                checkLogin();
                break;

            case R.id.invitation_view://我的邀请
                if (checkLogin()) {
                    PosterActivity.start(getContext());
                }
                break;

            case R.id.about_view://关于我们
                if (checkLogin()) {
                    // This row is shown while logged out too, so opening the page is gated on
                    // login like the invitation row.
                    WebviewActivity.start(getContext(), getString(R.string.label_personal_about), "http://cms.store.example/agent/mobile/#/about?platform=android");
                }
                break;

            case R.id.clear_view://清除缓存
                clearCache();
                break;

            default:
        }
    }

    /**
     * Computes the cache size in the background and shows it as the clear row's right-hand text,
     * which also enables clearing.
     */
    private void loadCacheSize() {
        CacheSizeTask task = new CacheSizeTask();
        task.setListener(new CacheSizeTask.ResultCallback() {
            @Override
            public void onResult(String caches) {

                // The callback can arrive after the fragment has been detached, when getString
                // would throw, so the UI update is skipped in that case.
                if (isAdded()) {
                    canClearCache = true;
                    clearRow.bind(R.mipmap.ic_clear_coche, getString(R.string.label_clear_cache), caches, true);
                }
            }
        });
        task.execute();
    }

    // 清除缓存
    private void clearCache() {
        // Does nothing until a size has been shown, or when storage permission is missing. The
        // true argument to checkStoragePermission is passed through to that helper.
        if (canClearCache) {
            if (CommonUtils.checkStoragePermission(getContext(), true)) {
                // 清除
                showProgressDialog(getContext());

                ClearFolderTask task = new ClearFolderTask(getContext(), CommonUtils.getCachePath());
                task.setListener(new ClearFolderTask.ClearListener() {
                    @Override
                    public void onFinished() {

                        if (isAdded()) {
                            canClearCache = false;
                            // Shows "0B" directly instead of measuring again, and disables further
                            // clearing; loadCacheSize runs only from initViews, so clearing is
                            // enabled again only when the view is recreated.
                            clearRow.bind(R.mipmap.ic_clear_coche, getString(R.string.label_clear_cache), "0B", true);
                            ToastUtils.show(getContext(), R.string.taost_clear_cache_success);
                        }

                        // Sits outside the isAdded check so the progress dialog is always
                        // dismissed, even when the fragment has been detached by the time the task
                        // finishes.
                        dismissProgressDialog();
                    }
                });

                task.execute();
            }
        }
    }

    // 显示未登录状态
    public void showLoggedOut() {

        // 登录按钮可见
        loginButton.setVisibility(View.VISIBLE);
        // Rows that work without an account stay visible, while the rows and panels that need user
        // data are hidden.
        aboutRow.setVisibility(View.VISIBLE);
        clearRow.setVisibility(View.VISIBLE);
        invitationRow.setVisibility(View.VISIBLE);
        shopkeeperRow.setVisibility(View.VISIBLE);

        headView.setVisibility(View.GONE);
        helpRow.setVisibility(View.GONE);
        manageRow.setVisibility(View.GONE);
        contactRow.setVisibility(View.GONE);
        moduleView.setVisibility(View.GONE);
        moneyLine.setVisibility(View.GONE);
        moneyText.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so refreshState can touch views directly after any login or
     * logout elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginStatusEvent status) {

        refreshState();
    }

    /**
     * Returns true only when a user is cached. Otherwise it opens the login screen and returns
     * false, so callers simply skip their action.
     */
    public boolean checkLogin() {
        UserInfoModel user = CacheManager.getInstance().getUserInfo();
        if (user == null) {
            SimpleLoginWxActivity.start(getContext());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sole entry point for choosing between the logged-out and logged-in layouts. The logged-in
     * branch does not draw from the cache; it waits for loadUserInfo's network result, so the
     * cached user only decides which branch is taken.
     */
    private void refreshState() {
        userInfo = CacheManager.getInstance().getUserInfo();
        if (userInfo == null) {
            showLoggedOut();
        } else {
            loadUserInfo();
        }
    }

    /**
     * Walks an agent through the balance menu item, the management row and the classroom row. The
     * sequence ID lets the library show it only once.
     */
    private void showWithdrawTips() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "TIPS_PERSONAL_WITHDRAW");
        sequence.setConfig(config);

        // Index 2 is the balance entry, per the order built in loadMenu for agents.
        sequence.addSequenceItem(moduleView.getItemView(2), getString(R.string.tips_personal_withdraw), getString(R.string.button_next));
        sequence.addSequenceItem(manageRow.getLeftText(), getString(R.string.tips_personal_invitation), getString(R.string.button_next));
        sequence.addSequenceItem(helpRow.getLeftText(), getString(R.string.tips_personal_classroom), getString(R.string.button_known));
        sequence.start();
    }

    private void showShopkeeperTips() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200L);

        // Uses a different sequence ID from the agent tips, so each role's tour is tracked
        // separately and both can be shown once.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "TIPS_PERSONAL");
        sequence.setConfig(config);

        sequence.addSequenceItem(shopkeeperRow.getLeftText(), getString(R.string.tips_personal_apply), getString(R.string.button_next));
        sequence.addSequenceItem(invitationRow.getLeftText(), getString(R.string.tips_personal_app), getString(R.string.button_next));
        sequence.addSequenceItem(helpRow.getLeftText(), getString(R.string.tips_personal_help), getString(R.string.button_known));
        sequence.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); // 注销此页面的订阅
    }
}
