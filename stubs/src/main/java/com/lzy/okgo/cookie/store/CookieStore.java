// Working replacement of OkGo's CookieStore (com.lzy.okgo, not served here): where CookieJarImpl keeps cookies, by host.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, Cookie cookie);

    List<Cookie> loadCookie(HttpUrl url);

    void removeCookie(HttpUrl url);
}
