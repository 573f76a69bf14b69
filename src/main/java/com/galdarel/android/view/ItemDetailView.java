/*
 * Shows a detail HTML fragment in a WebView under a 45 dp header row with an icon and a label.
 * setHtml ignores null or empty input. Otherwise it clears earlier content through release and
 * removeAllViews, then builds the header and a new WebView. release loads blank content, clears
 * the WebView's cache, history and form data, detaches it from its parent and destroys it. It can
 * also be called on its own to free the WebView.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.utils.CommonUtils;

public class ItemDetailView extends LinearLayout {

    private Context context = null;
    private WebView webView = null;
    public LinearLayout container;

    public ItemDetailView(Context context) {
        super(context);
        initView(context);
    }

    public ItemDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
    }

    /**
     * Does nothing when no WebView exists, so calling it twice or before setHtml has no effect.
     */
    public void release() {
        //销毁Webview
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            // Clearing the field keeps a later release from touching the destroyed WebView.
            webView = null;
        }
    }

    public void setHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // Each call replaces the earlier header and WebView, which is destroyed first.
        release();
        removeAllViews();
        setVisibility(VISIBLE);
        // Header row: full width, 45 dp tall and white, centering its single text view.
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 45));
        layoutParams.gravity = Gravity.CENTER;
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(tvParams);
        layout.addView(textView);

        textView.setLayoutParams(tvParams);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(R.string.label_item_detail_text);

        // Compound drawables need bounds set by hand. Using the minimum size draws the icon at its
        // natural size, left of the label and 5 dp from the text.
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_xq_xq);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);// 设置左图标
        textView.setCompoundDrawablePadding(CommonUtils.dp2px(context, 5));

        addView(layout);

        webView = new WebView(context);

        //支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Cached resources are used when present, even if expired, before falling back to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");

        // With a null base URL, relative links in the HTML have no base to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        addView(webView);
    }

}
