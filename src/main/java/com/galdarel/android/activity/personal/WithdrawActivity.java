/*
 * Shows a withdrawal screen. It fetches the user's balance totals, then the saved withdrawal
 * accounts, fills in the labels and inputs, and posts a withdrawal request. Control runs onCreate
 * → initView → loadWithdrawInfo → loadAccounts → showData → addTextWatchers. The second request
 * starts only from the first one's success, so showData always receives both the totals and the
 * account list. EmptyView switches between the loading, error and content states, and its reload
 * button restarts the chain from loadWithdrawInfo. Clicks on the title, history, help and submit
 * views all come back through onClick.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.TotalModel;
import com.galdarel.android.model.WithdrawAccountModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.view.EmptyView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class WithdrawActivity extends BaseActivity {

    private View titleLeftImage = null;
    /**
     * Covers the screen while the two GET requests run and shows their errors; its reload listener
     * calls loadWithdrawInfo again.
     */
    private EmptyView emptyView = null;

    private TextView historyView = null;
    private TextView withdrawMoneyView = null;
    private TextView lastMonthView = null;
    private TextView noSettleView = null;
    private TextView noRewardView = null;
    /**
     * Made visible in showData, after both requests succeed. Its click opens the tips dialog
     * through onClick.
     */
    private ImageView helpView = null;

    /**
     * The account and name inputs are prefilled from the first saved account or left blank with
     * hints. All three inputs must be non-empty for the submit button to be enabled.
     */
    private EditText alipayInput = null;
    private EditText nameInput = null;
    private EditText moneyInput = null;

    private Button withdrawButton = null;

    /**
     * Launches the screen with a plain intent and no extras; everything shown is loaded from the
     * network using the ids in userInfo.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        initView();
    }

    /**
     * Binds views and listeners before the first load, because the network callbacks write to
     * these fields. The text watchers are added later, in showData.
     */
    private void initView() {
        titleLeftImage = findViewById(R.id.title_left_image);
        emptyView = findViewById(R.id.empty_view);

        historyView = findViewById(R.id.title_history);
        withdrawMoneyView = findViewById(R.id.withdraw_money);
        helpView = findViewById(R.id.help_view);
        lastMonthView = findViewById(R.id.last_month);
        noSettleView = findViewById(R.id.no_settle);
        noRewardView = findViewById(R.id.no_reward);

        alipayInput = findViewById(R.id.alipay_input);
        nameInput = findViewById(R.id.name_input);
        moneyInput = findViewById(R.id.money_input);
        // Numeric keyboard with a decimal point, so amounts like 12.50 can be typed; the value is
        // still sent as the raw text.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        withdrawButton = findViewById(R.id.withdraw_btn);

        // All four click listeners go to this activity's onClick, which dispatches on the view id.
        titleLeftImage.setOnClickListener(this);
        historyView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadWithdrawInfo();
            }
        });

        loadWithdrawInfo();
    }

    /**
     * Each watcher reruns updateSubmitButton after any edit. The watchers are added after showData
     * prefills the account fields, so that prefill does not itself call updateSubmitButton. The
     * button state changes only on the first user edit.
     */
    private void addTextWatchers() {
        alipayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Enables the button and swaps in the active background only when all three inputs hold at
     * least one character. For example, account and name filled but amount empty leaves it
     * disabled with the locked background. The amount gets no format or range check here.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(alipayInput.getEditableText()) && !TextUtils.isEmpty(nameInput.getEditableText()) && !TextUtils.isEmpty(moneyInput.getEditableText())) {
            withdrawButton.setEnabled(true);
            withdrawButton.setBackgroundResource(R.drawable.btn_base_shade);
        } else {
            withdrawButton.setEnabled(false);
            withdrawButton.setBackgroundResource(R.drawable.btn_base_lock);
        }
    }

    /**
     * First step of the load chain: shows the loading state and requests the totals for userInfo's
     * id. A null data payload is shown as an error instead of being passed on, because showData
     * reads every total from it.
     */
    private void loadWithdrawInfo() {
        emptyView.showLoading();

        OkGo.<ResponseData<TotalModel>>get(String.format("https://api.service.example/tbk_dev/tbkProtal/getWithdrawAccount/%s", userInfo.getId())).tag(this).execute(new JsonCallback<ResponseData<TotalModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<TotalModel>> response) {
                TotalModel totalModel = response.body().getData();
                if (totalModel != null) {
                    loadAccounts(totalModel);
                } else {
                    emptyView.showErrorRes(R.string.emptyview_error_null);
                }
            }

            @Override
            public void onError(Response<ResponseData<TotalModel>> response) {
                // Network or parse failures show the exception message, and the EmptyView reload
                // button can retry.
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * Second step, run only after the totals arrive. The model is final so that the callback can
     * hand it to showData together with the account list. The URL takes the tbk id first, then the
     * user id.
     */
    private void loadAccounts(final TotalModel model) {
        OkGo.<ResponseData<List<WithdrawAccountModel>>>get(String.format("https://api.service.example/tbk_dev/tbkWithdrawWay/withdrawWayList/%s/%s", userInfo.getTbk_id(), userInfo.getId())).tag(this).execute(new JsonCallback<ResponseData<List<WithdrawAccountModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<List<WithdrawAccountModel>>> response) {
                // Content is shown even when the account list is null; showData handles that case
                // with hints.
                emptyView.showContent();
                showData(model, response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<List<WithdrawAccountModel>>> response) {
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * Posts the user id, the tbk id and the three input texts exactly as typed. A progress dialog
     * is shown during the request, and both callbacks dismiss it before showing the result.
     */
    private void submitWithdraw() {
        showProgressDialog(this);

        OkGo.<ResponseData<String>>post("https://api.service.example/tbk_dev/tbkWithdrawApply/withdrawApply").tag(this)
                .params("agentId", userInfo.getId())
                .params("tbkId", userInfo.getTbk_id())
                .params("withdrawWayAccount", alipayInput.getEditableText().toString())
                .params("withdrawRealname", nameInput.getEditableText().toString())
                .params("withdrawMoney", moneyInput.getEditableText().toString())
                .execute(new JsonCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        // The inputs are not cleared after success; the dialog is the only
                        // feedback.
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Response<ResponseData<String>> response) {
                        dismissProgressDialog();
                        ToastUtils.show(WithdrawActivity.this, response.getException().getMessage());
                    }
                });
    }

    /**
     * Fills the summary labels from the totals and prefills the account from the first saved
     * entry. It then shows the help icon and starts watching the inputs.
     */
    private void showData(TotalModel totalModel, List<WithdrawAccountModel> models) {
        SpannableStringBuilder styledText = new SpannableStringBuilder();
        styledText.append(getString(R.string.label_withdraw_money, totalModel.getWithdraw()));
        // Enlarges the amount to 60 px. The span runs from index 3 up to the first '元' in the
        // formatted label, so label_withdraw_money must put the amount right after a
        // three-character prefix and follow it with that character. For example, in 'abc12.50元'
        // the span covers '12.50'.
        styledText.setSpan(new AbsoluteSizeSpan(60), 3, styledText.toString().indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        withdrawMoneyView.setText(styledText);
        lastMonthView.setText(getString(R.string.label_withdraw_last_month, totalModel.getEstimate_money()));
        noSettleView.setText(getString(R.string.label_withdraw_no, totalModel.getCannotWithdraw()));
        noRewardView.setText(getString(R.string.label_withdraw_reward, totalModel.getBonus_income()));

        // Only the first saved account is used. With a null or empty list the fields stay empty
        // and get hints built from hint_input and the matching field label.
        if (models != null && models.size() > 0) {
            alipayInput.setText(models.get(0).getAccount());
            nameInput.setText(models.get(0).getRealname());
        } else {
            alipayInput.setHint(getString(R.string.hint_input, getString(R.string.label_withdraw_alipay)));
            nameInput.setHint(getString(R.string.hint_input, getString(R.string.label_withdraw_realname)));
        }

        moneyInput.setHint(getString(R.string.hint_input, getString(R.string.label_withdraw_money_ok)));

        helpView.setVisibility(View.VISIBLE);

        addTextWatchers();
    }

    /**
     * Informational dialog; the confirm listener does nothing beyond the default dismissal.
     */
    private void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.label_withdraw_tips);
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.label_withdraw_success);
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Not cancelable, so back presses and outside taps cannot close it. Only the confirm
        // button dismisses it, and the screen stays open afterwards.
        builder.setCancelable(false).create().show();
    }

    /**
     * Ids other than the four registered views fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_history:
                BalanceListActivity.start(this);
                break;
            case R.id.help_view:
                showTipsDialog();
                break;
            case R.id.withdraw_btn:
                submitWithdraw();
                break;
        }
    }

}
