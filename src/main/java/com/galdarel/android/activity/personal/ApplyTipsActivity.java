/*
 * Explains the shopkeeper application and lets the user pick the student form (type 1) or the
 * social form (type 2). It then opens ApplyActivity and finishes, so going back from the form
 * skips this screen. start opens the WeChat login screen instead when no user is cached.
 */
package com.galdarel.android.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.utils.CacheManager;

/**
 * 申请店长说明（选择大学生或社交达人）
 */
public class ApplyTipsActivity extends BaseActivity {

    public static void start(Context context) {
        // 申请需要登录
        if (CacheManager.getInstance().getUserInfo() == null) {
            SimpleLoginWxActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, ApplyTipsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tips);

        showBackButton();
        setTitleRes(R.string.label_personal_shopkeeper);

        findViewById(R.id.apply_student_btn).setOnClickListener(this);
        findViewById(R.id.apply_socialman_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apply_student_btn:
                ApplyActivity.start(this, 1, false);
                finish();
                break;
            case R.id.apply_socialman_btn:
                ApplyActivity.start(this, 2, false);
                finish();
                break;
        }
    }
}
