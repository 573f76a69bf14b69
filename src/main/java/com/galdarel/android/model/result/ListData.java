/*
 * Generic wrapper holding a list of T under listData, which stays null until setListData is
 * called.
 */
package com.galdarel.android.model.result;

import java.util.List;

public class ListData<T> {

    private List<T> listData;

    public ListData() {
    }

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }
}
