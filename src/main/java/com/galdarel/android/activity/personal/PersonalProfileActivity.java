/*
 * Shows the logged-in user's profile from the CacheManager cache and offers changing the phone
 * number and logging out. Rows are bound in onResume rather than onCreate, so returning from
 * EditPhoneActivity, which caches the updated user, shows the new number. Logout clears the cache
 * and cookies, posts a LoginStatusEvent with login false, closes every activity through
 * ActivityRouter and opens a fresh MainActivity.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galdarel.android.R;
import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.CookieUtils;
import com.galdarel.android.view.SetRowView;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class PersonalProfileActivity extends BaseActivity {

    private ImageView headImage = null;
    private SetRowView nicknameRow = null;
    private SetRowView phoneRow = null;
    private SetRowView wechatRow = null;
    private SetRowView invitationRow = null;
    private SetRowView roleRow = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);

        showBackButton();
        setTitleText(getString(R.string.label_personal_profile));

        headImage = findViewById(R.id.head_img);
        nicknameRow = findViewById(R.id.nickname_view);
        phoneRow = findViewById(R.id.phone_view);
        wechatRow = findViewById(R.id.wechat_view);
        invitationRow = findViewById(R.id.invitation_view);
        roleRow = findViewById(R.id.role_view);

        phoneRow.setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改手机号后重新读取缓存
        userInfo = CacheManager.getInstance().getUserInfo();
        // If the cache was cleared in the meantime, the screen closes instead of binding rows from
        // a null user.
        if (userInfo == null) {
            finish();
            return;
        }

        // The avatar is loaded as a 60 dp square, center-cropped, with a 30 dp corner radius, half
        // the side, so it appears as a circle; the placeholder also shows on load errors.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder_small)
                .error(R.mipmap.image_placeholder_small)
                .override(CommonUtils.dp2px(this, 60f), CommonUtils.dp2px(this, 60f))
                .transforms(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(this, 30f)));
        Glide.with(this).load(userInfo.getHead_portrait()).apply(options).into(headImage);

        nicknameRow.bind(null, getString(R.string.label_nickname), userInfo.getNickname(), false);
        // Only the phone row passes true as the last bind argument, and it is the only row with a
        // click listener.
        phoneRow.bind(null, getString(R.string.label_phone), userInfo.getPhone(), true);
        wechatRow.bind(null, getString(R.string.label_wechat_number), userInfo.getWechat_number(), false);
        invitationRow.bind(null, getString(R.string.label_invitation_code), userInfo.getInvitation_code(), false);
        roleRow.bind(null, getString(R.string.label_role), userInfo.getRole_desc(), false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.phone_view://修改手机号
                EditPhoneActivity.start(this, 1, getString(R.string.label_edit_phone));
                break;

            case R.id.logout_btn://退出登录
                logout();
                break;

            default:
        }
    }

    private void logout() {
        // The id is read before clear() empties the cache, so the event still carries the id of
        // the user who logged out.
        long agentId = userInfo.getId();

        CacheManager.getInstance().clear();
        CookieUtils.logout(this);
        // Posted from the click on the main thread, so EventBus runs MAIN-mode subscribers at
        // once, before finishAll closes their screens.
        EventBus.getDefault().post(new LoginStatusEvent(agentId, false));

        // 关闭个人中心所在的首页，重新打开未登录的首页
        ActivityRouter.finishAll();
        // Started after finishAll so the new home screen is not among the activities being closed.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
