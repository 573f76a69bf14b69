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
            CookieSyncManager.createInstance(ctx);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            cookieManager.setCookie(".mall.example", data);
            CookieSyncManager.getInstance().sync();

            LogUtils.logCookie(ctx, cookieManager.getCookie(".mall.example"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCmsCookie (String key, String value) {
        HttpUrl url = HttpUrl.g("http://cms.mall.example/");
        Cookie cookie = new Cookie.Builder()
                .a(key)
                .b(value)
                .c(url.i())
                .c();

        OkGo.getInstance().e().a().a(url, cookie);
    }

    public static void setCpsCookie (String key, String value) {
        HttpUrl url = HttpUrl.g("http://cps.mall.example/");
        Cookie cookie = new Cookie.Builder()
                .a(key)
                .b(value)
                .c(url.i())
                .c();

        OkGo.getInstance().e().a().a(url, cookie);
    }

    public static void clearCmsCookies() {
        HttpUrl url = HttpUrl.g("http://cms.mall.example/");
        OkGo.getInstance().e().a().c(url);
    }

    public static void clearCpsCookies() {
        HttpUrl url = HttpUrl.g("http://cps.mall.example/");
        OkGo.getInstance().e().a().c(url);
    }

    @SuppressWarnings("deprecation")
    public static void clearAllCookies(Context ctx) {
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void setLoginCookies(Context context, String key, String value) {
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
