/*
 * Generic holder that pairs a payload of any type with a long last_id; both are plain get/set with
 * no checks, and last_id is 0 until set.
 */
package com.galdarel.android.model.result;

public class SearchResultData<T> {

    private T content;

    private long last_id;

    public long getLast_id() {
        return last_id;
    }

    public void setLast_id(long last_id) {
        this.last_id = last_id;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
