/*
 * Previews a local image and lets the user send it to WeChat chat or Moments, or save a copy, with
 * the image path and a description passed in the arguments. onCreateView reads the arguments,
 * binds the views and only then loads the preview, since loadImage needs both imagePath and
 * imageView. Each share copies the description, shows a centred toast and hands the path to
 * WeChatShareUtils. Only the close button dismisses; the share and save buttons leave the dialog
 * open.
 */
package com.galdarel.android.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.utils.WeChatShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class ShareImageDialogFragment extends BaseDialogFragment {

    private TextView wxButton = null;
    private TextView momentsButton = null;
    private TextView saveButton = null;
    private ImageView closeImage = null;
    private ImageView imageView = null;

    /**
     * Local file path: it is measured by getImageSize, loaded as the preview and copied when
     * saving.
     */
    private String imagePath = null;
    private String description = null;

    public static ShareImageDialogFragment newInstance(String imagePath, String description) {
        ShareImageDialogFragment fragment = new ShareImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_SHARE_IMAGE", imagePath);
        args.putString("BUNDLE_SHARE_DESC", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_share_image, container);
        readArguments();
        bindViews(dialogView);
        loadImage();
        return dialogView;
    }

    private void readArguments() {
        imagePath = getArguments().getString("BUNDLE_SHARE_IMAGE");
        description = getArguments().getString("BUNDLE_SHARE_DESC");
    }


    /**
     * Decodes at 70% of the file's pixel size, e.g. 1000x1500 loads as 700x1050. When getImageSize
     * returns null, no preview is loaded.
     */
    private void loadImage() {
        Point point = CommonUtils.getImageSize(imagePath);
        if (point != null) {
            RequestOptions options = new RequestOptions()
                    .override((int) (point.x * 0.7), (int) (point.y * 0.7));
            Glide.with(getContext()).load(imagePath).apply(options).into(imageView);
        }
    }


    private void bindViews(View view) {
        wxButton = view.findViewById(R.id.share_wx);
        momentsButton = view.findViewById(R.id.share_moments);
        saveButton = view.findViewById(R.id.share_save);
        closeImage = view.findViewById(R.id.close_image);
        imageView = view.findViewById(R.id.image_view);
        wxButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Same steps as shareImageToMoments, differing only in the session scene passed to WeChat.
     */
    private void shareImageToWeChat() {
        CommonUtils.copyText(getContext(), description, false);
        ToastUtils.showCenterToast(getContext(), R.string.toast_copy_item_info);
        WeChatShareUtils.shareImageToWx(getContext(), imagePath, SendMessageToWX.Req.WXSceneSession);
    }


    private void shareImageToMoments() {
        CommonUtils.copyText(getContext(), description, false);
        ToastUtils.showCenterToast(getContext(), R.string.toast_copy_item_info);
        WeChatShareUtils.shareImageToWx(getContext(), imagePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_wx:
                shareImageToWeChat();
                break;
            case R.id.share_moments:
                shareImageToMoments();
                break;
            case R.id.share_save:
                ToastUtils.show(getContext(), R.string.toast_save_image);
                // The toast is shown before the copy starts. The file name is the current
                // millisecond time plus .jpg, whatever the source format, appended directly to
                // getSaveDir(), so that path must already end in a separator.
                CommonUtils.copyFile(imagePath, CommonUtils.getSaveDir() + System.currentTimeMillis() + ".jpg", true);
                break;
            case R.id.close_image:
                dismissAllowingStateLoss();
                break;
        }
    }
}
