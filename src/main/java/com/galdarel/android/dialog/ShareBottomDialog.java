/*
 * Shows a bottom sheet of share targets for either a web link or an image, chosen by a share-type
 * int stored in the arguments along with the other share data. Each target button runs the link or
 * image variant for WeChat chat or Moments. The two QQ buttons act only for links, and the copy
 * button is hidden for images. QQ shares go through Umeng's ShareAction, which needs the caller to
 * set a context and a share listener first. Every handled click ends by reporting an analytics
 * event to Umeng with a per-target type label.
 */
package com.galdarel.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.utils.WeChatShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;

public class ShareBottomDialog extends BaseDialogFragment {

    /**
     * Stored in the arguments as a plain int, and the buttons compare shareType with getType().
     * Any other int matches neither branch, so the share buttons then only record the event and
     * dismiss.
     */
    public enum ShareType {
        URL(1), IMAGE(2);

        int type;

        public int getType() {
            return type;
        }

        ShareType(int type) {
            this.type = type;
        }
    }

    private TextView wxButton = null;
    private TextView copyButton = null;
    private TextView momentsButton = null;
    private TextView qqSpaceButton = null;
    private TextView qqButton = null;

    private String url = null;
    private String image = null;
    private String title = null;
    private String desc = null;
    /**
     * Used only by shareToQq, which casts it to ItemDetailActivity; it is set through setContext
     * and not saved in the arguments bundle.
     */
    private Context context;
    /**
     * Callback handed to the Umeng ShareAction; it applies to QQ and QQ zone shares only.
     */
    private UMShareListener shareListener;

    private int shareType;

    /**
     * Every value goes into the arguments bundle, so readArguments can restore it. shareToQq later
     * reads image as a local file path for the thumbnail.
     */
    public static ShareBottomDialog newInstance(String url, String image, String title, String desc, int shareType) {
        ShareBottomDialog fragment = new ShareBottomDialog();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_SHARE_TYPE", shareType);
        args.putString("BUNDLE_SHARE_URL", url);
        args.putString("BUNDLE_SHARE_IMAGE", image);
        args.putString("BUNDLE_SHARE_TITLE", title);
        args.putString("BUNDLE_SHARE_DESC", desc);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_share_bottom_view, container);
        readArguments();
        bindViews(dialogView);
        return dialogView;
    }

    private void readArguments() {
        shareType = getArguments().getInt("BUNDLE_SHARE_TYPE");
        url = getArguments().getString("BUNDLE_SHARE_URL");
        image = getArguments().getString("BUNDLE_SHARE_IMAGE");
        title = getArguments().getString("BUNDLE_SHARE_TITLE");
        desc = getArguments().getString("BUNDLE_SHARE_DESC");
    }

    private void bindViews(View view) {
        wxButton = view.findViewById(R.id.share_wx);
        momentsButton = view.findViewById(R.id.share_moments);
        copyButton = view.findViewById(R.id.share_copy);
        qqSpaceButton = view.findViewById(R.id.share_QQ_space);
        qqButton = view.findViewById(R.id.share_QQ);

        // A tap on the outer view dismisses the sheet.
        RelativeLayout mainView = view.findViewById(R.id.mian_view);
        mainView.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        qqSpaceButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        // The copy button acts only on links, so it is hidden for image shares.
        if (shareType == ShareType.IMAGE.getType()) {
            copyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the title and shows a toast, then shares the link; this method differs from
     * shareUrlToMoments only in the last argument passed to shareWebpageToWx.
     */
    private void shareUrlToWeChat() {
        CommonUtils.copyText(getContext(), title, false);
        ToastUtils.show(getContext(), R.string.toast_copy_item_info);
        WeChatShareUtils.shareWebpageToWx(getContext(), url, image, title, desc, 0);
    }


    private void shareUrlToMoments() {
        CommonUtils.copyText(getContext(), title, false);
        ToastUtils.show(getContext(), R.string.toast_copy_item_info);
        WeChatShareUtils.shareWebpageToWx(getContext(), url, image, title, desc, 1);
    }

    /**
     * Copies the description rather than the title, shows no toast, and sends the image to a chat
     * session.
     */
    private void shareImageToWeChat() {
        CommonUtils.copyText(getContext(), desc, false);
        WeChatShareUtils.shareImageToWx(getContext(), image, SendMessageToWX.Req.WXSceneSession);
    }

    private void shareImageToMoments() {
        CommonUtils.copyText(getContext(), desc, false);
        WeChatShareUtils.shareImageToWx(getContext(), image, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * from == 1 selects QQ and any other value selects QQ zone. Builds a link card with title,
     * description and a thumbnail read from image as a file. The context is cast to
     * ItemDetailActivity, so any other context set through setContext makes the cast throw.
     */
    private void shareToQq(int from) {
        UMImage thumb = new UMImage(getContext(), new File(image));
        SHARE_MEDIA mShareMedia = from == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        UMWeb mUMWeb = new UMWeb(url);
        mUMWeb.setTitle(title);
        mUMWeb.setThumb(thumb);
        mUMWeb.setDescription(desc);
        new ShareAction((ItemDetailActivity) context)
                .setPlatform(mShareMedia)
                .withMedia(mUMWeb)
                .setCallback(shareListener)
                .share();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Filled with a type label only by the four share buttons; the close and copy taps send it
        // empty.
        HashMap<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.share_wx:
                if (shareType == ShareType.IMAGE.getType()) {
                    shareImageToWeChat();
                } else if (shareType == ShareType.URL.getType()) {
                    shareUrlToWeChat();
                }
                params.put("type", "微信");
                dismissAllowingStateLoss();
                break;
            case R.id.share_moments:
                if (shareType == ShareType.IMAGE.getType()) {
                    shareImageToMoments();
                } else if (shareType == ShareType.URL.getType()) {
                    shareUrlToMoments();
                }
                params.put("type", "朋友圈");
                dismissAllowingStateLoss();
                break;
            case R.id.share_QQ:
                // For QQ the share starts before the description is copied, while QQ zone copies
                // first; image shares skip both and only dismiss.
                if (shareType == ShareType.URL.getType()) {
                    shareToQq(1);
                    CommonUtils.copyText(getContext(), desc, true);
                }
                params.put("type", "QQ");
                dismissAllowingStateLoss();
                break;
            case R.id.share_QQ_space:
                if (shareType == ShareType.URL.getType()) {
                    CommonUtils.copyText(getContext(), desc, true);
                    shareToQq(2);
                }
                params.put("type", "QQ空间");
                dismissAllowingStateLoss();
                break;
            case R.id.mian_view:
                dismissAllowingStateLoss();
                break;
            case R.id.share_copy:
                if (shareType == ShareType.URL.getType()) {
                    CommonUtils.copyText(getContext(), url, true);
                }
                dismissAllowingStateLoss();
                break;
        }
        // Runs after the switch for every click, including close and copy, which send an empty
        // params map.
        MobclickAgent.onEvent(getActivity(), getActivity().getResources().getString(R.string.detail_share_fire), params);
    }

}
