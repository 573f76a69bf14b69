/*
 * Shows a dialog with no title bar that holds one promotional image, described by an AlertModel
 * passed in the fragment arguments. onCreateView reads the model before binding views, because
 * bindViews sizes the image from the model's dimensions. Tapping the image opens its redirect URL
 * in WebviewActivity when one is set, then dismisses the dialog.
 */
package com.galdarel.android.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarel.android.R;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.model.AlertModel;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AlertDialogFragment extends BaseDialogFragment {

    private ImageView alertImage = null;

    private AlertModel alertModel = null;

    public static AlertDialogFragment newInstance(AlertModel alertModel) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", alertModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_alert, container);
        // Must run before bindViews, which reads the width and height stored in alertModel.
        readArguments();
        bindViews(dialogView);
        return dialogView;
    }

    private void readArguments() {
        alertModel = getArguments().getParcelable("BUNDLE_DATA");
    }

    private void bindViews(View view) {
        alertImage = view.findViewById(R.id.alert_image);
        alertImage.setOnClickListener(this);
        Point point = CommonUtils.getScreenSize(getContext());
        if (point != null) {
            int padding = CommonUtils.dp2px(getContext(), 100);
            // The image is made the screen width minus 100dp wide, with a height that keeps its
            // aspect ratio. Example: on a 1080px screen where 100dp is 300px, width is 780, and a
            // 600x400 image gives 780*400/600 = 520. The multiplication comes before the division,
            // so integer truncation happens only once.
            int width = point.x - padding;
            int height = width * alertModel.getImage_height() / (alertModel.getImage_width());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alertImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            alertImage.setLayoutParams(layoutParams);
            // Glide decodes at 70% of the model's stated pixel size, e.g. 600x400 becomes 420x280,
            // apart from the on-screen size set above.
            RequestOptions options = new RequestOptions()
                    .override((int) (alertModel.getImage_width() * 0.7), (int) (alertModel.getImage_height() * 0.7));
            Glide.with(getContext()).load(alertModel.getImage_url()).apply(options).into(alertImage);
            alertImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.alert_image:
                // The dialog is dismissed whether or not a redirect URL is present.
                if (!TextUtils.isEmpty(alertModel.getRedirect_url())) {
                    WebviewActivity.start(getActivity(), getString(R.string.label_activity), alertModel.getRedirect_url());
                }
                dismissAllowingStateLoss();
                break;
        }
    }
}
