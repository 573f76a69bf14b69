// Working replacement of OkGo's CacheMode (com.lzy.okgo, not served here): the app asks for no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
