/*
 * Lists the browsing history kept on the device, read once in onCreate from
 * BrowserHistoryRepository with no network call, and shown through NewsFlashAdapter. An empty
 * label is shown when nothing is stored. Because nothing reloads on resume, entries added while
 * this screen sits in the back stack appear only when it is opened again.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.NewsFlashAdapter;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.database.history.BrowserHistoryRepository;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

/**
 * 浏览记录（最近浏览在前）
 */
public class BrowserHistoryActivity extends BaseActivity {

    private EasyRecyclerView recyclerView = null;
    private EmptyView emptyView = null;
    private NewsFlashAdapter adapter = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, BrowserHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_history);

        showBackButton();
        setTitleText(getString(R.string.label_personal_history));

        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new NewsFlashAdapter(this));

        loadHistory();
    }

    private void loadHistory() {
        List<BrowserHistoryEntity> list = BrowserHistoryRepository.listHistory(this);
        // A null result is treated like an empty list, so both show the empty label rather than a
        // blank recycler.
        if (list == null || list.isEmpty()) {
            emptyView.showEmptyRes(R.string.label_empty);
        } else {
            emptyView.showContent();
            // addAll appends to the adapter, so loading a second time without clearing would
            // duplicate rows.
            adapter.addAll(list);
        }
    }
}
