/*
 * Wraps a list of Reason items under data, which stays null until setData is called.
 */
package com.galdarel.android.model;

import java.util.List;

public class ApplyReason {

    private List<Reason> data;

    public ApplyReason() {
    }

    public List<Reason> getData() {
        return data;
    }

    public void setData(List<Reason> data) {
        this.data = data;
    }
}
