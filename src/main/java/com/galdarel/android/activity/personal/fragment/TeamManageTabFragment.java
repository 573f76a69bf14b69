/*
 * Shows one tab of a paged team-member list, with the tab's type fixed at creation and sent with
 * every request. Pull-to-refresh and load-more from BaseListFragment both go through loadTeam,
 * which fetches one page and passes it to ListResultHandler to fill the adapter and empty view.
 * Tapping a member opens a detail dialog.
 */
package com.galdarel.android.activity.personal.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.TeamAdapter;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.common.enums.RecyclerViewEnum;
import com.galdarel.android.dialog.TeamMemberDialog;
import com.galdarel.android.model.TeamListModel;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ListResultHandler;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamManageTabFragment extends BaseListFragment {

    private RequestOptions avatarOptions;
    private TeamAdapter teamAdapter = null;
    private List<TeamListModel> teamList;

    /**
     * The type is stored in the arguments bundle rather than a field, so it is still available
     * when the system recreates the fragment; loadTeam reads it back for each request.
     */
    public static TeamManageTabFragment newInstance(int type) {
        TeamManageTabFragment fragment = new TeamManageTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TAB_INDEX", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_manage_tab, container, false);

        // The adapter must exist before initData starts the first load, because the result handler
        // writes into it.
        initView(view);
        initData();

        return view;
    }

    private void initData() {
        onRefresh();
        getAvatarOptions();
    }

    private void initView(View view) {

        // 初始化控件相关信息
        initRecyclerView(view, 1, true, RecyclerViewEnum.LIST.getType(), null);

        // Reuses the lazily built avatar options, so initData's later call finds them already
        // created.
        teamAdapter = new TeamAdapter(getActivity(), getAvatarOptions());
        recyclerView.setAdapter(teamAdapter);

        teamAdapter.setMore(R.layout.layout_list_more, this);
        teamAdapter.setNoMore(R.layout.layout_list_nomore);

        // Member details open in a dialog that is added through the activity's fragment manager.
        // commitAllowingStateLoss keeps a tap that arrives after the state has been saved from
        // throwing.
        teamAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                TeamMemberDialog dialog = TeamMemberDialog.newInstance(teamAdapter.getItem(position));

                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                ft.add(dialog, "TeamMemberDialog");
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private RequestOptions getAvatarOptions() {
        // Built once and cached. The 45dp box with a 22dp corner radius (about half the side)
        // gives near-circular avatars.
        if (avatarOptions == null) {
            avatarOptions = new RequestOptions() //
                    .placeholder(R.mipmap.image_placeholder_small) //
                    .error(R.mipmap.image_placeholder_small) //
                    .override(CommonUtils.dp2px(getContext(), 45f), CommonUtils.dp2px(getContext(), 45f)) //
                    .transforms(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(getContext(), 22f)));//圆角半径
        }
        return avatarOptions;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); // 注销此页面的订阅
    }

    public void loadTeam(final boolean refresh) {
        // currentPage and pageSize come from BaseListFragment, which is expected to set
        // currentPage for a refresh or a load-more before calling this method.
        GetRequest request = OkGo.get(String.format("https://cps.store.example/tbk_dev/subagent/team/detail?leader_id=%s&type=%s&page=%s&size=%s", userInfo.getId(), getArguments().getInt("BUNDLE_TAB_INDEX"), currentPage, pageSize))
                .tag(getActivity());

        request.execute(new JsonCallback<ResponseData<ListData<TeamListModel>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ResponseData<ListData<TeamListModel>>> response) {

                teamList = response.body().getData().getListData();

                // The refresh flag tells the handler whether to replace the adapter's items or
                // append this page. Passing pageSize lets it compare the page's size with a full
                // page, presumably to show the end-of-list footer.
                ListResultHandler.getInstance().handleResult(refresh, response.body(), emptyView, teamAdapter, pageSize);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<ResponseData<ListData<TeamListModel>>> response) {
                // A failed request, on either refresh or load-more, is reported through the empty
                // view with the exception message.
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // The parent's refresh handling runs first, and then the first page is fetched in replace
        // mode.
        loadTeam(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The parent's load-more handling runs first, and then the next page is fetched and
        // appended.
        loadTeam(false);
    }

}
