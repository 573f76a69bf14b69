/*
 * Shows a login screen whose button sends a WeChat authorization request, and closes itself when a
 * LoginStatusEvent reports a successful login. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy, so it receives the login result only while it exists. An optional
 * hint from the cached ConfigModel is shown above the button.
 */
package com.galdarel.android.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.WeChatShareUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信登录
 */
public class SimpleLoginWxActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SimpleLoginWxActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context such as the
        // application, where startActivity would otherwise throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_login_wx);

        showBackButton();
        setTitleText(getString(R.string.label_login));

        TextView hintText = findViewById(R.id.register_hint);
        ConfigModel config = CacheManager.getInstance().getConfig();
        // The hint is hidden when no config is cached or its register hint is empty, so a blank
        // line never takes space.
        if (config != null && !TextUtils.isEmpty(config.getRegister_hint())) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(config.getRegister_hint());
        } else {
            hintText.setVisibility(View.GONE);
        }

        findViewById(R.id.login_wx_btn).setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.login_wx_btn) {
            // The request is sent only when checkWxInstalled returns true; otherwise the click
            // does nothing more here.
            if (WeChatShareUtils.checkWxInstalled(this)) {
                WeChatShareUtils.sendAuthRequest();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginStatusEvent event) {
        // A logout event, where getLogin is false, leaves the screen open.
        if (event.getLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
