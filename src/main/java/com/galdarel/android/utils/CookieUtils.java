/*
 * Keeps login cookies in two places: the OkGo cookie store used by HTTP requests to the cms and
 * cps hosts, and the WebView CookieManager for the shared parent domain. setLoginCookies writes
 * one name and value to all three targets and logout removes them from all, so native requests and
 * web pages see the same session.
 */
package com.galdarel.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lzy.okgo.OkGo;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieUtils {

    @SuppressWarnings("deprecation")
    public static void syncCookie(Context ctx, String data) {
        try {
            // CookieSyncManager must exist before its getInstance is called below; sync then
            // pushes the change to persistent storage on older Android versions.
            CookieSyncManager.createInstance(ctx);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // The leading dot makes the cookie apply to the domain and its subdomains, so in the
            // WebView it covers both hosts.
            cookieManager.setCookie(".mall.example", data);
            CookieSyncManager.getInstance().sync();

            LogUtils.logCookie(ctx, cookieManager.getCookie(".mall.example"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCmsCookie (String key, String value) {
        HttpUrl url = HttpUrl.parse("http://cms.mall.example/");
        Cookie cookie = new Cookie.Builder()
                .name(key)
                .value(value)
                .domain(url.host())
                .build();

        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(url, cookie);
    }

    public static void setCpsCookie (String key, String value) {
        HttpUrl url = HttpUrl.parse("http://cps.mall.example/");
        Cookie cookie = new Cookie.Builder()
                .name(key)
                .value(value)
                .domain(url.host())
                .build();

        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(url, cookie);
    }

    public static void clearCmsCookies() {
        HttpUrl url = HttpUrl.parse("http://cms.mall.example/");
        // Removes every stored cookie for this host, not just the login one.
        OkGo.getInstance().getCookieJar().getCookieStore().removeCookie(url);
    }

    public static void clearCpsCookies() {
        HttpUrl url = HttpUrl.parse("http://cps.mall.example/");
        OkGo.getInstance().getCookieJar().getCookieStore().removeCookie(url);
    }

    @SuppressWarnings("deprecation")
    public static void clearAllCookies(Context ctx) {
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void setLoginCookies(Context context, String key, String value) {
        // A null or empty value writes nothing and leaves any earlier cookies in place.
        if (!TextUtils.isEmpty(value)) {
            CookieUtils.setCmsCookie(key, value);
            CookieUtils.setCpsCookie(key, value);

            CookieUtils.syncCookie(context, key + "=" + value);
        }
    }

    public static void logout(Context context) {
        CookieUtils.clearCmsCookies();
        CookieUtils.clearCpsCookies();
        CookieUtils.clearAllCookies(context);
    }
}
