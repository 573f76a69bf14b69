// Working replacement of Tray's ItemNotFoundException (net.grandcentrix.tray, not served here): AppPreferences.getString(key) holds no value for the key.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String key) {
        super("no value for " + key);
    }
}
