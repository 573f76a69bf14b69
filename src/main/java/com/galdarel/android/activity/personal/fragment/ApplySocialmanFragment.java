/*
 * Lets the user fill in and submit the social-man application, either as a new application or, in
 * edit mode, as a resubmission of one already stored. onCreateView reads the edit flag from the
 * arguments and binds the views. In edit mode it then fetches the stored application to prefill
 * the form. The code label requests an SMS code and then locks itself for a 60 second countdown.
 * The apply button validates every field and posts the form with type 2 to the apply or verify
 * endpoint, chosen by the flag, and posts an ApplyEvent on the default EventBus when the server
 * accepts it.
 */
package com.galdarel.android.activity.personal.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.common.enums.SmsTypeEnum;
import com.galdarel.android.model.ApplyModel;
import com.galdarel.android.model.event.ApplyEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/***
 * 申请社交达人
 */
public class ApplySocialmanFragment extends BaseFragment {

    private EditText nameInput = null;
    private EditText cityInput = null;
    private EditText workInput = null;
    private EditText phoneInput = null;
    private EditText codeInput = null;
    private EditText reasonInput = null;
    private TextView getCodeLabel = null;
    private TextView applyButton = null;
    private RadioButton manRadio = null;
    private RadioButton womenRadio = null;

    /**
     * Kept so onDestroyView can cancel a running countdown; it stays null until the first
     * successful code request.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Read once in readEditFlag; it decides whether the stored application is loaded and whether
     * apply calls submitVerify or submitApply.
     */
    private boolean editMode;
    /**
     * Id of the stored application, set only by fillForm and sent by submitVerify as id; it stays
     * 0 if the detail load fails or returns no data.
     */
    private long applyId;

    /**
     * Stores the flag under BUNDLE_EDIT, where readEditFlag looks for it; a fragment created
     * without these arguments leaves getArguments null, and readEditFlag would fail.
     */
    public static ApplySocialmanFragment newInstance(boolean editMode) {
        ApplySocialmanFragment fragment = new ApplySocialmanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_EDIT", editMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apply_socialman, container, false);
        // The flag must be read before bindViews, because bindViews decides from it whether to
        // load the stored application.
        readEditFlag();
        bindViews(root);
        return root;
    }

    private void readEditFlag() {
        Bundle bundle = getArguments();
        editMode = bundle.getBoolean("BUNDLE_EDIT", false);
    }

    private void bindViews(View root) {
        nameInput = root.findViewById(R.id.name_input);
        cityInput = root.findViewById(R.id.city_input);
        workInput = root.findViewById(R.id.work_input);
        phoneInput = root.findViewById(R.id.phone_input);
        codeInput = root.findViewById(R.id.code_input);
        reasonInput = root.findViewById(R.id.reason_input);
        getCodeLabel = root.findViewById(R.id.get_code_label);
        applyButton = root.findViewById(R.id.apply);
        manRadio = root.findViewById(R.id.sex_select_man);
        womenRadio = root.findViewById(R.id.sex_select_women);
        // One format string is filled with each field's label, so the three hints differ only in
        // the label they name.
        nameInput.setHint(getString(R.string.hint_input, getString(R.string.label_apply_name)));
        cityInput.setHint(getString(R.string.hint_input, getString(R.string.label_apply_city)));
        workInput.setHint(getString(R.string.hint_input, getString(R.string.label_apply_work)));
        phoneInput.setHint(getString(R.string.hint_input_phone));
        codeInput.setHint(getString(R.string.hint_input_code));

        applyButton.setOnClickListener(this);
        getCodeLabel.setOnClickListener(this);

        // Loading comes last so that fillForm, which runs when the response arrives, finds every
        // view already bound.
        if (editMode) {
            loadApplyDetail();
        }
    }

    private void loadApplyDetail() {
        showProgressDialog(getContext());
        OkGo.<ResponseData<ApplyModel>>get(
                String.format("http://api.example/tbk_dev/agent/apply/detail?agent_id=%s", userInfo.getId())).tag(this)
                .execute(new JsonCallback<ResponseData<ApplyModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ApplyModel>> response) {
                        dismissProgressDialog();
                        // A success with no data leaves the form empty but editable, and applyId
                        // keeps its previous value.
                        ApplyModel model = response.body().getData();
                        if (model != null) {
                            fillForm(model);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseData<ApplyModel>> response) {
                        dismissProgressDialog();
                        ToastUtils.show(getContext(), response.getException().getMessage());
                    }
                });
    }

    private void fillForm(ApplyModel model) {
        applyId = model.getId();
        nameInput.setText(model.getReal_name());
        cityInput.setText(model.getAddress());
        // Gender 1 checks the man button; any other value, including 0, checks the women button.
        if (model.getGender() == 1) {
            manRadio.setChecked(true);
        } else {
            womenRadio.setChecked(true);
        }
        workInput.setText(model.getOccupation());
        reasonInput.setText(model.getDescription());
    }

    private void requestSmsCode() {
        // Only emptiness is checked here, without trimming, so a phone made only of spaces is
        // still sent; the number is URI-encoded before it goes into the query.
        if (!TextUtils.isEmpty(phoneInput.getEditableText())) {
            showProgressDialog(getContext());
            OkGo.<ResponseData<String>>get(
                    String.format("https://api.example//tbk_dev/utils/sms?phone=%s&source=%s",
                            Uri.encode(phoneInput.getEditableText().toString()), SmsTypeEnum.APPLY.getType())).tag(this)
                    .execute(new JsonCallback<ResponseData<String>>() {
                        @Override
                        public void onSuccess(Response<ResponseData<String>> response) {
                            dismissProgressDialog();
                            // The countdown starts only after the server accepted the request, so
                            // a failed request leaves the label clickable for a retry.
                            startCountdown();
                        }

                        @Override
                        public void onError(Response<ResponseData<String>> response) {
                            super.onError(response);
                            dismissProgressDialog();
                            ToastUtils.show(getContext(), response.getException().getMessage());
                        }
                    });
        } else {
            ToastUtils.show(getContext(), R.string.toast_phone_null);
        }
    }

    private void startCountdown() {
        // Disabling the label blocks repeat requests while the timer runs; the grey colour marks
        // it as inactive until onFinish restores both.
        getCodeLabel.setEnabled(false);
        getCodeLabel.setTextColor(Color.parseColor("#999999"));
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 59400 ms shows 59. The label updates
                // about once per 1000 ms tick.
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

    private void submitApply() {
        showProgressDialog(getContext());
        // Fields are sent as typed, untrimmed; validateForm has already required each to hold
        // non-blank text.
        OkGo.<ResponseData<String>>post("https://api.example/tbk_dev/agent/apply").tag(this)
                .params("agent_id", userInfo.getId())
                .params("type", 2)
                .params("real_name", nameInput.getEditableText().toString())
                .params("address", cityInput.getEditableText().toString())
                .params("gender", manRadio.isChecked()? 1:2)
                .params("occupation", workInput.getEditableText().toString())
                .params("phone", phoneInput.getEditableText().toString())
                .params("check_code", codeInput.getEditableText().toString())
                .params("description", reasonInput.getEditableText().toString())
                .execute(new JsonCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        // On success the fragment does not change its own screen; it only
                        // announces the result through this event.
                        EventBus.getDefault().post(new ApplyEvent());
                    }

                    @Override
                    public void onError(Response<ResponseData<String>> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        ToastUtils.show(getContext(), response.getException().getMessage());
                    }
                });
    }

    private void submitVerify() {
        showProgressDialog(getContext());
        // Same fields as submitApply, plus the id of the stored application that fillForm
        // recorded.
        OkGo.<ResponseData<String>>post("https://api.example/tbk_dev/agent/apply/verify").tag(this)
                .params("id", applyId)
                .params("agent_id", userInfo.getId())
                .params("type", 2)
                .params("real_name", nameInput.getEditableText().toString())
                .params("address", cityInput.getEditableText().toString())
                .params("gender", manRadio.isChecked()? 1:2)
                .params("occupation", workInput.getEditableText().toString())
                .params("phone", phoneInput.getEditableText().toString())
                .params("check_code", codeInput.getEditableText().toString())
                .params("description", reasonInput.getEditableText().toString())
                .execute(new JsonCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        EventBus.getDefault().post(new ApplyEvent());
                    }

                    @Override
                    public void onError(Response<ResponseData<String>> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        ToastUtils.show(getContext(), response.getException().getMessage());
                    }
                });
    }

    /**
     * Every field is checked without stopping at the first gap, so at most one toast appears; text
     * is trimmed first, so blanks count as empty.
     */
    private boolean validateForm() {
        boolean isFill = true;
        if (TextUtils.isEmpty(nameInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(cityInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(workInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(phoneInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(codeInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(reasonInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (!isFill) {
            ToastUtils.show(getContext(), R.string.toast_perfect_information);
        }
        return isFill;
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then this switch handles this fragment's own two
        // clickable views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_label: {
                requestSmsCode();
                break;
            }

            case R.id.apply: {
                // Nothing is sent unless every field passes; the flag then picks between creating
                // a new application and resubmitting the stored one.
                if (validateForm()) {
                    if (editMode) {
                        submitVerify();
                    } else {
                        submitApply();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending ticks from writing into the label after its view is gone; null
        // means no countdown was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
