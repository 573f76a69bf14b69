/*
 * Builds the keyword panel of search, which has two tag clouds. The first holds the user's stored
 * search history and is refreshed on creation and whenever the fragment is shown again. The second
 * holds hot keywords fetched once from the server. Tapping any tag, history or hot, ends in
 * startSearch, which posts a SearchEvent on the default EventBus rather than running a search
 * here. The clear button wipes the stored history and re-runs refreshHistory so the history views
 * hide.
 */
package com.galdarel.android.activity.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseListFragment;
import com.galdarel.android.database.entity.SearchHistoryEntity;
import com.galdarel.android.database.history.SearchHistoryRepository;
import com.galdarel.android.model.KeywordModel;
import com.galdarel.android.model.event.SearchEvent;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.view.tag.TagAdapter;
import com.galdarel.android.view.tag.TagLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索关键字
 */
public class SearchKeyFragment extends BaseListFragment {

    private TagLayout hotTagLayout = null;
    private TagAdapter hotTagAdapter = null;

    private TagLayout historyTagLayout = null;
    private TagAdapter historyTagAdapter = null;
    private TextView historyText = null;
    private TextView clearHistoryText = null;

    private View lineView = null;

    /**
     * Hot keywords from the last successful fetch. This stays null until then, and the hot tag
     * click listener reads positions from it.
     */
    private List<String> keywords = null;

    public SearchKeyFragment() {
    }

    public static SearchKeyFragment newInstance() {
        SearchKeyFragment fragment = new SearchKeyFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_key, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        hotTagLayout = view.findViewById(R.id.search_hot_view);
        historyTagLayout = view.findViewById(R.id.search_history_view);
        historyText = view.findViewById(R.id.search_history_text);
        clearHistoryText = view.findViewById(R.id.clear_history_text);
        lineView = view.findViewById(R.id.line_view);

        clearHistoryText.setOnClickListener(this);

        //查询历史
        refreshHistory();

        //热门搜索
        loadHotKeywords();
    }

    /**
     * A fragment that is hidden and shown again does not get onCreateView again, so history stored
     * while it was hidden is only picked up here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //查询历史
            refreshHistory();
        }
    }

    private void refreshHistory() {
        List<SearchHistoryEntity> histories = SearchHistoryRepository.listSearches(getContext());
        // A null or empty list hides the history tags, their title, the clear button and the
        // divider together; any entry shows all four.
        if (histories != null && histories.size() > 0) {
            historyTagLayout.setVisibility(View.VISIBLE);
            historyText.setVisibility(View.VISIBLE);
            clearHistoryText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            List<String> historyTexts = new ArrayList<>();
            for (SearchHistoryEntity entry : histories) {
                historyTexts.add(entry.getHistory());
            }

            // The adapter and its click listener are made only once, and later refreshes just swap
            // the data. Because the listener reads from the adapter, it always sees the current
            // list.
            if (historyTagAdapter == null) {
                historyTagAdapter = new TagAdapter(getContext(), historyTexts);
                historyTagLayout.setAdapter(historyTagAdapter);
                historyTagLayout.setItemClickListener(new TagLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String text = historyTagAdapter.getItem(position);
                        startSearch(text);
                    }
                });
            } else {
                historyTagAdapter.setData(historyTexts);
            }

        } else {
            historyTagLayout.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
            clearHistoryText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void loadHotKeywords() {
        // The request carries this fragment as its OkGo tag. Only a non-empty list installs an
        // adapter; an empty list or a failed request leaves the hot tags empty, since onError does
        // nothing.
        OkGo.<KeywordModel>get("http://cps.shop.example/cms/home/keywords").tag(this).execute(new JsonCallback<KeywordModel>() {

            @Override
            public void onSuccess(Response<KeywordModel> response) {
                keywords = response.body().getData();
                if (keywords != null && keywords.size() > 0) {
                    hotTagAdapter = new TagAdapter(getContext(), response.body().getData());
                    hotTagLayout.setAdapter(hotTagAdapter);
                }
            }

            @Override
            public void onError(Response<KeywordModel> response) {

            }
        });
        // The listener is attached straight away, before the response arrives. Positions are
        // looked up in keywords, which lines up with the tags because both are taken from the same
        // response data.
        hotTagLayout.setItemClickListener(new TagLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String text = keywords.get(position);
                startSearch(text);
                // Reports the tapped keyword under "type" to the analytics event named by the
                // search_hot_key string.
                Map<String, String> map = new HashMap<>();
                map.put("type", keywords.get(position));
                MobclickAgent.onEvent(getActivity(), getActivity().getResources().getString(R.string.search_hot_key), map);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clear_history_text:
                SearchHistoryRepository.clearSearches(getContext());
                refreshHistory();
                break;
        }
    }

    /**
     * Posts the text as a SearchEvent on the default EventBus; running the actual search is left
     * to that event's subscribers.
     */
    private void startSearch(String text) {
        SearchEvent event = new SearchEvent();
        event.setSearchText(text);
        EventBus.getDefault().post(event);
    }
}
