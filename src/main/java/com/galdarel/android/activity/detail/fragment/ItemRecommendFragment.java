/*
 * Shows recommendations for the item's cid, or hides the recommendation view when the shop type or
 * cid rules out a lookup. Both inputs are read from the arguments, and the inherited userInfo is
 * handed to the view after the load starts.
 */
package com.galdarel.android.activity.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.common.enums.ShopTypeEnum;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.view.RecommendView;

/**
 * Recommendations for the item's cid. setData must be called before the view is first created,
 * because initRecommendView reads both fields; it keeps them in the arguments, so a fragment that
 * the system recreates reads them back.
 */
public class ItemRecommendFragment extends BaseFragment {

    private DetailInfoModel detailInfo = null;

    private String shopType = null;

    /**
     * The empty arguments bundle is required, because setData and onCreateView both go through
     * getArguments.
     */
    public static ItemRecommendFragment newInstance() {
        ItemRecommendFragment fragment = new ItemRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_details_recommend, container, false);
        detailInfo = getArguments().getParcelable("BUNDLE_DETAIL_INFO");
        shopType = getArguments().getString("BUNDLE_SHOP_TYPE");
        init();
        initRecommendView(rootView);
        return rootView;
    }

    private void init() {

    }

    private void initRecommendView(View rootView) {
        RecommendView recommendView = rootView.findViewById(R.id.recommend_item);
        // Hidden when shopType is null or empty, equals the type of ShopTypeEnum.JD, or cid is 0;
        // equals runs only after isEmpty has ruled out null. detailInfo must be non-null for the
        // cid check.
        if (TextUtils.isEmpty(shopType) || shopType.equals(ShopTypeEnum.JD.getType()) || detailInfo.getCid() == 0) {
            recommendView.setVisibility(View.GONE);
        } else {
            // Recommendations start loading first and userInfo is passed afterwards, whatever its
            // value at this point.
            recommendView.loadRecommendations(detailInfo.getCid());
            recommendView.setUserInfo(userInfo);
        }
    }

    /**
     * Writes both values to the fields and the arguments; a view that already exists is not
     * refreshed.
     */
    public void setData(DetailInfoModel detailInfo, String shopType) {
        this.detailInfo = detailInfo;
        this.shopType = shopType;
        getArguments().putParcelable("BUNDLE_DETAIL_INFO", detailInfo);
        getArguments().putString("BUNDLE_SHOP_TYPE", shopType);
    }
}
