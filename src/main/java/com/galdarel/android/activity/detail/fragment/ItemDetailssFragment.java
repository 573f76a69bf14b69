/*
 * Shows the item's HTML detail in a single ItemDetailView, taking the detail from the fragment
 * arguments.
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
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.view.ItemDetailView;

/**
 * Shows the item's HTML detail. setDetailInfo must be called before the view is first created; it
 * keeps the detail in the arguments, so a fragment that the system recreates reads it back.
 */
public class ItemDetailssFragment extends BaseFragment {

    private DetailInfoModel detailInfo = null;
    private ItemDetailView detailView = null;

    /**
     * The empty arguments bundle is required, because setDetailInfo writes into it and
     * onCreateView reads from it.
     */
    public static ItemDetailssFragment newInstance() {
        ItemDetailssFragment fragment = new ItemDetailssFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_details_details, container, false);
        detailInfo = getArguments().getParcelable("BUNDLE_DETAIL_INFO");
        init();
        initDetailView(rootView);
        return rootView;
    }

    private void init() {

    }

    private void initDetailView(View rootView) {
        detailView = rootView.findViewById(R.id.item_detail);
        // detailInfo must be non-null here; when the HTML string is empty, the view is left
        // untouched.
        if (!TextUtils.isEmpty(detailInfo.getItem_detail())) {
            detailView.setHtml(detailInfo.getItem_detail());
        }
    }

    /**
     * Updates only the field and the arguments; a view that already exists is not refreshed.
     */
    public void setDetailInfo(DetailInfoModel detailInfo)
    {
        this.detailInfo = detailInfo;
        getArguments().putParcelable("BUNDLE_DETAIL_INFO", detailInfo);
    }
}
