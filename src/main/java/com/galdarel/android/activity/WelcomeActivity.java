/*
 * Shows the welcome layout and turns on encrypted analytics. After a one-second delay it opens
 * MainActivity and finishes itself, so pressing back does not return here.
 */
package com.galdarel.android.activity;

import android.os.Bundle;
import android.os.Handler;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        MobclickAgent.enableEncrypt(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.launch(WelcomeActivity.this);
                finish();
            }
        }, 1000);
    }

}
