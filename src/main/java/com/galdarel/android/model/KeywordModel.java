/*
 * Wraps a list of strings under data, which stays null until setData is called.
 */
package com.galdarel.android.model;

import java.util.List;

public class KeywordModel {

    private List<String> data;

    public KeywordModel() {
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
