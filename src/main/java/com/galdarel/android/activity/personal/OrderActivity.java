/*
 * Shows the order details screen by adding one OrderTimeFragment, built with newInstance(0, null,
 * null), to R.id.content. The title comes from the BUNDLE_URL_TITLE extra.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.fragment.OrderTimeFragment;
import com.galdarel.android.base.BaseActivity;

/**
 * 订单明细: hosts OrderTimeFragment with all statuses.
 */
public class OrderActivity extends BaseActivity {

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("BUNDLE_URL_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        showBackButton();
        setTitleText(getIntent().getStringExtra("BUNDLE_URL_TITLE"));
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment, and adding again would put a second copy in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, OrderTimeFragment.newInstance(0, null, null)).commit();
        }
    }
}
