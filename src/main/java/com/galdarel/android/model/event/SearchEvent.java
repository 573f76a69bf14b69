/*
 * Carries one search text string, which is null until setSearchText is called. The class has no
 * other behaviour.
 */
package com.galdarel.android.model.event;

public class SearchEvent {

    private String searchText;

    public SearchEvent() {
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
