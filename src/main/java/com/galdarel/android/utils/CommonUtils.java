/*
 * Static helpers for unit and screen size conversion, version checks, network and keyboard
 * handling, cache and storage folders, file copy and delete, clipboard, storage permission, price
 * and image url formatting, url query parsing, and login binding. The path helpers build on each
 * other: each getter passes its folder through ensureDir, which creates it and returns it with a
 * trailing slash, so a file name can be appended straight away. The cache, copy and login helpers
 * take their context from GaldaRelApplication.getInstance() rather than from a parameter.
 */
package com.galdarel.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galdarel.android.GaldaRelApplication;
import com.galdarel.android.R;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * Request code passed to requestPermissions by checkStoragePermission, so an Activity can
     * match it in its permission result callback.
     */
    public static final int REQUEST_CODE_PERMISSION = 111;

    /**
     * Folder name created both under shared external storage and under the public pictures folder.
     */
    private static final String APP_DIR = "GaldaRel";

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so positive values round to
     * the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns null when no WindowManager service is obtained. Otherwise it fills a new Point from
     * the default display.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * An unknown package gives an empty string instead of an exception.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted numeric versions: true when cur is at least min, or when min is empty.
     */
    public static boolean isVersionSupported(String cur, String min) {
        if (TextUtils.isEmpty(min)) {
            return true;
        }
        // An empty cur with a non-empty min counts as unsupported.
        if (TextUtils.isEmpty(cur)) {
            return false;
        }
        // split drops trailing empty parts, so "1.2." splits like "1.2".
        String[] curParts = cur.split("\\.");
        String[] minParts = min.split("\\.");
        // Shorter versions are padded with 0, so "2.0" against "2.0.0" returns true. The first
        // differing part decides: "1.10" against "1.9" gives 10 > 9, so true.
        for (int i = 0; i < Math.max(curParts.length, minParts.length); i++) {
            int c = i < curParts.length ? parseInt(curParts[i]) : 0;
            int m = i < minParts.length ? parseInt(minParts[i]) : 0;
            if (c != m) {
                return c > m;
            }
        }
        return true;
    }

    /**
     * Trims, then parses. A part that is not a number, or is too large for an int, counts as 0, so
     * "1.b" compares like "1.0".
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null context counts as not debuggable. Otherwise the FLAG_DEBUGGABLE bit of the
     * application flags decides.
     */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Reports connected only when an active network exists and reports isConnected; a missing
     * ConnectivityManager counts as offline. The toast shows only for an offline result, and only
     * when toast is true.
     */
    public static boolean isNetworkAvailable(Context context, boolean toast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && toast) {
            ToastUtils.show(context, R.string.toast_network_unavailable);
        }
        return available;
    }

    /**
     * Does nothing when either the view or the input method service is null. Otherwise the
     * keyboard is hidden using the view's window token.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Creates the folder and any parents when it is not yet a directory, without checking whether
     * mkdirs succeeded. It returns the path with a slash appended if missing, so "a/b" becomes
     * "a/b/".
     */
    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * Prefers the app's external cache folder and falls back to the internal cache folder when
     * getExternalCacheDir returns null, as it does when external storage is unavailable.
     */
    private static File getCacheRoot() {
        Context context = GaldaRelApplication.getInstance();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getCachePath() {
        return ensureDir(getCacheRoot().getAbsolutePath() + "/");
    }

    /**
     * Runs ensureDir on the cache root first and then on the poster subfolder, so both exist after
     * each call.
     */
    public static String getPosterCachePath() {
        return ensureDir(getCachePath() + "poster/");
    }

    /**
     * APP_DIR at the root of shared external storage, which getDownloadDir builds on.
     */
    public static String getStorageDir() {
        return ensureDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR + "/");
    }

    public static String getDownloadDir() {
        return ensureDir(getStorageDir() + "download/");
    }

    /**
     * APP_DIR inside the public pictures folder, separate from getStorageDir.
     */
    public static String getSaveDir() {
        return ensureDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + APP_DIR + "/");
    }

    /**
     * An empty or null path returns false without touching the disk. Otherwise it returns
     * File.delete, which is false for a missing file or a non-empty directory.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).delete();
    }

    /**
     * A null list is ignored and each delete result is dropped, so a failed delete goes
     * unreported.
     */
    public static void deleteFiles(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                deleteFile(path);
            }
        }
    }

    /**
     * Copies src to dst; with scan the media scanner is told of the new file, so it shows in the
     * gallery.
     */
    public static boolean copyFile(String src, String dst, boolean scan) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // Only a regular file is copied. A missing source or a directory returns false before dst
        // is touched.
        if (!srcFile.isFile()) {
            return false;
        }
        // Creates the parent folders of dst first, since FileOutputStream fails when they are
        // missing.
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            // Copies in 8 KB chunks until read returns -1 at end of file. Only len bytes of each
            // chunk are written, because the last read may not fill the buffer.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any exception while opening or copying returns false. The finally block still closes
            // both streams before that return completes.
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // The scan broadcast is sent only after a successful copy, since a failed copy has already
        // returned.
        if (scan) {
            GaldaRelApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
        }
        return true;
    }

    /**
     * Errors on close are printed, not thrown, so a failure closing the input still lets the
     * output be closed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg". With no slash,
     * lastIndexOf is -1 and the whole path comes back; a path ending in a slash gives an empty
     * string.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated and decodeFile returns null.
        // The sizes land in outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file leaves the sizes not positive, which gives null rather
        // than a zero Point.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Sets the primary clip as plain text labelled "text". With no clipboard service nothing is
     * copied and no toast shows.
     */
    public static void copyText(Context context, String text, boolean toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            if (toast) {
                ToastUtils.show(context, R.string.toast_copy_success);
            }
        }
    }

    /**
     * True when the storage permissions are granted. Otherwise, with request and an Activity, they
     * are asked for.
     */
    public static boolean checkStoragePermission(Context context, boolean request) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        // Every permission must be granted; one denied permission makes the result false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // A request is made only from an Activity context. The return value reflects the state
        // before the request, so a call that requests returns false and the answer arrives later
        // through the permission result.
        if (!granted && request && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE_PERMISSION);
        }
        return granted;
    }

    /**
     * Two decimals, e.g. 99 gives "99.00"; null gives "0.00".
     */
    public static String formatPrice(BigDecimal price) {
        if (price == null) {
            price = BigDecimal.ZERO;
        }
        // ROUND_HALF_UP turns 1.005 into "1.01" and 1.004 into "1.00", and toPlainString keeps the
        // text free of exponent notation.
        return price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Asks the image server for a w x h copy of quality 0..1; an empty url is returned as it is.
     */
    public static String resizeImageUrl(String url, int width, int height, float quality) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Appends with & when the url already has a query, else with ?. For "a.jpg", 200, 100 and
        // 0.8 the result is "a.jpg?x-oss-process=image/resize,w_200,h_100/quality,q_80", since 0.8
        // * 100 rounds to 80.
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width + ",h_" + height
                + "/quality,q_" + Math.round(quality * 100);
    }

    /**
     * Full quality: 1 becomes q_100.
     */
    public static String resizeImageUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height, 1f);
    }

    /**
     * The decoded query parameters of the url.
     */
    public static Map<String, String> parseQuery(String url) {
        // The map is never null; an empty url gives an empty map.
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Uri.getQueryParameter returns the first decoded value, so a repeated name keeps only its
        // first value. A non-hierarchical url makes getQueryParameterNames throw
        // UnsupportedOperationException.
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * Logs the user in: caches the user and union id, sets the login cookies and tells the app.
     */
    public static void saveUserInfo(UserInfoModel userInfo, String unionId) {
        // userInfo must not be null, since its id is read for the cookie and the event. The cache
        // is written before the event is posted, so it already holds the new user when the event
        // goes out.
        CacheManager.getInstance().saveUserInfo(userInfo);
        CacheManager.getInstance().saveUnionId(unionId);
        // The cookie is set with the application context, unlike bindUserInfo, which uses the
        // given Activity. No push alias is set here.
        CookieUtils.setLoginCookies(GaldaRelApplication.getInstance(), "agent_id", String.valueOf(userInfo.getId()));
        EventBus.getDefault().post(new LoginStatusEvent(userInfo.getId(), true));
    }

    /**
     * Applies the login cookies and the push alias of a cached user again.
     */
    public static void bindUserInfo(Activity activity, UserInfoModel userInfo) {
        // A null user makes this a no-op.
        if (userInfo == null) {
            return;
        }
        CookieUtils.setLoginCookies(activity, "agent_id", String.valueOf(userInfo.getId()));
        // Registers the user id as the push alias of type "agent_id". The callback ignores the
        // outcome, so a failed alias is not reported.
        PushAgent.getInstance(activity).setAlias(String.valueOf(userInfo.getId()), "agent_id", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
    }
}
