/*
 * Wraps the application's shared WeChat API handle to check that WeChat is installed, start an
 * authorization login, and share either one image or one web link with a thumbnail. Both
 * single-share methods follow one path: validate the local image file, decode and shrink it to a
 * 120x120 thumbnail, refuse to send if the thumbnail is 32 KB or more, then hand a request to the
 * shared API and record an analytics event for the chosen scene. Multi-image sharing to the
 * timeline does not use the SDK request. It builds an explicit send-multiple intent with image
 * URIs and starts the WeChat share screen directly.
 */
package com.galdarel.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galdarel.android.GaldaRelApplication;
import com.galdarel.android.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeChatShareUtils {
    /**
     * Returns true when WeChat is installed; otherwise it shows a toast and returns false, so
     * callers can guard any share call with it.
     */
    public static boolean checkWxInstalled(Context context) {
        IWXAPI wxApi = GaldaRelApplication.getWxApi();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(context, context.getString(R.string.toast_not_find_wx_app));
            return false;
        }
        return true;
    }

    /**
     * 请求微信授权登录
     */
    public static void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds gives each authorization request its own state value.
        req.state = String.valueOf(System.currentTimeMillis());
        IWXAPI wxApi = GaldaRelApplication.getWxApi();
        wxApi.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param scene    0为会话，1为朋友圈
     */
    public static void shareImageToWx(Context context, String imgPath, int scene) {
        // An empty path gets a toast, but a path that is not an existing regular file makes the
        // method return silently with no feedback.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.show(context, R.string.toast_share_image_null);
        } else {
            File file = new File(imgPath);
            if (file.exists() && file.isFile()) {
                WXImageObject imgObj = new WXImageObject();
                // The full image is passed by path, while the message itself carries only the
                // small thumbnail built below.
                imgObj.setImagePath(imgPath);

                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imgObj;

                Bitmap bmp = null;
                try {
                    // Decoding is bounded to about 130x130 to keep memory low; a failed decode
                    // leaves bmp null and the method ends without sending or toasting.
                    bmp = BitmapUtils.decodeFileScaled(imgPath, 130.0F, 130.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bmp != null) {
                    // Scaling to exactly 120x120 does not keep the aspect ratio, so a non-square
                    // image is stretched in the thumbnail.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    // The source bitmap is recycled as soon as the scaled copy exists and must not
                    // be touched after this line.
                    bmp.recycle();
                    wxMediaMessage.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);
                    // Integer division sets the limit: a 32,767-byte thumbnail gives 31 and is
                    // sent, while 32,768 bytes gives 32 and only shows the error toast.
                    if (wxMediaMessage.thumbData.length / 1024 < 32) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The type prefix plus the current time labels the request with a
                        // transaction id.
                        req.transaction = "img" + System.currentTimeMillis();
                        req.message = wxMediaMessage;
                        req.scene = scene;
                        IWXAPI wxApi = GaldaRelApplication.getWxApi();
                        wxApi.sendReq(req);
                    } else {
                        ToastUtils.show(context, R.string.toast_share_wx_img_error);
                    }

                    // The analytics event is recorded whenever a thumbnail was decoded, including
                    // when the size check blocked the send; scene values other than session and
                    // timeline record nothing.
                    if (scene == SendMessageToWX.Req.WXSceneSession) {
                        MobclickAgent.onEvent(context, "share_wx");
                    } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                        MobclickAgent.onEvent(context, "share_moments");
                    }
                }
            }
        }
    }

    /**
     * 分享网页
     */
    public static void shareWebpageToWx(Context context, String webpageUrl, String imgPath,
                                        String title, String description, int scene) {
        // Uses the same checks, thumbnail and size limit as image sharing; the image supplies only
        // the thumbnail, and the link itself travels in the webpage object.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.show(context, R.string.toast_share_image_null);
        } else {
            File file = new File(imgPath);
            if (file.exists() && file.isFile()) {
                WXWebpageObject obj = new WXWebpageObject();
                obj.webpageUrl = webpageUrl;
                WXMediaMessage wxMediaMessage = new WXMediaMessage(obj);
                wxMediaMessage.title = title;
                wxMediaMessage.description = description;
                Bitmap bmp = null;
                try {
                    bmp = BitmapUtils.decodeFileScaled(imgPath, 130.0F, 130.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bmp != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    bmp.recycle();
                    wxMediaMessage.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);
                    if (wxMediaMessage.thumbData.length / 1024 < 32) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = wxMediaMessage;
                        req.scene = scene;
                        IWXAPI wxApi = GaldaRelApplication.getWxApi();
                        wxApi.sendReq(req);
                    } else {
                        ToastUtils.show(context, R.string.toast_share_wx_img_error);
                    }

                    if (scene == SendMessageToWX.Req.WXSceneSession) {
                        MobclickAgent.onEvent(context, "share_wx");
                    } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                        MobclickAgent.onEvent(context, "share_moments");
                    }
                }
            }
        }
    }

    /**
     * 调用微信的分享图片功能（多图分享到朋友圈）
     */
    public static void shareImagesToMoments(Context context, List<String> imagePathList, String
            description, String extraImg) {
        // A null or empty list does nothing at all.
        if (imagePathList != null && imagePathList.size() > 0) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            // NEW_TASK lets the share screen start from a non-Activity context.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ArrayList<Uri> imageUris = new ArrayList<>();
            for (int i = 0; i < imagePathList.size(); i++) {
                File file = new File(imagePathList.get(i));
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // 先插入系统媒体库，使用返回的 content:// Uri
                            imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage
                                    (context.getContentResolver(), imagePathList.get(i), null,
                                            null)));
                        } catch (Exception e) {
                            // A failed insertion makes the parse throw; that image is skipped and
                            // the loop continues with the next path.
                            e.printStackTrace();
                        }
                    } else {
                        imageUris.add(Uri.fromFile(file));
                    }
                }
            }
            try {
                // The extra image is inserted into the media store on every API level and put at
                // index 0, so it is shown first; if insertion fails the list goes on without it.
                imageUris.add(0, Uri.parse(MediaStore.Images.Media.insertImage
                        (context.getContentResolver(), extraImg, null, null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The intent is started only if at least one image Uri was collected.
            if (imageUris.size() == 0) {
                return;
            }
            // The caption travels in this custom extra key, alongside the standard stream list.
            share.putExtra("Kdescription", description);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            share.setType("image/*");
            // The explicit component targets the timeline share screen of package com.tencent.mm;
            // if that activity is absent, startActivity throws ActivityNotFoundException.
            share.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui" +
                    ".tools.ShareToTimeLineUI"));
            context.startActivity(share);
        }
    }
}
