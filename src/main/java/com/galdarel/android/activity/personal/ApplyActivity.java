/*
 * Hosts the shopkeeper application in two steps: a form fragment chosen by the type extra, then a
 * success fragment swapped in when an ApplyEvent arrives on the EventBus. The activity registers
 * in onCreate and unregisters in onDestroy. On the event it also marks the cached user as applied
 * and moves the ApplyProgressView to step two.
 */
package com.galdarel.android.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.fragment.ApplySocialmanFragment;
import com.galdarel.android.activity.personal.fragment.ApplyStudentFragment;
import com.galdarel.android.activity.personal.fragment.ApplySuccessFragment;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.event.ApplyEvent;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.view.ApplyProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请店长（填写资料 -> 提交成功）
 */
public class ApplyActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back in onCreate.
     */
    private static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    private static final String BUNDLE_EDIT = "BUNDLE_EDIT";

    private ApplyProgressView progressView = null;

    /**
     * @param type 1 大学生，2 社交达人
     * @param edit 被拒绝后修改资料重新提交
     */
    public static void start(Context context, int type, boolean edit) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra(BUNDLE_TYPE, type);
        intent.putExtra(BUNDLE_EDIT, edit);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        showBackButton();
        setTitleRes(R.string.label_personal_shopkeeper);
        progressView = findViewById(R.id.apply_progress);

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing form, and adding another would stack a second fragment in apply_container.
        if (savedInstanceState == null) {
            // A missing type defaults to 1, and any value other than 2 picks the student form, so
            // type 3 would also show ApplyStudentFragment.
            int type = getIntent().getIntExtra(BUNDLE_TYPE, 1);
            boolean edit = getIntent().getBooleanExtra(BUNDLE_EDIT, false);
            Fragment fragment = type == 2 ? ApplySocialmanFragment.newInstance(edit) : ApplyStudentFragment.newInstance(edit);
            getSupportFragmentManager().beginTransaction().add(R.id.apply_container, fragment).commit();
        }

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyEvent(ApplyEvent event) {
        // 申请已提交：缓存的用户标记为已申请，显示第二步
        if (userInfo != null) {
            // Saving the flag to the cache keeps it for screens that read the user from
            // CacheManager later.
            userInfo.setIs_apply(true);
            CacheManager.getInstance().saveUserInfo(userInfo);
        }
        // commitAllowingStateLoss lets the swap go through even when the event arrives after the
        // activity saved its state, where commit would throw; the swap may then be lost if the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.apply_container, ApplySuccessFragment.newInstance())
                .commitAllowingStateLoss();
        progressView.showStepTwo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
