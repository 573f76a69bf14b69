/*
 * Base for fragments: userInfo is read once from CacheManager in onCreate, and onClick is empty
 * for subclasses to override. The progress dialog is built on first use with the caller's context,
 * reused on later calls, and dismissed in onDestroyView so it does not stay up after the
 * fragment's view is gone.
 */
package com.galdarel.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galdarel.android.R;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;

/**
 * Loads the cached user in onCreate, before the view is made, and offers a progress dialog.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected UserInfoModel userInfo = null;

    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = CacheManager.getInstance().getUserInfo();
    }

    @Override
    public void onClick(View v) {
    }

    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.label_loading));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps repeated calls from stacking show requests on the same dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }
}
