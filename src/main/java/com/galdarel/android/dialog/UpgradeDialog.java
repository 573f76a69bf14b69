/*
 * Shows an upgrade prompt whose title and text come from a ConfigModel passed in the arguments
 * under "BUNDLE_DATA". onCreateView drops the title bar, inflates the layout, lets bindViews route
 * both buttons to this fragment's onClick, then bindData fills the text and decides whether the
 * close button is shown. The upgrade button calls the listener given to setClickListener when
 * there is one and otherwise opens the config's app download URL.
 */
package com.galdarel.android.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.utils.CommonUtils;

public class UpgradeDialog extends BaseDialogFragment {


    private View.OnClickListener clickListener;

    private TextView titleView;

    private TextView contentView;

    private ImageView closeView;

    /**
     * The config lives in the arguments, so it is available again after the fragment is recreated;
     * onClick reads it from there too.
     */
    public static UpgradeDialog newInstance(ConfigModel configModel){
        UpgradeDialog dialog = new UpgradeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA",configModel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content is set, which is why it comes first.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_upgrade,container);
        bindViews(view);
        bindData();
        return view;
    }

    private void bindData() {
        ConfigModel data = getArguments().getParcelable("BUNDLE_DATA");
        titleView.setText(data.getUpgrade_title());
        contentView.setText(data.getUpgrade_content());
        // When the installed version does not meet the config's minimum version, the close button
        // is removed from the dialog.
        updateCloseVisibility(CommonUtils.getVersionName(getContext()),data.getMinimum_version());

    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.content_tv);
        titleView = view.findViewById(R.id.title_tv);
        Button upgradeBtn = view.findViewById(R.id.upgrade_btn);
        // Both buttons share this fragment as listener; onClick tells them apart by view id.
        upgradeBtn.setOnClickListener(this);
        closeView = view.findViewById(R.id.close_btn);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.upgrade_btn:
                // The listener lives only in this field, not in the arguments, so a dialog recreated
                // after rotation or process restore has none: it opens its config's download page.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    ConfigModel data = getArguments().getParcelable("BUNDLE_DATA");
                    // The URL goes to whatever app handles ACTION_VIEW for it; if none does,
                    // startActivity throws ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getApp_download_url())));
                }
                break;
            case R.id.close_btn:
                // Closes even after the host state has been saved, where dismiss would throw.
                this.dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    // The close button is only shown when the installed version passes the minimum version check
    private void updateCloseVisibility(String curVersion,String minVersion){
        if(!CommonUtils.isVersionSupported(CommonUtils.getVersionName(getContext()),minVersion)){
            // GONE also frees the space the button would take in the layout.
            closeView.setVisibility(View.GONE);
        }else {
            closeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A later call replaces the earlier listener, and passing null brings back the default of
     * opening the download URL.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
