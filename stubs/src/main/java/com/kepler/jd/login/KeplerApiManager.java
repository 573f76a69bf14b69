// Plain stand-in for JD Kepler's KeplerApiManager (com.kepler.jd, a service that can't be reached here): init reports success; no JD app is installed, so openAppWebViewPage reports OpenAppAction_result_NoJDAPP on the main thread.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /**
     * appKey and keySecret are ignored and success always posted, unlike the Kepler SDK, which
     * initialises with them and may report failure.
     */
    public static void asyncInitSdk(Application application, String appKey, String keySecret, final AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, final String url, KeplerAttachParameter parameter, final OpenAppAction action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url);
            }
        });
    }
}
