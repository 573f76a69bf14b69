// Working replacement of Tray's AppPreferences (net.grandcentrix.tray, not served here): the app-wide key-value store, kept in SharedPreferences.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Plain SharedPreferences in this process, unlike Tray, which stores through a
        // ContentProvider that other processes share.
        prefs = context.getApplicationContext().getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) throws ItemNotFoundException {
        if (!prefs.contains(key)) {
            throw new ItemNotFoundException(key);
        }
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }
}
