/*
 * Lets the user fill in and submit the student application, either new or, in edit mode, as a
 * resubmission of one already stored. onCreateView reads the edit flag and binds the views,
 * prefilling them from the stored application in edit mode. It then loads the reason types into a
 * drop-down popup and attaches the click listeners last. Picking a reason records its type and
 * shows or hides the free-text reason field, and the code label requests an SMS code and locks for
 * 60 seconds. The apply button validates the form and posts it with type 1 to the apply or verify
 * endpoint, posting an ApplyEvent on success.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseFragment;
import com.galdarel.android.common.enums.SmsTypeEnum;
import com.galdarel.android.model.ApplyModel;
import com.galdarel.android.model.ApplyReason;
import com.galdarel.android.model.Reason;
import com.galdarel.android.model.event.ApplyEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.view.SelectPopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 申请大学生
 */
public class ApplyStudentFragment extends BaseFragment {
    private boolean initialized = true;
    private EditText nameInput = null;
    private EditText schoolInput = null;
    private EditText phoneInput = null;
    private EditText codeInput = null;
    private EditText reasonInput = null;
    private TextView getCodeLabel = null;
    private TextView applyButton = null;
    private TextView reasonText = null;
    private ImageView arrowIcon;
    private RadioGroup sexGroup;
    /**
     * Built in loadReasonTypes from the server list. It opens under the reason label, and its
     * dismissal resets the arrow icon.
     */
    private SelectPopupWindow reasonPopup = null;
    /**
     * Kept so onDestroyView can cancel a running countdown; it is null until a code request
     * succeeds.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Read once in readEditFlag; it decides whether the stored application is prefilled and which
     * endpoint apply posts to.
     */
    private boolean editMode;
    /**
     * Set only by fillForm and sent as id by submitVerify; it stays 0 if the stored application
     * never loads.
     */
    private long applyId;
    /**
     * Type of the reason picked in the popup, sent as apply_type; it keeps 0 if the user never
     * picks one.
     */
    private int reasonType = 0;
    /**
     * The list the popup was built from; the item listener indexes into it by position, so
     * positions match the rows shown.
     */
    List<Reason> reasons;

    /**
     * Stores the flag under BUNDLE_EDIT for readEditFlag; without these arguments getArguments is
     * null and readEditFlag would fail.
     */
    public static ApplyStudentFragment newInstance(boolean editMode) {
        ApplyStudentFragment fragment = new ApplyStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_EDIT", editMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apply_student, container, false);
        // The flag must be known before bindViews, which uses it to decide whether to load the
        // stored application.
        readEditFlag();
        bindViews(root);
        // The load is asynchronous, so the reason label can be tapped before the popup exists;
        // onClick checks for that.
        loadReasonTypes();
        bindClickListeners();
        return root;
    }

    private void readEditFlag() {
        Bundle bundle = getArguments();
        editMode = bundle.getBoolean("BUNDLE_EDIT", false);
    }

    private void bindViews(View root) {
        nameInput = root.findViewById(R.id.name_input);
        schoolInput = root.findViewById(R.id.school_input);
        phoneInput = root.findViewById(R.id.phone_input);
        codeInput = root.findViewById(R.id.code_input);
        reasonInput = root.findViewById(R.id.reason_input);
        getCodeLabel = root.findViewById(R.id.get_code_label);
        applyButton = root.findViewById(R.id.apply);
        reasonText = root.findViewById(R.id.reason_cause_text);
        sexGroup = root.findViewById(R.id.sex_rg);
        arrowIcon = root.findViewById(R.id.arrow_Iv);

        nameInput.setHint(getString(R.string.hint_input, getString(R.string.label_apply_name)));
        schoolInput.setHint(getString(R.string.hint_input, getString(R.string.label_apply_school)));
        phoneInput.setHint(getString(R.string.hint_input_phone));
        codeInput.setHint(getString(R.string.hint_input_code));

        // Prefill starts only after every view is bound, because fillForm writes into them when
        // the response arrives.
        if (editMode) {
            loadApplyDetail();
        }
    }

    private void bindClickListeners() {
        applyButton.setOnClickListener(this);
        getCodeLabel.setOnClickListener(this);
        reasonText.setOnClickListener(this);
    }

    private void loadReasonTypes() {
        OkGo.<ApplyReason>get("http://api.example/tbk_dev/agent/apply/type").tag(this)
                .execute(new JsonCallback<ApplyReason>() {
                    @Override
                    public void onSuccess(Response<ApplyReason> response) {
                        ApplyReason model = response.body();
                        reasons = model.getData();
                        // The popup shows the list just received, and its item listener reads the
                        // same list by the clicked position.
                        reasonPopup = new SelectPopupWindow<Reason>(getActivity(), reasons, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The label shows the chosen reason's description; validateForm
                                // and submitVerify later compare this label text with 其他.
                                reasonText.setText(reasons.get(position).getDescription());
                                // Dismissing also fires the dismiss listener below, which restores
                                // the closed arrow icon.
                                reasonPopup.dismiss();
                                reasonType = reasons.get(position).getType();
                                // Type 0 shows the free-text reason field and every other type
                                // hides it; hidden text is kept and is still sent by submitApply.
                                if(reasonType == 0){
                                    reasonInput.setVisibility(View.VISIBLE);
                                }else{
                                    reasonInput.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Restores the closed arrow whenever the popup closes, whether by a pick
                        // or by tapping outside it.
                        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                arrowIcon.setImageResource(R.mipmap.ic_next_step);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<ApplyReason> response) {
                        // On failure the popup is never created, so tapping the reason label does
                        // nothing for the life of this view.
                        ToastUtils.show(getContext(), response.getException().getMessage());
                    }
                });
    }

    private void submitApply() {
        showProgressDialog(getContext());
        OkGo.<ResponseData<String>>post("https://api.example/tbk_dev/agent/apply").tag(this)
                .params("agent_id", userInfo.getId())
                .params("type", 1)
                .params("real_name", nameInput.getEditableText().toString())
                .params("college", schoolInput.getEditableText().toString())
                .params("apply_type", reasonType)
                .params("gender", sexGroup.getCheckedRadioButtonId() == sexGroup.getChildAt(0).getId() ? 1 : 2)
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

    private void submitVerify() {
        showProgressDialog(getContext());
        OkGo.<ResponseData<String>>post("https://api.example/tbk_dev/agent/apply/verify").tag(this)
                .params("id", applyId)
                .params("agent_id", userInfo.getId())
                .params("type", 1)
                .params("real_name", nameInput.getEditableText().toString())
                .params("college", schoolInput.getEditableText().toString())
                .params("apply_type", reasonType)
                .params("gender", sexGroup.getCheckedRadioButtonId() == sexGroup.getChildAt(0).getId() ? 1 : 2)
                .params("phone", phoneInput.getEditableText().toString())
                .params("check_code", codeInput.getEditableText().toString())
                .params("description", reasonText.getText().toString().equals("其他")
                        ? reasonInput.getEditableText().toString()
                        : reasonText.getText().toString())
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

    private void reserved() {
    }

    private void requestSmsCode() {
        // Only emptiness is checked, untrimmed; the number is URI-encoded before it goes into the
        // query.
        if (!TextUtils.isEmpty(phoneInput.getEditableText())) {
            showProgressDialog(getContext());
            OkGo.<ResponseData<String>>get(
                    String.format("https://api.example//tbk_dev/utils/sms?phone=%s&source=%s",
                            Uri.encode(phoneInput.getEditableText().toString()), SmsTypeEnum.APPLY.getType())).tag(this)
                    .execute(new JsonCallback<ResponseData<String>>() {
                        @Override
                        public void onSuccess(Response<ResponseData<String>> response) {
                            dismissProgressDialog();
                            // The countdown starts only after success, so a failed request leaves
                            // the label clickable for a retry.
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

    private void loadApplyDetail() {
        showProgressDialog(getContext());
        OkGo.<ResponseData<ApplyModel>>get(
                String.format("http://api.example/tbk_dev/agent/apply/detail?agent_id=%s", userInfo.getId())).tag(this)
                .execute(new JsonCallback<ResponseData<ApplyModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ApplyModel>> response) {
                        dismissProgressDialog();
                        ApplyModel model = response.body().getData();
                        // A success with no data leaves the form empty, and applyId keeps its
                        // previous value.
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
        schoolInput.setText(model.getCollege());
        // Gender 1 checks the group's first child and any other value checks the second, so the
        // layout order of the buttons decides which is which.
        sexGroup.check(sexGroup.getChildAt(model.getGender() == 1 ? 0 : 1).getId());
        // Only the free-text description is restored; the reason label and reasonType keep their
        // defaults.
        reasonInput.setText(model.getDescription());
    }

    private void startCountdown() {
        // The colour is not changed here, yet onFinish still sets it to #333333.
        getCodeLabel.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 45200 ms left shows (45)后重发.
                getCodeLabel.setText("(" + millisUntilFinished / 1000 + ")后重发");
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
     * All checks run before the result is returned, so at most one toast appears; trimming makes
     * blank text count as empty.
     */
    private boolean validateForm() {
        boolean isFill = true;
        if (TextUtils.isEmpty(nameInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(schoolInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(phoneInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        if (TextUtils.isEmpty(codeInput.getEditableText().toString().trim())) {
            isFill = false;
        }

        // The free-text reason is required only when the picked reason's label is exactly 其他;
        // otherwise its content is not checked.
        if (reasonText.getText().toString().equals("其他")) {
            if (TextUtils.isEmpty(reasonInput.getEditableText().toString().trim())) {
                isFill = false;
            }
        }

        if (!isFill) {
            ToastUtils.show(getContext(), R.string.toast_perfect_information);
        }
        return isFill;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_label: {
                requestSmsCode();
                break;
            }

            case R.id.apply: {
                // Nothing is sent unless validation passes; the flag then picks between a new
                // application and a resubmission.
                if (validateForm()) {
                    if (editMode) {
                        submitVerify();
                    } else {
                        submitApply();
                    }
                }
                break;
            }

            case R.id.reason_cause_text: {
                // the popup only exists once the reason types have loaded
                if (reasonPopup != null) {
                    // Matching widths makes the drop-down as wide as the label it opens under; the
                    // arrow switches to the open icon until the dismiss listener resets it.
                    reasonPopup.setWidth(reasonText.getWidth());
                    reasonPopup.showAsDropDown(reasonText);
                    arrowIcon.setImageResource(R.mipmap.btn_drdo);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending ticks from writing into the label after its view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
