/*
 * Fills a RecyclerArrayAdapter with one page of a paged response and keeps an EmptyView in step
 * with it. The handleResult overloads dig the list out of whichever wrapper the response data
 * turns out to be, while handleListData and handleListResultData read it from a known type. All of
 * them end in showPage, which applies the refresh, empty and last-page rules. The class holds no
 * per-call state, so the one lazily created instance can serve every caller.
 */
package com.galdarel.android.utils;

import com.galdarel.android.R;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ListResultData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * Puts one page of a paged answer into a list: a refresh clears the list first, an empty first page
 * shows the empty state, and a page shorter than pageSize is the last one (no more loading).
 */
public class ListResultHandler {

    /** emptyMode that shows the no-result panel for an empty first page. */
    public static final int EMPTY_MODE_NO_RESULT = 1;

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static ListResultHandler instance = null;

    public static ListResultHandler getInstance() {
        if (instance == null) {
            instance = new ListResultHandler();
        }
        return instance;
    }

    /**
     * Takes a ResponseData whose data is a SearchResultData (list in content) or a ListData.
     */
    public void handleResult(boolean refresh, ResponseData<?> data, EmptyView emptyView, RecyclerArrayAdapter adapter, int pageSize) {
        // An emptyMode of 0 means an empty first page shows the generic empty label rather than
        // the no-result panel.
        handleResult(refresh, data, emptyView, 0, adapter, pageSize);
    }

    public void handleResult(boolean refresh, ResponseData<?> data, EmptyView emptyView, int emptyMode, RecyclerArrayAdapter adapter, int pageSize) {
        // The list stays null when data is null, when the page is some other type, or when a
        // SearchResultData's content is not a List; showPage treats null as an empty page.
        List<?> list = null;
        Object page = data == null ? null : data.getData();
        if (page instanceof SearchResultData) {
            Object content = ((SearchResultData<?>) page).getContent();
            if (content instanceof List) {
                list = (List<?>) content;
            }
        } else if (page instanceof ListData) {
            list = ((ListData<?>) page).getListData();
        } else if (page instanceof ListResultData) {
            list = ((ListResultData<?>) page).getResults();
        }
        showPage(refresh, list, emptyView, emptyMode, adapter, pageSize);
    }

    public <T> void handleListData(boolean refresh, ResponseData<ListData<T>> data, EmptyView emptyView, RecyclerArrayAdapter<T> adapter, int pageSize) {
        // A null response or a null data object gives a null list, which counts as an empty page.
        List<T> list = data == null || data.getData() == null ? null : data.getData().getListData();
        showPage(refresh, list, emptyView, 0, adapter, pageSize);
    }

    public <T> void handleListResultData(boolean refresh, ResponseData<ListResultData<T>> data, EmptyView emptyView, RecyclerArrayAdapter<T> adapter, int pageSize) {
        List<T> list = data == null || data.getData() == null ? null : data.getData().getResults();
        showPage(refresh, list, emptyView, 0, adapter, pageSize);
    }

    @SuppressWarnings("unchecked")
    private void showPage(boolean refresh, List<?> list, EmptyView emptyView, int emptyMode, RecyclerArrayAdapter adapter, int pageSize) {
        // The adapter is cleared before the emptiness check, so a refresh that returns nothing
        // leaves no stale rows behind the empty state.
        if (refresh) {
            adapter.clear();
        }
        boolean empty = list == null || list.isEmpty();
        // An empty page during load-more (refresh false) skips this branch, so the rows already
        // shown stay visible and loading simply stops.
        if (empty && refresh) {
            if (emptyMode == EMPTY_MODE_NO_RESULT) {
                emptyView.showNoResult();
            } else {
                emptyView.showEmptyRes(R.string.label_empty);
            }
            adapter.stopMore();
            return;
        }
        emptyView.showContent();
        if (!empty) {
            adapter.addAll(list);
        }
        // Example: with pageSize 20, a page of 12 rows stops loading more. A full page of 20
        // leaves loading on, so the next call may come back empty and stop it then. A pageSize of
        // 0 or less never stops on size.
        if (empty || list.size() < pageSize) {
            adapter.stopMore();
        }
    }
}
