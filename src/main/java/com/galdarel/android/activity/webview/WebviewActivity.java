/*
 * Shows a web page in an embedded WebView, using the title and URL passed in the launching Intent,
 * and adds app behaviour on top of it. onCreate reads the two extras, then setupWebView configures
 * the view. It also installs a client that sends non-http links to other apps and detail-page
 * links to ItemDetailActivity, and a long-press handler that turns a pressed image into a shared
 * file. Image sharing runs through handleImageUrl, then either downloadImage for network images or
 * inline base64 decoding, then shareImage, which compresses the file and opens the share dialog.
 * The title-bar refresh button reloads the page, back walks the WebView history first, and
 * onDestroy tears the WebView down.
 */
package com.galdarel.android.activity.webview;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarel.android.R;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.dialog.ShareBottomDialog;
import com.galdarel.android.utils.BitmapUtils;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.LogUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.view.EmptyView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 自定义H5页面
 */
public class WebviewActivity extends BaseActivity {
    /**
     * Both values come only from the Intent extras; if either is empty the page is never set up.
     */
    private String title = null;
    private String url = null;

    /**
     * Switches to the loading state when a page starts and to the content when it finishes.
     */
    private EmptyView emptyView = null;
    /**
     * Null until setupWebView runs with both extras present; the back and destroy handlers test
     * for null.
     */
    private WebView webView = null;

    /**
     * These extra keys must match the ones readIntentExtras reads back; title and url must both be
     * non-empty or the activity only shows a toast.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_URL_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Must run before setupWebView, which decides from title and url whether to build the page
        // at all.
        readIntentExtras();
        setupWebView();
    }

    /***
     * 读取外部跳转过来携带的参数
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra("BUNDLE_URL_TITLE");
        url = getIntent().getStringExtra("BUNDLE_URL");
    }

    /***
     * 如果加载的URL有任何相关的参数，请直接添加至url中，然后再运用loadUrl进行加载
     */
    private void setupWebView() {
        showBackButton();

        // Both values are required; with either one missing, no view is looked up and only a toast
        // is shown.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            setRightText(R.string.title_refresh);
            setTitleText(title);

            emptyView = findViewById(R.id.empty_view);
            webView = findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Serves a cached copy whenever one exists, even an expired one, and goes to the
            // network only when there is none.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // File access stays on for the WebView itself, but pages loaded from file URLs cannot
            // read other files or other origins.
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
            LogUtils.debug(this, url);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // There are three cases. A URL without the custom scheme marker that does not
                    // start with http, such as tel:123, is handed to another app and consumed. A
                    // marker URL containing detailPage opens the native detail screen. Everything
                    // else, including plain http(s) links and marker URLs without detailPage,
                    // falls to the default handling and loads in this WebView.
                    if (!url.contains("bacaomei://")) {
                        if (!url.startsWith("http")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No installed app handles this scheme, so the page stays as it is.
                            }
                            return true;
                        }
                    } else {
                        if (url.contains("detailPage")) {
                            // The query must carry item_title and a numeric item_id, since
                            // Long.parseLong throws otherwise; share_type and shop_type are passed
                            // on as found.
                            Map<String, String> params = CommonUtils.parseQuery(url);
                            String itemTitle = "";
                            try {
                                // Every ASCII percent sign is swapped for the full-width one
                                // before decoding, so URLDecoder sees no escape sequences and
                                // cannot fail on a stray %; it then only turns + into spaces.
                                itemTitle = URLDecoder.decode(params.get("item_title").replaceAll("%", "％"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            ItemDetailActivity.start(WebviewActivity.this, Long.parseLong(params.get("item_id")), itemTitle, params.get("share_type"), params.get("shop_type"));
                            return true;
                        }
                    }
                    // The default returns false, so the WebView loads the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    emptyView.showLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    emptyView.showContent();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Errors are only logged; the empty view keeps whatever state onPageStarted or
                    // onPageFinished last set.
                    LogUtils.warn(WebviewActivity.this, "errorCode:" + errorCode + "," + "description:" + description + "," + "failingUrl:" + failingUrl);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String currentTitle) {
                }
            });
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only plain images and images inside links count; other long presses pass
                    // through untouched.
                    WebView.HitTestResult result = webView.getHitTestResult();
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String imageUrl = result.getExtra();
                        handleImageUrl(imageUrl);
                    }
                    // Returning false leaves the long click unconsumed, so the WebView's own
                    // long-press handling still runs.
                    return false;
                }
            });
        } else {
            ToastUtils.show(this, R.string.toast_param_null);
        }
    }

    /***
     * 判断图片地址是网络路径还是base64内容
     * @param imageUrl
     */
    private void handleImageUrl(String imageUrl) {
        // Network images are downloaded first, and inline data URIs are decoded locally; for
        // example, data:image/png;base64,XYZ keeps only XYZ, the part after the first comma. Any
        // other form is ignored.
        if (imageUrl.startsWith("http")) {
            downloadImage(imageUrl);
        } else {
            if (imageUrl.startsWith("data:image/")) {
                String base64 = imageUrl.substring(imageUrl.indexOf(",") + 1, imageUrl.length());
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // Saved as PNG in the cache directory; sharing happens only when a path comes
                // back.
                String saveFilePath = BitmapUtils.saveBitmap(CommonUtils.getCachePath(), bitmap, Bitmap.CompressFormat.PNG, null);
                if (!TextUtils.isEmpty(saveFilePath)) {
                    shareImage(saveFilePath);
                }
            }
        }
    }

    /***
     * 网络图片下载，并使用分享弹窗分享出去
     * @param imageUrl
     */
    private void downloadImage(final String imageUrl) {
        // The progress dialog is dismissed on both success and error, so every request closes it.
        showProgressDialog(this);
        OkGo.<File>get(imageUrl)
                .tag(this)
                .execute(new FileCallback(CommonUtils.getCachePath(), System.nanoTime() + ".png") {

                    @Override
                    public void onSuccess(Response<File> response) {
                        dismissProgressDialog();
                        shareImage(response.body().getAbsolutePath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        dismissProgressDialog();
                        ToastUtils.show(WebviewActivity.this, response.getException().getMessage());
                    }
                });
    }

    /***
     * 分享出来
     * @param filepath
     */
    private void shareImage(String filepath) {
        try {
            // Compresses at quality 60 into the webview subfolder of the cache; the compressed
            // copy, not the given file, is what gets shared.
            File file = new Compressor(WebviewActivity.this)
                    .setQuality(60)
                    .setDestinationDirectoryPath(CommonUtils.getCachePath() + "webview/")
                    .compressToFile(new File(filepath));
            CommonUtils.deleteFile(filepath);
            // The page title is used for both text arguments of the share dialog.
            ShareBottomDialog dialog = ShareBottomDialog.newInstance(null, file.getAbsolutePath(), title, title, ShareBottomDialog.ShareType.IMAGE.getType());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialog, "ShareBottomDialog");
            // Allows committing after the activity state is saved, since this can run from a
            // network callback that arrives late.
            transaction.commitAllowingStateLoss();
        } catch (IOException e) {
            e.printStackTrace();
            // A compression failure shows a toast and no dialog.
            ToastUtils.show(WebviewActivity.this, R.string.toast_share_image_null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_right_text:
                webView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Loads an empty page first, then clears cache, history and form data.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is detached from its parent just above before being destroyed; nulling
            // it afterwards keeps the back handler's null check true.
            webView.destroy();
            webView = null;
        }
    }
}
