// Plain stand-in for JD Kepler's OpenAppAction (com.kepler.jd, a service that can't be reached here): told how opening a page in the JD app goes.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    int OpenAppAction_result_NoJDAPP = 3;

    void onStatus(int status, String url);
}
