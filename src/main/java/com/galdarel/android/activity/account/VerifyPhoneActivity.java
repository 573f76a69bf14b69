/*
 * Binds a phone number to an account whose identity arrives as a union id and a JSON user-info map
 * in the launching intent. onCreate parses that data, wires the views to this activity's onClick,
 * and watches both inputs so the bind button is enabled only when both are filled. Tapping the
 * code label sends an SMS request and, on success, locks the label for a sixty-second countdown.
 * Tapping bind posts the user-info fields with the phone and code, saves the returned user, and
 * closes the page.
 */
package com.galdarel.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.common.enums.SmsTypeEnum;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

/**
 * After WeChat authorization, this page binds a mobile phone to the account.
 */
public class VerifyPhoneActivity extends BaseActivity {

    /**
     * Read from the intent extra and later passed to CommonUtils.saveUserInfo, separately from the
     * "unionid" entry inside wxUserInfo.
     */
    private String unionId = null;
    /**
     * Parsed from the JSON extra. submitBind reads its "unionid", "openid", "nickname" and
     * "headimgurl" entries.
     */
    private Map<String,Object> wxUserInfo = null;

    private EditText phoneInput = null;
    private EditText codeInput = null;
    private TextView getCodeLabel = null;
    private Button bindButton = null;
    private ImageView backButton = null;

    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Both values travel as string extras under the keys loadIntentData reads, so the two key
     * names must stay in sync. wxUserInfo is expected to be a JSON object text.
     */
    public static void start(Context context, String unionId, String wxUserInfo) {
        Intent starter = new Intent();
        starter.setClass(context, VerifyPhoneActivity.class);
        Bundle args = new Bundle();
        starter.putExtra("BUNDLE_UNIONID", unionId);
        starter.putExtra("BUNDLE_WX_USER_INFO", wxUserInfo);
        starter.putExtras(args);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Intent data and view lookups must come before bindTextWatchers, because the watchers and
        // click handlers use these fields.
        loadIntentData();
        initViews();
        bindTextWatchers();
    }

    /**
     * load the intent data
     */
    private void loadIntentData() {
        unionId = getIntent().getStringExtra("BUNDLE_UNIONID");
        String wxUserInfoJson = getIntent().getStringExtra("BUNDLE_WX_USER_INFO");
        Gson gson = new Gson();
        // The TypeToken keeps the generic Map type for Gson. Under this mapping JSON numbers come
        // back as Double, so values are read through toString.
        wxUserInfo = gson.fromJson(wxUserInfoJson, new TypeToken<Map<String,Object>>() {
        }.getType());
    }

    /**
     * init views about this activity
     */
    private void initViews() {
        phoneInput = findViewById(R.id.input_phone);
        codeInput = findViewById(R.id.input_code);
        getCodeLabel = findViewById(R.id.get_code_label);
        bindButton = findViewById(R.id.bind_btn);
        backButton = findViewById(R.id.title_back);

        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        getCodeLabel.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    /**
     * bind all listeners for the input views
     */
    private void bindTextWatchers() {
        // Only afterTextChanged does work, so the button state is rechecked after every edit to
        // either field.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBindButtonState();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBindButtonState();
            }
        });
    }

    /**
     * update button state, make it can binding
     */
    private void updateBindButtonState() {
        Editable phone = phoneInput.getEditableText();
        Editable code = codeInput.getEditableText();
        // TextUtils.isEmpty checks only for null or zero length, so a single space counts as
        // filled and enables the button.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            bindButton.setEnabled(true);
            bindButton.setBackgroundResource(R.drawable.btn_base_shade);
        } else {
            bindButton.setEnabled(false);
            bindButton.setBackgroundResource(R.drawable.btn_base_lock);
        }
    }

    /**
     * request a check code
     */
    private void requestSmsCode() {
        Editable phoneEditable = phoneInput.getEditableText();
        // The only check before sending is that the phone field is non-empty. The format is not
        // checked here.
        if (TextUtils.isEmpty(phoneEditable)) {
            ToastUtils.show(this, R.string.toast_phone_null);
            return;
        }

        showProgressDialog(this);
        // Uri.encode percent-escapes the phone text, so a value like "+86 1" cannot break the
        // query string. The source parameter comes from SmsTypeEnum.REGISTER.
        GetRequest<ResponseData<String>> getSmsRequest = OkGo.<ResponseData<String>>get(String.format("https://cps.shop.example//tbk_dev/utils/sms?phone=%s&source=%s", Uri.encode(phoneEditable.toString()), SmsTypeEnum.REGISTER.getType())).tag(this);
        getSmsRequest.execute(new JsonCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(Response<ResponseData<String>> response) {
                dismissProgressDialog();
                // The countdown starts only after a successful send, so a failed request leaves
                // the label clickable for an immediate retry.
                startCountdown();
            }

            @Override
            public void onError(Response<ResponseData<String>> response) {
                super.onError(response);
                dismissProgressDialog();
                ToastUtils.show(VerifyPhoneActivity.this, response.getException().getMessage());
            }
        });
    }

    /**
     * update the get label state, start a counter to ensure the request interval.
     */
    private void startCountdown() {
        // Disabling the label is what blocks repeat code requests. Only onFinish turns it back on.
        getCodeLabel.setEnabled(false);
        getCodeLabel.setTextColor(Color.parseColor("#999999"));
        // Sixty seconds in total, ticking once per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 45500 ms shows "45".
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

    /**
     * submit the bind requst, and dismiss this activity
     */
    private void submitBind() {
        showProgressDialog(this);
        // Any missing user-info key is sent as an empty string rather than being left out. The
        // phone and code go in as raw field text.
        PostRequest<ResponseData<UserInfoModel>> request = OkGo.<ResponseData<UserInfoModel>> post("https://cps.shop.example/tbk_dev/app/user/register").tag(this)
                .params("union_id", wxUserInfo.get("unionid") != null ? wxUserInfo.get("unionid").toString() : "")
                .params("open_id", wxUserInfo.get("openid") != null ? wxUserInfo.get("openid").toString() : "")
                .params("nickname", wxUserInfo.get("nickname") != null ? wxUserInfo.get("nickname").toString() : "")
                .params("head_portrait", wxUserInfo.get("headimgurl") != null ? wxUserInfo.get("headimgurl").toString() : "")
                .params("phone", phoneInput.getText().toString())
                .params("check_code", codeInput.getText().toString());
        request.execute(new JsonCallback<ResponseData<UserInfoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                dismissProgressDialog();
                // The returned user data is stored with the intent's unionId, and only then is the
                // page closed.
                CommonUtils.saveUserInfo(response.body().getData(), unionId);
                finish();
            }

            @Override
            public void onError(Response<ResponseData<UserInfoModel>> response) {
                super.onError(response);
                dismissProgressDialog();
                ToastUtils.show(VerifyPhoneActivity.this, response.getException().getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Ids not listed here get only the base-class handling from super.onClick.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bind_btn:
                submitBind();
                break;
            case R.id.get_code_label:
                requestSmsCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating the label after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
