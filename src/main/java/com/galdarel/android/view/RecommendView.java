/*
 * Fetches up to four items in a category and shows them under a 45 dp header as a two-column grid.
 * loadRecommendations sends a GET request with OkGo and, when the response holds a non-empty
 * content list, passes it to showItems; an empty list leaves the view unchanged. showItems shows
 * the view and adds the header and the grid, whose adapter receives the user stored by
 * setUserInfo. The grid does not scroll vertically by itself.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.search.adapter.SearchResultWaterfallAdapter;
import com.galdarel.android.common.enums.GridTypeEnum;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.List;

public class RecommendView extends LinearLayout {

    private Context context = null;
    private UserInfoModel userInfo = null;

    public RecommendView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        setBackgroundColor(Color.parseColor("#f4f4f4"));
    }

    public void loadRecommendations(long categoryId) {
        // Requests page 0 with 4 items for the category, most recently updated first; e.g.
        // categoryId 12 gives cid=12.
        String url = String.format("http://cms.shop.example/cms/item/search?page=0&size=4&cid=%s&sort=updateTime,desc", categoryId);
        // Only onSuccess is overridden here; nothing in this class reacts to a failed request.
        com.lzy.okgo.OkGo.<ResponseData<SearchResultData<List<DetailInfoModel>>>>get(url)
                .execute(new JsonCallback<ResponseData<SearchResultData<List<DetailInfoModel>>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ResponseData<SearchResultData<List<DetailInfoModel>>>> response) {
                        // A null or empty content list adds nothing, so the view keeps its
                        // previous visibility.
                        if (response.body().getData().getContent() != null && response.body().getData().getContent().size() > 0) {
                            showItems(response.body().getData().getContent());
                        }
                    }
                });
    }

    /**
     * The user is read only when showItems builds the adapter, so it must be set before the
     * response arrives for the grid to receive it.
     */
    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Views are added after any existing children, so a second successful load adds a second
     * header and grid.
     */
    private void showItems(List<DetailInfoModel> list) {
        setVisibility(VISIBLE);
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 45));
        layoutParams.gravity = Gravity.CENTER;
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(tvParams);
        layout.addView(textView);

        textView.setLayoutParams(tvParams);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        textView.setText(R.string.label_recommend_text);

        // setCompoundDrawables draws nothing without bounds, so they are set from the icon's
        // minimum size. The icon sits left of the label with 5 dp of padding.
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_xq_like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);// 设置左图标
        textView.setCompoundDrawablePadding(CommonUtils.dp2px(context, 5));

        addView(layout);

        // Grid with 2 columns and 6 dp spacing. The adapter is built with the recommend grid type
        // and the stored user.
        EasyRecyclerView recyclerView = new EasyRecyclerView(context);
        SearchResultWaterfallAdapter adapter = new SearchResultWaterfallAdapter(context, GridTypeEnum.RECOMMEND.getType());
        adapter.setUserInfo(userInfo);
        // With vertical scrolling disabled in the grid, scrolling is left to the containing view.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dp2px(context, 6)));
        // The grid is made non-focusable, so it does not take focus when added.
        recyclerView.setFocusable(false);

        // Items are added to the adapter before the grid is added to this layout.
        adapter.addAll(list);
        addView(recyclerView);
    }
}
