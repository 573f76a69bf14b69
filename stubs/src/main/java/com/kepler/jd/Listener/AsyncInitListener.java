// Plain stand-in for JD Kepler's AsyncInitListener (com.kepler.jd, a service that can't be reached here): the outcome of KeplerApiManager.asyncInitSdk.
package com.kepler.jd.Listener;

public interface AsyncInitListener {

    void onSuccess();

    void onFailure();
}
