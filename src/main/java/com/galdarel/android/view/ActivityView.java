/*
 * Shows one activity image loaded with Glide and routes a tap on it according to the model. Only
 * the (Context, HomeActivityModel) constructor inflates the layout and sets up the tap; the two
 * XML constructors leave the view empty and without a model. Direct type 3 opens the apply-tips
 * screen. Other types open a web page for the model's URL when a user is cached, and the login
 * screen when none is.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.personal.ApplyTipsActivity;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.model.HomeActivityModel;
import com.galdarel.android.utils.CacheManager;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class ActivityView extends RelativeLayout {

    private HomeActivityModel model = null;
    private Context context = null;

    public ActivityView(Context context, HomeActivityModel model) {
        super(context);
        this.model = model;
        initView(context);
    }

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the context for the click handler. The model must already be set, since both the
     * image URL and the click routing read it.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_activity_page, this);

        ImageView imageView = findViewById(R.id.activity_iv);
        Glide.with(getContext())
                .load(model.getPic_url())
                .into(imageView);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getDirect_type() == 3) {
                    ApplyTipsActivity.start(context);
                } else {
                    // No cached user opens the login screen, and the return skips both the web
                    // page and the click event.
                    if (CacheManager.getInstance().getUserInfo() == null) {
                        SimpleLoginWxActivity.start(getContext());
                        return;
                    }

                    WebviewActivity.start(context, "活动", model.getUrl());
                }
                // Reached only after the tips screen or the web page opens, so taps sent to login
                // are not counted.
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.activity_click));
            }
        });
    }

}
