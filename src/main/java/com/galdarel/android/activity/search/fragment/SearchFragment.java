/*
 * Shows the search landing screen: a tappable search box that opens SearchActivity, a
 * running-number text seeded with a random total, and an example image stretched to the screen
 * width. onCreateView inflates the layout, and initViews wires all three views before the view is
 * returned.
 */
package com.galdarel.android.activity.search.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.search.SearchActivity;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.utils.CommonUtils;
import com.chaychan.viewlib.NumberRunningTextView;

import java.util.Random;

public class SearchFragment extends BaseFragment {

    private boolean loaded = false;
    private TextView searchText = null;
    private NumberRunningTextView couponSumText = null;
    private ImageView searchExample = null;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        searchText = view.findViewById(R.id.search_text);
        couponSumText = view.findViewById(R.id.coupon_title_sum);
        searchExample = view.findViewById(R.id.search_example);

        // The fragment itself is the click listener, so taps on the search box arrive in onClick
        // below.
        searchText.setOnClickListener(this);
        resizeExample();
        couponSumText.setContent(randomCouponSum());
    }

    /**
     * nextInt(2345869) yields 0 to 2345868, and the modulo narrows that to 0 to 161818, so the
     * result always lies between 2184051 and 2345869. A new Random is made on each call.
     */
    private String randomCouponSum() {
        Random r = new Random();
        return String.valueOf(r.nextInt(2345869) % 161819 + 2184051);
    }

    private void resizeExample() {

        Point screenSize = CommonUtils.getScreenSize(getContext());

        // If the screen size is unknown, the image keeps its layout size and gets no image
        // resource at all.
        if (null != screenSize) {
            int width = screenSize.x;
            // Height scales with width by integer division: a 720-pixel screen gives 2865, and a
            // 1080-pixel screen gives 3094200 / 720 = 4297.
            int height = 2865 * width / 720;

            // This cast holds only while the image sits directly inside a LinearLayout in the
            // layout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) searchExample.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            searchExample.setLayoutParams(linearParams);
            searchExample.setImageResource(R.mipmap.search_example);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_text:
                SearchActivity.start(getContext());
                break;
        }
    }


}
