/*
 * Drives ListResultHandler with hand-built pages against a real EmptyView inflated from
 * fragment_goods_list. The adapter's stopMore override records each call in stopped. A refresh
 * replaces the data, a page as long as the page size keeps loading more, and a shorter or empty
 * later page stops it. An empty first page shows the no-result panel or the empty message; the
 * last test walks EmptyView through loading, error with reload, and content.
 */
package com.galdarel.android.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.result.ListData;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.model.result.SearchResultData;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paging rules of ListResultHandler and the states of EmptyView (fragment_goods_list). */
@RunWith(RobolectricTestRunner.class)
public class ListResultHandlerTest {

    /**
     * The layout's root is an EmptyView; recycler_view, empty_layout and the no-result panel are
     * found inside it by id.
     */
    private EmptyView emptyView;
    private RecyclerArrayAdapter<String> adapter;
    /**
     * Set by the stopMore override; a test resets it by hand when only a later call matters.
     */
    private boolean stopped;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        emptyView = (EmptyView) LayoutInflater.from(activity).inflate(R.layout.fragment_goods_list, null);
        adapter = new RecyclerArrayAdapter<String>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // The tests read only getAllData, so no view holder is built.
                return null;
            }

            @Override
            public void stopMore() {
                stopped = true;
                // Calling super keeps the adapter's own stop-more handling.
                super.stopMore();
            }
        };
    }

    /**
     * Wraps the items as ResponseData around a ListData; calling it with no items gives an empty
     * page.
     */
    private static ResponseData<ListData<String>> page(String... items) {
        ListData<String> list = new ListData<>();
        list.setListData(Arrays.asList(items));
        ResponseData<ListData<String>> data = new ResponseData<>();
        data.setData(list);
        return data;
    }

    private int visibility(int id) {
        return emptyView.findViewById(id).getVisibility();
    }

    private boolean listShown() {
        // Content means the list is visible and the empty panel is gone.
        return visibility(R.id.recycler_view) == View.VISIBLE && visibility(R.id.empty_layout) == View.GONE;
    }

    @Test
    public void refreshClearsAndAFullPageKeepsMoreUntilAShortPage() {
        adapter.add("old");
        // A refresh with two items and page size 2 drops old, and the full page leaves loading
        // more on.
        ListResultHandler.getInstance().handleResult(true, page("a", "b"), emptyView, adapter, 2);
        assertEquals(Arrays.asList("a", "b"), adapter.getAllData());
        assertFalse(stopped);
        assertTrue(listShown());

        // A later page of 1 item against page size 2 is appended and, being short, stops loading
        // more.
        ListResultHandler.getInstance().handleResult(false, page("c"), emptyView, adapter, 2);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getAllData());
        assertTrue(stopped);
    }

    @Test
    public void emptyFirstPageShowsEmptyStateAndEmptyLaterPageStopsMore() {
        SearchResultData<List<String>> search = new SearchResultData<>();
        search.setContent(Arrays.<String>asList());
        ResponseData<SearchResultData<List<String>>> none = new ResponseData<>();
        none.setData(search);
        // This overload takes a search result and the extra argument 1; with empty content it
        // shows the no-result panel instead of the list.
        ListResultHandler.getInstance().handleResult(true, none, emptyView, 1, adapter, 20);
        assertEquals(View.VISIBLE, visibility(R.id.no_result_view));
        assertEquals(View.GONE, visibility(R.id.recycler_view));

        // Another empty first page without the no-result mode: the message, and no no-result panel.
        ListResultHandler.getInstance().handleListData(true, page(), emptyView, adapter, 20);
        assertEquals(View.GONE, visibility(R.id.no_result_view));
        // The expected message is R.string.label_empty, read through the view's own context.
        assertEquals(emptyView.getContext().getString(R.string.label_empty), ((TextView) emptyView.findViewById(R.id.empty_text)).getText().toString());

        ListResultHandler.getInstance().handleResult(true, page("a"), emptyView, adapter, 1);
        // A first page of one item with page size 1 is full, so stopped is cleared to catch only
        // the empty later page.
        stopped = false;
        ListResultHandler.getInstance().handleResult(false, page(), emptyView, adapter, 1);
        assertEquals(Arrays.asList("a"), adapter.getAllData());
        assertTrue(stopped);
        // An empty later page keeps the existing item and leaves the list on screen.
        assertTrue(listShown());
    }

    @Test
    public void panelShowsInEveryStateButContent() {
        // showNoResult comes first so the checks below prove that showLoading hides the no-result
        // panel again.
        emptyView.showNoResult();
        emptyView.showLoading();
        assertEquals(View.VISIBLE, visibility(R.id.empty_layout));
        assertEquals(View.VISIBLE, visibility(R.id.empty_progress_bar));
        assertEquals(View.GONE, visibility(R.id.no_result_view));
        assertEquals(View.GONE, visibility(R.id.recycler_view));

        final boolean[] reloaded = {false};
        emptyView.setReloadClickListener(() -> reloaded[0] = true);
        emptyView.showError("断网了");
        assertEquals(View.VISIBLE, visibility(R.id.empty_layout));
        assertEquals("断网了", ((TextView) emptyView.findViewById(R.id.empty_text)).getText().toString());
        // A click on the empty button reaches the listener given to setReloadClickListener.
        emptyView.findViewById(R.id.empty_button).performClick();
        assertTrue(reloaded[0]);

        emptyView.showContent();
        assertTrue(listShown());
    }
}
