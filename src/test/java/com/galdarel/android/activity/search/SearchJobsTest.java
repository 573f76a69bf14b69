/*
 * Robolectric tests for the search flow: the entry from the main screen, typed, history and
 * hot-keyword searches, the sort tabs and filters, result cells, and reloads after login. A
 * SearchActivity is opened with an optional keyword, and the result tab fragment appears in
 * R.id.content. Each tab's adapter ids are compared with the ids returned when the stub endpoint
 * is called directly with the query the app should send. get makes that direct, blocking OkHttp
 * call. results, page and list walk the fragment tree down to one tab's adapter. login(7),
 * borrowed from HistoryDatabaseTest, gives search history a user to save under.
 */
package com.galdarel.android.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.search.adapter.SearchResultWaterfallAdapter;
import com.galdarel.android.activity.search.fragment.SearchResultListFragment;
import com.galdarel.android.activity.search.fragment.SearchResultTabFragment;
import com.galdarel.android.common.enums.GridTypeEnum;
import com.galdarel.android.database.history.SearchHistoryRepository;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.view.tag.TagLayout;
import com.galdarel.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.galdarel.android.Await.until;
import static com.galdarel.android.database.HistoryDatabaseTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Page size 20 is fixed. Tests append the page number, the keyword and sort or filter
     * parameters, so equal id lists show the app sent the same query.
     */
    private static final String SEARCH = "http://cms.shop.example/cms/item/search?size=20&page=";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        // Without a cached user the history repository ignores saves and lists null, so the
        // history and typed-search tests need this user.
        login(7);
    }

    private static JsonElement get(String url) throws Exception {
        // A separate OkHttpClient, so these reference calls never pass through the app's client.
        // try-with-resources closes the response after the whole body is read.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(r.body().string());
        }
    }

    private static List<Long> ids(String url) throws Exception {
        List<Long> ids = new ArrayList<>();
        // Expects data.content to be an array of objects with item_id. Any other shape throws and
        // fails the test.
        for (JsonElement e : get(url).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content")) {
            ids.add(e.getAsJsonObject().get("item_id").getAsLong());
        }
        return ids;
    }

    private static List<Long> ids(RecyclerArrayAdapter<DetailInfoModel> adapter) {
        List<Long> ids = new ArrayList<>();
        // Keeps adapter order, so comparisons check ordering as well as membership.
        for (DetailInfoModel m : adapter.getAllData()) {
            ids.add(m.getItem_id());
        }
        return ids;
    }

    private static String hotKeyword() throws Exception {
        // Takes the first server keyword, so a typed search is sure to hit stub data.
        return get("http://cps.shop.example/cms/home/keywords").getAsJsonObject().getAsJsonArray("data").get(0).getAsString();
    }

    private static SearchActivity open(String keyword) {
        // A null keyword opens the history screen. A keyword opens straight to results, which the
        // sort and login tests rely on.
        Intent intent = new Intent().putExtra("BUNDLE_DATA", keyword);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Runs tasks already posted to the main looper, so views and fragments exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SearchResultTabFragment results(SearchActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Null while the history screen is shown. Tests poll this to see results appear, or
        // disappear after del_btn.
        return f instanceof SearchResultTabFragment ? (SearchResultTabFragment) f : null;
    }

    private static SearchResultListFragment page(SearchActivity activity, int tab) {
        for (Fragment f : results(activity).getChildFragmentManager().getFragments()) {
            // Matches by getTabIndex, not by position in the fragment list. The cast assumes every
            // child is a SearchResultListFragment.
            if (((SearchResultListFragment) f).getTabIndex() == tab) {
                return (SearchResultListFragment) f;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerArrayAdapter<DetailInfoModel> list(SearchActivity activity, int tab) {
        // getView is null for a detached page, so callers use this only while the page is
        // attached.
        EasyRecyclerView recycler = (EasyRecyclerView) page(activity, tab).getView().findViewById(R.id.recycler_view);
        return (RecyclerArrayAdapter<DetailInfoModel>) recycler.getAdapter();
    }

    @Test
    public void searchTabOpensSearchActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_search);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sum = (TextView) main.findViewById(R.id.coupon_title_sum);
        // Waits for the main screen's coupon sum to finish loading before the started intents are
        // drained.
        until(() -> sum.getText().length() == 7);
        // Each call pops one recorded intent, so the loop empties the queue and the next intent
        // read is the one from the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start-up opened
        }
        main.findViewById(R.id.search_text).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedKeywordShowsResultsAndIsSaved() throws Exception {
        SearchActivity activity = open(null);
        EditText box = (EditText) activity.findViewById(R.id.search_text);
        // An empty box must not search; the hint toast is the whole response.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.hint_input_search), ShadowToast.getTextOfLatestToast());

        String keyword = hotKeyword();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> results(activity) != null && list(activity, 0).getCount() > 0);
        // Tab 0 is expected to request page 0 with rank=recommend.
        assertEquals(ids(SEARCH + "0&q=" + keyword + "&rank=recommend"), ids(list(activity, 0)));
        // The saved keyword is expected first, since history lists newest first.
        assertEquals(keyword, SearchHistoryRepository.listSearches(activity).get(0).getHistory());
    }

    @Test
    public void historyNewestFirstTagSearchesAndClear() throws InterruptedException {
        SearchHistoryRepository.saveSearch(org.robolectric.RuntimeEnvironment.getApplication(), "older");
        // The pause gives the two saves distinct times, so the newest-first order is
        // deterministic.
        Thread.sleep(5);
        SearchHistoryRepository.saveSearch(org.robolectric.RuntimeEnvironment.getApplication(), "newer");
        SearchActivity activity = open(null);
        TagLayout history = (TagLayout) activity.findViewById(R.id.search_history_view);
        assertEquals("newer", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("older", ((TextView) history.getChildAt(1)).getText().toString());

        // Tapping the second tag must fill the box with its text and run the search.
        history.getChildAt(1).performClick();
        until(() -> results(activity) != null);
        assertEquals("older", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());

        activity.findViewById(R.id.del_btn).performClick();
        until(() -> results(activity) == null);
        // Clearing must both hide the tag view and delete the current user's rows.
        activity.findViewById(R.id.clear_history_text).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_view).getVisibility());
        assertEquals(0, SearchHistoryRepository.listSearches(activity).size());
    }

    @Test
    public void hotKeywordTagsComeFromTheServerAndSearch() throws Exception {
        SearchActivity activity = open(null);
        TagLayout hot = (TagLayout) activity.findViewById(R.id.search_hot_view);
        JsonArray keywords = get("http://cps.shop.example/cms/home/keywords").getAsJsonObject().getAsJsonArray("data");
        // Waits until there is one tag per keyword the server returns; the same endpoint feeds
        // both sides.
        until(() -> hot.getChildCount() == keywords.size());
        assertEquals(keywords.get(1).getAsString(), ((TextView) hot.getChildAt(1)).getText().toString());

        hot.getChildAt(1).performClick();
        until(() -> results(activity) != null);
        assertEquals(keywords.get(1).getAsString(), ((EditText) activity.findViewById(R.id.search_text)).getText().toString());
    }

    @Test
    public void sortTabsAndFiltersPassTheirParamsAndACellOpensDetail() throws Exception {
        String keyword = "店";
        SearchActivity activity = open(keyword);
        // Indexed by tab: 0 recommend, 1 discount, 2 sales, 3 newest. The sort string is the
        // assert message, naming the failing tab.
        String[] sorts = {"rank=recommend", "rank=discount", "sort=itemSale,desc", "sort=createTime,desc"};
        for (int tab = 0; tab < 4; tab++) {
            final int t = tab;
            until(() -> results(activity) != null && list(activity, t).getCount() > 0);
            assertEquals(sorts[tab], ids(SEARCH + "0&q=" + keyword + "&" + sorts[tab]), ids(list(activity, tab)));
        }

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The tmall filter adds shop_type=B to the query of tab 2, the current tab.
        activity.findViewById(R.id.tmall_box).performClick();
        List<Long> filtered = ids(SEARCH + "0&q=" + keyword + "&sort=itemSale,desc&shop_type=B");
        // The filtered list must be shorter, so the equality below can pass only after the filter
        // took effect.
        assertTrue(filtered.size() < list(activity, 2).getCount());
        until(() -> ids(list(activity, 2)).equals(filtered));
        // a refresh keeps the filter on
        list(activity, 2).clear();
        page(activity, 2).onRefresh();
        until(() -> ids(list(activity, 2)).equals(filtered));

        RecyclerView recycler = ((EasyRecyclerView) page(activity, 2).getView().findViewById(R.id.recycler_view)).getRecyclerView();
        // Explicit measure and layout make holders exist, so a cell can be clicked.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the first filtered item's id; a missing extra reads 0 and
        // fails.
        assertEquals((long) filtered.get(0), detail.getLongExtra("BUNDLE_ITEM_ID", 0));
    }

    @Test
    public void aResultCellWithoutACouponShowsACouponOfZero() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts the unquoted keys here. The JSON sets no coupon fields, which is the case
        // under test.
        DetailInfoModel item = new Gson().fromJson("{item_title:'T',item_price:59.00,item_discount_price:39.00}", DetailInfoModel.class);
        // A bare Activity is enough context to inflate the cell outside any list.
        BaseViewHolder<DetailInfoModel> cell = new SearchResultWaterfallAdapter(a, GridTypeEnum.SEARCH.getType()).OnCreateViewHolder(new FrameLayout(a), 0);
        cell.setData(item);
        // Both coupon labels must render a zero amount instead of being left empty.
        assertEquals("0.00元券", ((TextView) cell.itemView.findViewById(R.id.item_coupon)).getText().toString());
        assertEquals("券 ￥0.00", ((TextView) cell.itemView.findViewById(R.id.coupons_value_text)).getText().toString());
    }

    @Test
    public void aResultPageWhoseViewIsRebuiltStillFollowsLogin() throws Exception {
        SearchActivity activity = open("店");
        until(() -> results(activity) != null && list(activity, 1).getCount() > 0);
        FragmentManager pages = results(activity).getChildFragmentManager();
        SearchResultListFragment cheap = page(activity, 1);
        // Detaching and reattaching with commitNow rebuilds the page's view synchronously.
        pages.beginTransaction().detach(cheap).commitNow();
        pages.beginTransaction().attach(cheap).commitNow();
        until(() -> list(activity, 1).getCount() > 0);
        // Emptying the list first means only a reload prompted by the event can refill it.
        list(activity, 1).clear();
        EventBus.getDefault().post(new LoginStatusEvent(7, false));
        List<Long> expected = ids(SEARCH + "0&q=" + "店" + "&rank=discount");
        // The rebuilt page must reload tab 1's discount results from page 0 after the login event.
        until(() -> ids(list(activity, 1)).equals(expected));
    }
}
