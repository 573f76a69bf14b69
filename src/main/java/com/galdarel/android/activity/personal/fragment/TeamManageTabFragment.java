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
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.r;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamManageTabFragment extends BaseListFragment {

    private RequestOptions avatarOptions;
    private TeamAdapter adapter4 = null;
    private List<TeamListModel> teamList;

    public static TeamManageTabFragment newInstance(int type) {
        TeamManageTabFragment fragment = new TeamManageTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TAB_INDEX", type);
        fragment.g(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_manage_tab, container, false);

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

        adapter4 = new TeamAdapter(r(), getAvatarOptions());
        recyclerView.setAdapter(adapter4);

        adapter4.a(R.layout.layout_list_more, this);
        adapter4.j(R.layout.layout_list_nomore);

        adapter4.a(new com.jude.easyrecyclerview.a.e.d() {
            @Override
            public void a(final int position) {
                TeamMemberDialog dialog = TeamMemberDialog.newInstance(adapter4.n(position));

                FragmentTransaction ft = r().getFragmentManager().beginTransaction();
                ft.add(dialog, "TeamMemberDialog");
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

    }

    private RequestOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new RequestOptions() //
                    .f(R.mipmap.image_placeholder_small) //
                    .h(R.mipmap.image_placeholder_small) //
                    .b(CommonUtils.dp2px(q(), 45f), CommonUtils.dp2px(q(), 45f)) //
                    .a(new j(), new r(CommonUtils.dp2px(q(), 22f)));//圆角半径
        }
        return avatarOptions;
    }

    @Override
    public void j() {
        super.j();
        EventBus.a().c(this); // 注销此页面的订阅
    }

    public void loadTeam(final boolean refresh) {
        GetRequest request = (GetRequest) OkGo.a(String.format("http://cps.store.example/tbk_dev/subagent/team/detail?leader_id=%s&type=%s&page=%s&size=%s", userInfo.getId(), n().getInt("BUNDLE_TAB_INDEX"), currentPage, pageSize))
                .tag(r());

        request.execute(new JsonCallback<ResponseData<ListData<TeamListModel>>>() {
            @Override
            public void a(com.lzy.okgo.model.Response<ResponseData<ListData<TeamListModel>>> response) {

                teamList = response.e().getData().getListData();

                ListResultHandler.getInstance().handleResult(refresh, response.e(), emptyView, adapter4, pageSize);
            }

            @Override
            public void b(com.lzy.okgo.model.Response<ResponseData<ListData<TeamListModel>>> response) {
                emptyView.showError(response.f().getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        loadTeam(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        loadTeam(false);
    }

}
