/*
 * Shows a vertical list of newsletter items on the home screen, with moreText opening the full
 * list in NewsFlashListActivity. setNews fills a new NewsFlashAdapter from the given list. A
 * tapped item is opened through ActivityRouter, and each tap on an item or on moreText logs an
 * analytics event through MobclickAgent. An empty or null list hides the view.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.home.NewsFlashListActivity;
import com.galdarel.android.activity.home.adapter.NewsFlashAdapter;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.ActivityRouter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 自定义首页快报控件
 */

public class TopNewsFlashView extends LinearLayout {

    private Context context = null;

    private TextView moreText = null;

    private RecyclerView recyclerView = null;

    private NewsFlashAdapter adapter = null;

    public TopNewsFlashView(Context context) {
        super(context);
        init(context);
    }

    public TopNewsFlashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNewsFlashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // The two lookups below depend on this layout being inflated into this view first.
        inflate(context, R.layout.layout_top_news_flash, this);
        moreText = findViewById(R.id.more_text);
        recyclerView = findViewById(R.id.recy);
        // Keeps the RecyclerView from taking focus in touch mode when it is touched.
        recyclerView.setFocusableInTouchMode(false);
    }

    /**
     * A null or empty list hides the whole view. Each non-empty call shows it again and installs a
     * new layout manager and adapter.
     */
    public void setNews(final List<NewsletterModel> news, final UserInfoModel userInfo) {
        if (news != null && news.size() > 0) {
            setVisibility(VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NewsFlashAdapter(getContext());
            recyclerView.setAdapter(adapter);
            // Items are added after the adapter is attached. The click listener belongs to this
            // new adapter, so a listener set on an earlier adapter no longer applies.
            adapter.addAll(news);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes the list passed to this call, and userInfo is handed on
                    // unchanged.
                    ActivityRouter.openNewsletter(context, news.get(position), userInfo);
                    // The event is logged after the newsletter is opened, with no extra
                    // parameters.
                    MobclickAgent.onEvent(
                            context,
                            context.getResources().getString(R.string.quick_info_click)
                    );
                }
            });

            // This listener is replaced on every non-empty call and does not depend on the news
            // list.
            moreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsFlashListActivity.start(context);
                    MobclickAgent.onEvent(
                            context,
                            context.getResources().getString(R.string.more_quick_info_click)
                    );
                }
            });
        } else {
            // The earlier adapter and listeners are left in place while the view is hidden.
            setVisibility(GONE);
        }
    }
}
