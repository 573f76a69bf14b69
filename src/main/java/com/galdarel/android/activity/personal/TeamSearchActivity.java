/*
 * Searches the user's team members by nickname and lists them page by page, opening a detail
 * dialog when a row is tapped. A search starts from the search button or the keyboard's search
 * action, both through onRefresh, while onLoadMore fetches further pages with the same keyword.
 * Paging state, the empty view and the recycler come from BaseListActivity. Each reply goes to
 * ListResultHandler with the refresh flag, which decides how the adapter and empty view are
 * updated.
 */
package com.galdarel.android.activity.personal;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.TeamAdapter;
import com.galdarel.android.base.BaseListActivity;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.dialog.TeamMemberDialog;
import com.galdarel.android.model.TeamListModel;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ListResultHandler;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 团队成员搜索页
 */

public class TeamSearchActivity extends BaseListActivity {
    private EditText searchEditText = null;
    private Button searchButton = null;
    private TeamAdapter adapter = null;
    /**
     * Holds only the latest page's items; the adapter gets its data through ListResultHandler, not
     * from this field.
     */
    private List<TeamListModel> teamList;
    private RequestOptions requestOptions = null;

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, TeamSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_search);

        initViews();
        bindListeners();
    }

    /**
     * 获取团队成员搜索列表数据
     */
    private void searchTeam(final boolean isRefresh) {
        // The keyword is read from the input when the request is made and URL-encoded, so spaces
        // or Chinese text survive the query string; an empty input is sent as an empty nickname.
        OkGo.<ResponseData<ListData<TeamListModel>>>get(String.format("https://api.example/tbk_dev/subagent/team/detail?leader_id=%s&nickname=%s&page=%s&size=%s",
                userInfo.getId(), Uri.encode(searchEditText.getText().toString()), currentPage, pageSize))
                .tag(this)
                .execute(new JsonCallback<ResponseData<ListData<TeamListModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<TeamListModel>>> response) {
                        teamList = response.body().getData().getListData();
                        // isRefresh is true for a new search and false for the next page; it is
                        // passed on with the literal 1 and pageSize.
                        ListResultHandler.getInstance().handleResult(isRefresh, response.body(), emptyView, 1, adapter, pageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<TeamListModel>>> response) {
                        // Failures show the exception's message in the empty view.
                        emptyView.showError(response.getException().getMessage());
                    }
                });
    }

    private void initViews() {
        searchEditText = findViewById(R.id.search_text);
        initRecyclerView(true, true);
        adapter = new TeamAdapter(this, getRequestOptions());
        recyclerView.setAdapter(adapter);
        // This activity is passed as the load-more listener, along with the footer layouts used
        // while more pages load and after the last one.
        adapter.setMore(R.layout.layout_list_more, this);
        adapter.setNoMore(R.layout.layout_list_nomore);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap builds a new dialog for the tapped item. commitAllowingStateLoss lets
                // the add go through even after the activity state has been saved.
                TeamMemberDialog dialog = TeamMemberDialog.newInstance(adapter.getItem(position));
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(dialog, "TeamMemberDialog");
                ft.commitAllowingStateLoss();
            }
        });
        // Nothing is requested when the screen opens, so the list shows the empty message until
        // the first search.
        emptyView.showEmptyRes(R.string.label_empty);
    }

    private void bindListeners() {
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        Button button = findViewById(R.id.search_top_left_bnt);
        button.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                showBackButton();
                break;
            case R.id.search_top_left_bnt:
                onRefresh();
                break;
            default:
                break;
        }

    }

    /**
     * Built once and reused for every row: 45dp square avatars, center-cropped, with 22dp corners
     * so they look nearly round, and a small placeholder for both loading and errors.
     */
    private RequestOptions getRequestOptions() {
        if (requestOptions == null) {
            requestOptions = new RequestOptions().placeholder(R.mipmap.image_placeholder_small)
                    .error(R.mipmap.image_placeholder_small)
                    .override(CommonUtils.dp2px(this, 45), CommonUtils.dp2px(this, 45))
                    .transforms(new CenterCrop(),
                            new RoundedCorners(CommonUtils.dp2px(this, 22)));
        }
        return requestOptions;
    }

    @Override
    public void onRefresh() {
        // The base handler runs first; searchTeam then reads currentPage and pageSize as they
        // stand after it.
        super.onRefresh();
        searchTeam(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        searchTeam(false);
    }

}
