/*
 * Binds or changes the user's phone number in two requests. requestSmsCode asks the server to text
 * a code to the entered number and starts a 60-second cooldown on the get-code label. submitPhone
 * then posts the number, the code and the cached user's id, stores the returned user in
 * CacheManager and closes. A BaseActivity progress dialog covers each request and is dismissed in
 * both callbacks. With type 0 the title-bar back arrow is hidden.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.common.enums.SmsTypeEnum;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 绑定/修改手机号（type 0 为强制绑定，不显示返回）
 */
public class EditPhoneActivity extends BaseActivity {

    private EditText phoneInput = null;
    private EditText codeInput = null;
    private TextView getCodeLabel = null;

    /**
     * Kept so onDestroy can cancel it; otherwise ticks would keep updating the label after the
     * screen is gone.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Type 0 means forced binding without a back arrow, and any other value shows one, as
     * PersonalProfileActivity does with 1; title becomes the title-bar text.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, EditPhoneActivity.class);
        intent.putExtra("BUNDLE_TYPE", type);
        intent.putExtra("BUNDLE_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);

        // A missing type defaults to 0, so a launch without extras is treated as forced binding.
        if (getIntent().getIntExtra("BUNDLE_TYPE", 0) != 0) {
            showBackButton();
        } else {
            findViewById(R.id.title_left_image).setVisibility(View.GONE);
        }
        setTitleText(getIntent().getStringExtra("BUNDLE_TITLE"));

        phoneInput = findViewById(R.id.input_phone);
        codeInput = findViewById(R.id.input_code);
        getCodeLabel = findViewById(R.id.get_code_label);

        getCodeLabel.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.get_code_label:
                requestSmsCode();
                break;
            case R.id.submit_btn:
                submitPhone();
                break;
            default:
        }
    }

    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.toast_phone_null);
            return;
        }

        showProgressDialog(this);
        OkGo.<ResponseData<String>>get(String.format("https://cps.shop.example//tbk_dev/utils/sms?phone=%s&source=%s", phone, SmsTypeEnum.BIND_PHONE.getType()))
                .tag(this)
                .execute(new JsonCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the label clickable for a retry.
                        startCountdown();
                    }

                    @Override
                    public void onError(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        ToastUtils.show(EditPhoneActivity.this, response.getException().getMessage());
                    }
                });
    }

    private void startCountdown() {
        // Disabling the label blocks repeat requests during the countdown; onFinish re-enables it
        // and restores its text and color.
        getCodeLabel.setEnabled(false);
        getCodeLabel.setTextColor(Color.parseColor("#999999"));
        // Sixty seconds in one-second ticks; the label shows whole seconds left by integer
        // division, so a tick at 45 300 ms left shows 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeLabel.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeLabel.setText(R.string.button_get_code);
                getCodeLabel.setEnabled(true);
                getCodeLabel.setTextColor(Color.parseColor("#333333"));
            }
        };
        countDownTimer.start();
    }

    private void submitPhone() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // A request is sent only when both fields are non-empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.toast_phone_code_null);
            return;
        }

        showProgressDialog(this);
        OkGo.<ResponseData<UserInfoModel>>post("https://cps.store.example/tbk_dev/app/user/phone")
                .tag(this)
                .params("agent_id", String.valueOf(userInfo.getId()))
                .params("phone", phone)
                .params("check_code", code)
                .execute(new JsonCallback<ResponseData<UserInfoModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                        dismissProgressDialog();
                        // The returned user replaces the cached one; PersonalProfileActivity
                        // re-reads the cache in onResume and so shows the new number.
                        CacheManager.getInstance().saveUserInfo(response.body().getData());
                        ToastUtils.show(EditPhoneActivity.this, R.string.toast_phone_saved);
                        finish();
                    }

                    @Override
                    public void onError(Response<ResponseData<UserInfoModel>> response) {
                        dismissProgressDialog();
                        ToastUtils.show(EditPhoneActivity.this, response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null unless a code request succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
