/*
 * Lets the user share one item, whose detail arrives as a parcelable extra, as formatted text plus
 * images to several chat and social targets. Most buttons first need a generated promotion image.
 * requestShareLink posts the item data, saves the base64 reply as a local file and keeps its path
 * in shareLink, then runs the action the tapped button asked for, so later taps skip the request.
 * The moments button also downloads the images picked in selectImageView one at a time, compresses
 * them and hands them to WeChatShareUtils together with the text and the promotion image. A
 * progress dialog covers each network step and is closed by the callback that ends that step.
 */
package com.galdarel.android.activity.detail;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.dialog.ShareImageDialogFragment;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.utils.BitmapUtils;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.utils.WeChatShareUtils;
import com.galdarel.android.view.ShareSelectImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {


    /**
     * Template with five %s slots: title, list price, price after coupon, guide text and detail
     * URL. loadDetail formats it once and stores the result back here, so after that the field
     * holds the finished text that every share and copy uses.
     */
    private String shareText = "%s\n【在售价】￥%s\n【券后价】￥%s\n%s\n【领券方式】点击此链接：%s";

    /**
     * Filled from the launching intent in loadDetail; initViews and requestShareLink read it, so
     * they run only once it is non-null.
     */
    private DetailInfoModel detailInfo = null;
    private ShareSelectImageView selectImageView = null;
    private TextView shareInfoText = null;
    private TextView shareButton = null;

    // 微信
    private TextView wxButton = null;

    // 朋友圈
    private TextView momentsButton = null;

    // 分享推广图
    private TextView spreadButton = null;

    // QQ空间
    private TextView qqSpaceButton = null;

    private TextView qqButton = null;

    // 当前需要下载的图片索引
    private int imageIndex = 0;

    // 当前选中的图片
    private List <String> selectedImages = null;
    /**
     * Local files of the images that downloaded; a failed download adds nothing, so this list can
     * be shorter than the selection. It is cleared at the start of each moments share.
     */
    private List <String> cachedPaths = new ArrayList <>();
    /**
     * Output of compressImages, one entry per cached file that compressed without an IOException;
     * passed as-is to shareImagesToMoments.
     */
    private List <String> compressedPaths = new ArrayList <>();

    /**
     * Holds the local path returned by BitmapUtils.saveBase64Image, not a URL. It is empty until the
     * first successful request, and every share button checks it before fetching again.
     */
    private String shareLink = null;
    /**
     * Shared callback for QQ and Qzone shares: result, error and cancel each close the dialog
     * opened in shareWithUmeng and show a toast, while onStart does nothing, so the dialog stays
     * up while the share runs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissProgressDialog();
            ToastUtils.show(ShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissProgressDialog();
            ToastUtils.show(ShareActivity.this, "分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissProgressDialog();
            ToastUtils.show(ShareActivity.this, "分享取消");
        }
    };

    /**
     * Packs the detail under the same key loadDetail reads; if the activity is launched without
     * it, loadDetail shows a toast and finishes at once.
     */
    public static void start(Context context, DetailInfoModel detailInfo) {
        Intent i = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ITEM_DETAIL", detailInfo);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initViews is called from loadDetail, so the views are bound only when the intent carried
        // a detail.
        loadDetail();
    }

    private void initViews() {
        showBackButton();
        setTitleRes(R.string.title_share);
        selectImageView = findViewById(R.id.select_image);
        selectImageView.setImages(detailInfo.getPics());
        shareInfoText = findViewById(R.id.share_info);
        shareInfoText.setText(shareText);
        shareButton = findViewById(R.id.share_button);
        wxButton = findViewById(R.id.share_wx);
        momentsButton = findViewById(R.id.share_moments);
        spreadButton = findViewById(R.id.share_spread);
        qqSpaceButton = findViewById(R.id.share_QQ_space);
        qqButton = findViewById(R.id.share_QQ);
        spreadButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqSpaceButton.setOnClickListener(this);
    }

    /**
     * The title slot uses the short title and falls back to the full title only when the short one
     * is empty; an empty guide text is replaced by arrows.
     */
    private void loadDetail() {
        detailInfo = getIntent().getParcelableExtra("BUNDLE_ITEM_DETAIL");
        if (detailInfo == null) {
            ToastUtils.show(this, R.string.toast_share_info_null);
            // Finishing here skips initViews, so on this path the views stay unbound.
            this.finish();
        } else {
            shareText = String.format(shareText,
                    !TextUtils.isEmpty(detailInfo.getItem_title()) ? detailInfo.getItem_title() : detailInfo.getItem_full_title(),
                    detailInfo.getItem_price(),
                    detailInfo.getItem_discount_price(),
                    TextUtils.isEmpty(detailInfo.getGuide_desc()) ? "↓ ↓ ↓" : detailInfo.getGuide_desc(),
                    detailInfo.getDetail_url());
            initViews();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Codes passed to requestShareLink are 1 chat, 2 promotion image dialog, 3 QQ, 4 Qzone and
        // 5 moments, and its success callback switches on the same numbers. Each branch reuses
        // shareLink when it is set and fetches it otherwise.
        switch (view.getId()) {
            case R.id.share_wx:
                if (TextUtils.isEmpty(shareLink)) {
                    requestShareLink(1);
                } else {
                    shareToWx(shareLink);
                }
                break;
            case R.id.share_moments:
                if (TextUtils.isEmpty(shareLink)) {
                    requestShareLink(5);
                } else {
                    checkAndDownloadImages();
                }
                break;
            case R.id.share_QQ:
                if (TextUtils.isEmpty(shareLink)) {
                    requestShareLink(3);
                } else {
                    shareWithUmeng(3, shareLink);
                }
                break;
            case R.id.share_QQ_space:
                // Qzone copies the text to the clipboard before sharing, whether or not the image
                // still has to be fetched.
                CommonUtils.copyText(this, shareText, true);
                if (TextUtils.isEmpty(shareLink)) {
                    requestShareLink(4);
                } else {
                    shareWithUmeng(4, shareLink);
                }
                break;
            case R.id.share_spread:
                if (TextUtils.isEmpty(shareLink)) {
                    requestShareLink(2);
                } else {
                    showImageDialog(shareLink);
                }
                // The analytics event is sent on every tap, including taps that only start the
                // request.
                MobclickAgent.onEvent(this, "save_spread_image");
                break;
            case R.id.share_button:
                // The plain share button copies the text and needs no image or request.
                CommonUtils.copyText(this, shareText, true);
                break;
            default:
                break;
        }
    }

    /**
     * Any type other than 3 goes to QZONE. shareLink here is a local file path wrapped as a
     * UMImage, and the dialog opened here is closed by shareListener.
     */
    private void shareWithUmeng(int shareType, String shareLink) {
        UMImage image = new UMImage(this, new File(shareLink));
        showProgressDialog(this);
        SHARE_MEDIA shareMedia = shareType == 3 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withMedia(image)
                .withText(shareText)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 检查读写权限,并分享
     */
    private void checkAndDownloadImages() {
        // If the storage check fails, nothing happens. Otherwise a sequential download chain
        // starts at imageIndex, which onImageDownloaded sets back to 0 when a chain ends; with no
        // selected image, no dialog is shown and nothing is shared.
        if (CommonUtils.checkStoragePermission(this, true)) {
            cachedPaths.clear();
            selectedImages = selectImageView.getSelectedImage();
            if (selectedImages != null && selectedImages.size() > 0) {
                showProgressDialog(this);
                downloadImage(selectedImages.get(imageIndex));
            }
        }
    }

    /**
     * 下载图片到本地
     */
    private void downloadImage(String imageUrl) {
        // Each image is saved in the storage directory under a millisecond timestamp name. Success
        // and failure both continue through onImageDownloaded, so one bad URL does not stop the
        // remaining downloads.
        OkGo.<File>get(imageUrl)
                .tag(this)
                .execute(new FileCallback(CommonUtils.getStorageDir(), System.currentTimeMillis() + ".jpg") {
                    @Override
                    public void onSuccess(Response <File> response) {
                        onImageDownloaded(response.body().getAbsolutePath());
                    }

                    @Override
                    public void onError(Response <File> response) {
                        onImageDownloaded(null);
                    }
                });
    }

    /**
     * Example with three selected images where the second fails: the index goes to 1, 2 and then
     * 3, cachedPaths ends with two paths, the index returns to 0 and compression starts. Downloads
     * run one after another, never in parallel.
     */
    private void onImageDownloaded(String localPath) {
        imageIndex++;
        if (!TextUtils.isEmpty(localPath)) {
            cachedPaths.add(localPath);
        }
        if (imageIndex < selectedImages.size()) {
            downloadImage(selectedImages.get(imageIndex));
        } else {
            imageIndex = 0;
            // 开始压缩
            compressImages();
        }
    }

    /**
     * Compresses every cached file. If none succeed, the progress dialog is closed and an error
     * shown instead of calling shareImages.
     */
    private void compressImages() {
        compressedPaths.clear();
        for (String cachePath : cachedPaths) {
            try {
                // Quality 50, written to the goods/ folder under the storage directory; a file
                // that throws IOException is logged and left out.
                File file = new Compressor(this).setQuality(50).setDestinationDirectoryPath(CommonUtils.getStorageDir() + "goods/").compressToFile(new File(cachePath));
                compressedPaths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (compressedPaths != null && compressedPaths.size() > 0) {
            shareImages();
        } else {
            dismissProgressDialog();
            ToastUtils.show(this, R.string.toast_share_image_null);
        }
    }

    /**
     * 分享图片和文字
     */
    private void shareImages() {
        // Closes the dialog opened by checkAndDownloadImages. shareLink is passed along with the
        // compressed images and can be empty when a type 5 request returned no path.
        dismissProgressDialog();
        ToastUtils.show(this, R.string.toast_please_wait);
        WeChatShareUtils.shareImagesToMoments(this, compressedPaths, shareText, shareLink);
    }

    /**
     * 分享到微信
     */
    private void shareToWx(String imagePath) {
        // 复制文字并提示操作说明
        CommonUtils.copyText(this, shareText, false);
        // shareImageToWx receives only the image path, so the text reaches the chat only through
        // the clipboard copy above, which passes false where the other copies pass true.
        ToastUtils.showLong(this, R.string.toast_share_text_help);
        WeChatShareUtils.shareImageToWx(this, imagePath, SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so shares started through ShareAction can report
        // back to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showImageDialog(String imagePath) {
        ShareImageDialogFragment dialog = ShareImageDialogFragment.newInstance(imagePath, shareText);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "ShareImageDialog");
        // commitAllowingStateLoss is used because this can run from a network callback after the
        // activity has saved its state, where commit() would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Storage permission is checked first because the reply is written to a file. The title sent
     * here prefers the full title, the reverse of the share text.
     */
    private void requestShareLink(final int shareType) {
        if (CommonUtils.checkStoragePermission(this, true)) {
            showProgressDialog(this);
            OkGo.<String>post("http://cms.example/cms/item/share")
                    .tag(this)
                    .params("item_title", TextUtils.isEmpty(detailInfo.getItem_full_title()) ? detailInfo.getItem_title() : detailInfo.getItem_full_title())
                    .params("item_price", detailInfo.getItem_price().toString())
                    .params("item_discount_price", detailInfo.getItem_discount_price().toString())
                    .params("coupon_money", CommonUtils.formatPrice(detailInfo.getCouponMoney()))
                    .params("item_pic_url", detailInfo.getItem_pic_url())
                    .params("url", detailInfo.getDetail_url())
                    .params("params", "&share_platform=mobile")
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response <String> response) {
                            // The dialog is closed before dispatch; the chosen action may open its
                            // own.
                            dismissProgressDialog();
                            // saveBase64Image writes the reply body to the storage directory and
                            // returns the local path that becomes shareLink. Types 1 to 4 act only
                            // on a non-empty path and otherwise do nothing; type 5 stores the path
                            // even when it is empty and continues to the moments flow.
                            String path = BitmapUtils.saveBase64Image(CommonUtils.getStorageDir(), ShareActivity.this, response.body(), false);
                            if (shareType == 1 && !TextUtils.isEmpty(path)) {
                                shareLink = path;
                                shareToWx(path);
                            } else if (shareType == 2 && !TextUtils.isEmpty(path)) {
                                shareLink = path;
                                showImageDialog(shareLink);
                            } else if ((shareType == 3 || shareType == 4) && !TextUtils.isEmpty(path)) {
                                shareLink = path;
                                shareWithUmeng(shareType, shareLink);
                            } else if (shareType == 5) {
                                shareLink = path;
                                checkAndDownloadImages();
                            }
                        }

                        @Override
                        public void onError(Response <String> response) {
                            dismissProgressDialog();
                            // The toast appends the exception message to the fixed error text.
                            ToastUtils.show(ShareActivity.this,
                                    getString(R.string.toast_get_spread_error) +
                                            response.getException().getMessage());
                        }
                    });
        }
    }
}
