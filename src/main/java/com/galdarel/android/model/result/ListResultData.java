/*
 * Generic wrapper with an int count and a list of T results.
 */
package com.galdarel.android.model.result;

import java.util.List;

public class ListResultData<T> {

    /**
     * count is set apart from results, so it need not equal results.size().
     */
    private int count;
    private List<T> results;

    public ListResultData() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
