// Plain stand-in for JD Kepler's KeplerAttachParameter (com.kepler.jd, a service that can't be reached here): extra parameters of an opened page, none given by the app.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
