// Working replacement of OkGo's HttpHeaders (com.lzy.okgo, not served here): headers to send, in the order given.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        // OkHttp refuses a header without value, so such a header is left out.
        if (value != null) {
            values.put(key, value);
        }
    }

    public Map<String, String> toMap() {
        return values;
    }
}
