// Working replacement of OkGo's SPCookieStore (com.lzy.okgo, not served here): cookies kept per host in SharedPreferences, so they outlive the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps each host's cookies as one JSON array string in the okgo_cookie preferences and rereads
 * that string from SharedPreferences on every save and load, whereas OkGo's SPCookieStore keeps a
 * copy of its cookies in memory, loaded when it is built.
 */
public class SPCookieStore implements CookieStore {

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> cookies = loadCookie(url);
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
        // a cookie that has already expired only deletes the one it replaces
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            cookies.add(cookie);
        }
        JSONArray array = new JSONArray();
        try {
            for (Cookie c : cookies) {
                array.put(new JSONObject()
                        .put("name", c.name())
                        .put("value", c.value())
                        .put("domain", c.domain())
                        .put("path", c.path())
                        .put("expiresAt", c.expiresAt())
                        .put("secure", c.secure())
                        .put("httpOnly", c.httpOnly()));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(url.host(), array.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(url.host(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                if (c.getLong("expiresAt") <= System.currentTimeMillis()) {
                    continue;
                }
                Cookie.Builder builder = new Cookie.Builder()
                        .name(c.getString("name"))
                        .value(c.getString("value"))
                        .domain(c.getString("domain"))
                        .path(c.getString("path"))
                        .expiresAt(c.getLong("expiresAt"));
                if (c.getBoolean("secure")) {
                    builder.secure();
                }
                if (c.getBoolean("httpOnly")) {
                    builder.httpOnly();
                }
                cookies.add(builder.build());
            }
        } catch (JSONException e) {
            // an unreadable entry counts as no cookies
        }
        return cookies;
    }

    @Override
    public synchronized void removeCookie(HttpUrl url) {
        prefs.edit().remove(url.host()).apply();
    }
}
