/*
 * Routes in-app navigation: banners, newsletters and push messages are mapped by their type code
 * onto an item detail screen, a web page, a text message screen or the login screen. Web page
 * links are built from a cms base URL plus the model's url. When a UserInfoModel is given, the
 * user's id and pid are added as query parameters, and every such link ends with platform=android.
 * A static list of pushed activities lets finishAll close them all in one call.
 */
package com.galdarel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.message.MessageTextActivity;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.common.enums.MsgTypeEnum;
import com.galdarel.android.model.BannerModel;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityRouter {

    /**
     * Shared by all callers and never trimmed one entry at a time; references stay here until
     * clearStack or finishAll empties the list.
     */
    private static List<Activity> activityStack = new ArrayList<>();

    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Activities already finishing are skipped so finish is not called on them twice; the list is
     * then emptied so a later call starts from nothing.
     */
    public static void finishAll() {
        if (activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            clearStack();
        }
    }

    public static void clearStack() {
        if (activityStack.size() > 0)
            activityStack.clear();
    }

    public static void openBanner(Context context, BannerModel banner, UserInfoModel userInfo) {
        // Type codes other than 1 to 4 fall through to default and open nothing.
        switch (banner.getBanner_type()) {
            case 1:
                // For this type the banner url holds the numeric item id, e.g. "12345" opens item
                // 12345; a non-numeric url makes Long.parseLong throw NumberFormatException.
                ItemDetailActivity.start(context, Long.parseLong(banner.getUrl()), banner.getTitle(), "0", banner.getShop_type());
                break;
            case 2:
                // With a user, agent_id and cms_pid are added to the link; without one the same
                // page opens with only the activity and platform parameters.
                if (userInfo != null) {
                    WebviewActivity.start(context,
                            banner.getTitle(),
                            "http://cms.mall.example/searchGoods.html?activity="
                                    + banner.getUrl() + "&agent_id="
                                    + userInfo.getId() + "&cms_pid="
                                    + userInfo.getPid() + "&platform=android");
                } else {
                    WebviewActivity.start(context,
                            banner.getTitle(),
                            "http://cms.mall.example/searchGoods.html?activity="
                                    + banner.getUrl() + "&platform=android");
                }
                break;
            case 3:
                if (userInfo != null) {
                    WebviewActivity.start(context,
                            banner.getTitle(),
                            "http://cms.mall.example/" + banner.getUrl()
                                    + "?agent_id=" + userInfo.getId() + "&cms_pid="
                                    + userInfo.getPid() + "&platform=android");
                } else {
                    WebviewActivity.start(context,
                            banner.getTitle(),
                            "http://cms.mall.example/" + banner.getUrl() + "?platform=android");
                }
                break;
            case 4:
                // This type needs a user. With one it opens the common activity page, with the pid
                // appended directly after the banner url and the title and picture URL encoded by
                // Uri.encode; without one the login screen opens instead.
                if (userInfo != null) {
                    WebviewActivity.start(context,
                            banner.getTitle(),
                            "http://cms.mall.example/agent/view/activity/common.html?url="
                                    + banner.getUrl() + userInfo.getPid()
                                    + "&nowake=1&title=" + Uri.encode(banner.getTitle())
                                    + "&pic_url=" + Uri.encode(banner.getPic_url()) + "&platform=android");
                } else {
                    SimpleLoginWxActivity.start(context);
                }
                break;
            default:
                break;
        }
    }

    public static void openNewsletter(Context context, NewsletterModel newsletter, UserInfoModel userInfo) {
        switch (newsletter.getType()) {
            case 1:
                // The item id and shop type come from the query string of the newsletter url, e.g.
                // "...?id=42&shop_type=1" opens item 42 with shop type "1".
                ItemDetailActivity.start(context, parseItemId(newsletter.getUrl()), newsletter.getDescription(), "0", parseShopType(newsletter.getUrl()));
                break;
            case 2:
                if (userInfo != null) {
                    WebviewActivity.start(context, newsletter.getDescription(), "http://cms.mall.example/agent/view/activity/common.html?url="
                            + newsletter.getUrl() + userInfo.getPid() + "&nowake=1&title=" +
                            Uri.encode(newsletter.getDescription()) +
                            "&pic_url=" + Uri.encode(newsletter.getPic_url()) + "&platform=android");
                } else {
                    SimpleLoginWxActivity.start(context);
                }
                break;
            case 3:
                ItemDetailActivity.start(context, parseItemId(newsletter.getUrl()), newsletter.getDescription(), "0", parseShopType(newsletter.getUrl()));
                break;
            case 4:
                if (userInfo != null) {
                    // In this branch agent_id carries the user's pid, not the id.
                    WebviewActivity.start(context, newsletter.getDescription(), "http://cms.mall.example/cms/activity/jd/venue?url="
                            + newsletter.getUrl()
                            + "&agent_id=" + userInfo.getPid() + "&platform=android");
                } else {
                    WebviewActivity.start(context, newsletter.getDescription(), "http://cms.mall.example/cms/activity/jd/venue?url="
                            + newsletter.getUrl() + "&platform=android");
                }
                break;
            case 5:
                if (userInfo != null) {
                    // The separator depends on whether the url already has a query: "p.html?a=1"
                    // becomes "p.html?a=1&agent_id=..." while "p.html" becomes
                    // "p.html?agent_id=...".
                    String url = (newsletter.getUrl().indexOf("?") != -1) ?
                            newsletter.getUrl()
                                    + "&agent_id=" + userInfo.getId()
                                    + "&cms_pid=" + userInfo.getPid() + "&platform=android"
                            : newsletter.getUrl()
                            + "?agent_id=" + userInfo.getId()
                            + "&cms_pid=" + userInfo.getPid() + "&platform=android";
                    WebviewActivity.start(context, newsletter.getDescription(), url);
                } else {
                    String url = (newsletter.getUrl().indexOf("?") != -1) ? newsletter.getUrl() + "&platform=android"
                            : newsletter.getUrl() + "?platform=android";
                    WebviewActivity.start(context, newsletter.getDescription(), url);
                }
                break;
            default:
                break;
        }
    }

    public static long parseItemId(String url) {
        // Reads the "id" entry of the parsed query; if it is absent or not numeric, Long.parseLong
        // throws NumberFormatException.
        return Long.parseLong(CommonUtils.parseQuery(url).get("id"));
    }

    public static String parseShopType(String url) {
        // Returns the shop_type entry of the parsed query as text, without converting it.
        return CommonUtils.parseQuery(url).get("shop_type");
    }

    public static void openMessage(Context context, String msgType, String msgContent, String title) {
        // Only H5 and TEXT start anything; every other message type is ignored.
        switch (MsgTypeEnum.getByValue(msgType)) {
            case H5:
                Intent intent = new Intent(context, WebviewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity,
                // such as one handling a push.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // For H5 messages msgContent is the page URL to load.
                intent.putExtra("BUNDLE_URL", msgContent);
                intent.putExtra("BUNDLE_URL_TITLE", title);
                context.startActivity(intent);
                break;
            case TEXT:
                Intent textIntent = new Intent(context, MessageTextActivity.class);
                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // For TEXT messages msgContent is the body itself, passed under a different key
                // than the H5 URL.
                textIntent.putExtra("BUNDLE_DATA", msgContent);
                textIntent.putExtra("BUNDLE_URL_TITLE", title);
                context.startActivity(textIntent);
                break;
        }
    }

}
