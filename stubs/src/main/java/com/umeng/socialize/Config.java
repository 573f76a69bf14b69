// Plain stand-in for Umeng share's Config (com.umeng.socialize, a service that can't be reached here): its debug switch.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
