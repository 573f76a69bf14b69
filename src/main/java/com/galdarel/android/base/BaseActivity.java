/*
 * Base for the app's screens. Subclasses call super.onCreate first so userInfo holds the cached
 * user, or null when logged out, then setContentView, then the title helpers; the helpers do
 * nothing when the layout lacks their view. The class is its own click listener, so overriding
 * onClick must call super to keep the back arrow working. The progress dialog is created once,
 * reused, and dismissed in onDestroy.
 */
package com.galdarel.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;

/**
 * Loads the cached user in onCreate and offers the title bar helpers (layout_title_bar) and a
 * progress dialog. The title helpers look their views up when called, after setContentView.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read only once, in onCreate; a screen that needs a fresh copy must read the cache again, as
     * PersonalProfileActivity does in onResume.
     */
    protected UserInfoModel userInfo = null;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = CacheManager.getInstance().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }

    public void showBackButton() {
        View backView = findViewById(R.id.title_left_image);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
        }
    }

    public void setLeftImage(int resId) {
        ImageView leftImage = findViewById(R.id.title_left_image);
        if (leftImage != null) {
            leftImage.setImageResource(resId);
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(this);
        }
    }

    public void setTitleText(String title) {
        TextView titleText = findViewById(R.id.title_middle_text);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    public void setRightText(int resId) {
        TextView rightText = findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setText(resId);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
        }
    }

    /**
     * The dialog is built on first use with the given context and reused afterwards; it is not
     * shown once the activity is finishing, since showing a dialog on a closing window can throw.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.label_loading));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
