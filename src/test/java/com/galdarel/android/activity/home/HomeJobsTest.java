/*
 * Drives the home screen end to end under Robolectric against the stub server. Each test builds
 * MainActivity, waits for the Home tab's category tabs and its feed to load, and then clicks
 * headers, banners, tiles and rows. It then checks which activity the resulting intent targets and
 * which extras it carries. Activities opened through open are recorded in started and torn down
 * after each test. setUp resets the stub server and clears CacheManager, so a login stored by one
 * test never reaches the next. Login is faked by writing a user into the cache, so login must be
 * called before home() or feed() builds the screen.
 */
package com.galdarel.android.activity.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.R;
import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.home.fragment.GoodsListFragment;
import com.galdarel.android.activity.home.fragment.GoodsMultipleListFragment;
import com.galdarel.android.activity.home.fragment.GoodsSortFragment;
import com.galdarel.android.activity.home.fragment.HomeFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.UserParentInfoModel;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.view.ActivityView;
import com.galdarel.android.view.BannerView;
import com.galdarel.android.view.TopBlockView;
import com.galdarel.android.view.TopNewsFlashView;
import com.galdarel.android.view.banner.Banner;
import com.galdarel.android.view.tab.TabLayout;
import com.galdarel.stub.StubServer;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static com.galdarel.android.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Every controller built by open, in build order. tearDown walks this list to pause, stop and
     * destroy each activity, including extra MainActivity instances made by repeated home() calls.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The MainActivity from the most recent home() call. next() reads started intents from this
     * instance only, so after a second home() call the first instance's intents are no longer
     * seen.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        // Started once for the whole class. The per-test reset below returns its answers to their
        // initial state.
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        // Clearing the cache drops any cached user, so each test begins anonymous unless it calls
        // login.
        CacheManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        // setup runs the lifecycle through resume and visible, so the views exist and start-up
        // requests are already sent when the activity is returned.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Stores a user the way a login would. parentPid becomes the parent agent's pid, and passing
     * null leaves that parent without a pid.
     */
    private static void login(long id, String pid, boolean agent, String parentPid) {
        UserInfoModel user = new UserInfoModel();
        user.setId(id);
        user.setPid(pid);
        user.setIs_real_agent(agent);
        UserParentInfoModel parent = new UserParentInfoModel();
        parent.setPid(parentPid);
        user.setParent_agent(parent);
        CacheManager.getInstance().saveUserInfo(user);
    }

    /** Starts the app's main screen on the Home tab and waits for the categories. */
    private HomeFragment home() {
        main = open(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // More than one tab means the category answer has arrived and its tabs were added after
        // the first.
        until(() -> tabs.getTabCount() > 1);
        // Drains the intents started during start-up, so later next() calls see only what a test's
        // click opened.
        next();
        // Assumes the Home fragment is the first fragment attached to the activity's fragment
        // manager.
        return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Empties the shadow's queue of started intents and returns the newest one, or null when
     * nothing was started. Earlier intents are dropped, so call this once per click.
     */
    private Intent next() {
        Intent last = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static String target(Intent i) {
        // Throws NullPointerException for a null intent, for example when next() found nothing
        // started.
        return i.getComponent().getClassName();
    }

    /**
     * Keeps the parent's child fragments of the given type in fragment-manager order and returns
     * the index-th one. Throws IndexOutOfBoundsException when fewer fragments match.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type, int index) {
        List<T> l = new ArrayList<>();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                l.add(type.cast(f));
            }
        }
        return l.get(index);
    }

    @SuppressWarnings("unchecked")
    private static <T> RecyclerArrayAdapter<T> list(Fragment f) {
        // This is an unchecked cast, and T is whatever the caller assigns. A wrong T fails only
        // when an item is read.
        return (RecyclerArrayAdapter<T>) ((EasyRecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * Robolectric does not lay views out by itself. Without this exact 720 by 6000 measure and
     * layout, findViewHolderForAdapterPosition returns null because no holders are bound. The tall
     * height lets the headers and the first rows bind together.
     */
    private static RecyclerView laidOut(Fragment f) {
        RecyclerView rv = ((EasyRecyclerView) f.getView().findViewById(R.id.recycler_view)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv;
    }

    /**
     * Searches depth-first in pre-order, the root included, and returns the first view of the
     * requested type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private RecyclerView feed() {
        GoodsMultipleListFragment f = child(home(), GoodsMultipleListFragment.class, 0);
        // The feed counts as loaded once five header views are attached and at least one goods row
        // is in the adapter.
        until(() -> list(f).getHeaderCount() == 5 && list(f).getCount() > 0);
        return laidOut(f);
    }

    @Test
    public void categoriesBecomeTabsAfterTheLocalChoice() {
        // home() has already waited for the category tabs, so the counts and texts below are read
        // after they arrived.
        home();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText());
        assertEquals("女装", tabs.getTabAt(1).getText());
    }

    @Test
    public void feedShowsEveryBlockAndARowOpensItsItem() {
        RecyclerView rv = feed();
        assertTrue(find(rv, BannerView.class) != null && find(rv, TopBlockView.class) != null);
        assertTrue(find(rv, ActivityView.class) != null && find(rv, TopNewsFlashView.class) != null);
        RecyclerArrayAdapter<DetailInfoModel> adapter = (RecyclerArrayAdapter<DetailInfoModel>) rv.getAdapter();
        // The five headers take adapter positions 0 to 4, so position 5 is the first goods row.
        // RecyclerArrayAdapter.getItem indexes data without headers, which is why that row matches
        // getItem(0).
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent i = next();
        assertEquals(ItemDetailActivity.class.getName(), target(i));
        // 0 is the default when the extra is missing, so a missing id fails the check unless the
        // item's id is itself 0.
        assertEquals(adapter.getItem(0).getItem_id(), i.getLongExtra("BUNDLE_ITEM_ID", 0));
    }

    @Test
    public void bannerPagesRouteByTypeAndType4AsksForLogin() {
        ViewPager pager = ((Banner) find(feed(), BannerView.class).findViewById(R.id.banner)).getViewPager();
        PagerAdapter pages = pager.getAdapter();
        List<String> targets = new ArrayList<>();
        // instantiateItem builds each page's view, so its click listener can fire without
        // scrolling the pager. Each intent is read straight after its click because next() keeps
        // only the last one.
        for (int p = 0; p < pages.getCount(); p++) {
            ((View) pages.instantiateItem(pager, p)).performClick();
            targets.add(target(next()));
        }
        assertEquals(ItemDetailActivity.class.getName(), targets.get(0));
        assertEquals(WebviewActivity.class.getName(), targets.get(1));
        assertEquals(WebviewActivity.class.getName(), targets.get(2));
        // No user is cached in this test, so the fourth page opens the login screen instead of a
        // page.
        assertEquals(SimpleLoginWxActivity.class.getName(), targets.get(3));
    }

    @Test
    public void channelTileOpensItsPageWithTheParentPid() {
        // A non-agent user with an empty pid. The tile's URL is expected to end with the parent
        // agent's pid instead.
        login(1003, "", false, "mm_101_0_1001");
        find(feed(), TopBlockView.class).findViewById(R.id.one_image).performClick();
        String url = next().getStringExtra("BUNDLE_URL");
        // The URL is the failure message, so a mismatch shows what was actually built.
        assertTrue(url, url.contains("searchGoods.html?tag=990") && url.endsWith("cms_pid=mm_101_0_1001"));
    }

    @Test
    public void activityBannerOfType3OpensApplyTips() {
        // A non-agent user with no parent pid. The activity banner served here sends this user to
        // the application tips.
        login(1007, "", false, null);
        find(feed(), ActivityView.class).findViewById(R.id.activity_iv).performClick();
        assertEquals("com.galdarel.android.activity.personal.ApplyTipsActivity", target(next()));
    }

    @Test
    public void newsFlashMoreOpensThePagedListWhoseRowsRoute() {
        find(feed(), TopNewsFlashView.class).findViewById(R.id.more_text).performClick();
        // The intent started by the more link is handed to open, so the list activity is built the
        // way the app would start it.
        NewsFlashListActivity news = open(NewsFlashListActivity.class, next());
        EasyRecyclerView rv = news.findViewById(R.id.recycler_view);
        RecyclerArrayAdapter<NewsletterModel> adapter = (RecyclerArrayAdapter<NewsletterModel>) rv.getAdapter();
        // Waits until the adapter holds seven newsletters.
        until(() -> adapter.getCount() == 7);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        // Each row's intent is taken right after its click, so it belongs to that row.
        for (int p = 0; p < 7; p++) {
            rv.getRecyclerView().findViewHolderForAdapterPosition(p).itemView.performClick();
            Intent i = shadowOf(news).getNextStartedActivity();
            int type = adapter.getItem(p).getType();
            // Routing rule under test, with no user cached: types 1 and 3 open item detail, type 2
            // opens login, and any other type opens the web view. For example, a row of type 5
            // expects WebviewActivity.
            String expected = type == 1 || type == 3 ? ItemDetailActivity.class.getName()
                    : type == 2 ? SimpleLoginWxActivity.class.getName() : WebviewActivity.class.getName();
            assertEquals("type " + type, expected, target(i));
        }
    }

    @Test
    public void categoryPageHasFourSortTabsAndAgentRows() {
        login(1001, "mm_101_0_1001", true, null);
        HomeFragment home = home();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GoodsSortFragment sort = child(home, GoodsSortFragment.class, 0);
        TabLayout tabs = sort.getView().findViewById(R.id.tab_layout);
        String titles = "";
        for (int t = 0; t < tabs.getTabCount(); t++) {
            titles += tabs.getTabAt(t).getText();
        }
        // The tab titles are joined in tab order with no separator.
        assertEquals("最新最赚推荐最热", titles);
        GoodsListFragment newest = child(sort, GoodsListFragment.class, 0);
        until(() -> list(newest).getCount() == 4);
        View row = laidOut(newest).findViewHolderForAdapterPosition(0).itemView;
        // The cached user is a real agent, so the first row shows the agent block and hides the
        // user block.
        assertEquals(View.VISIBLE, row.findViewById(R.id.agent_view_rl).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.user_view_rl).getVisibility());
    }

    @Test
    public void messageIconNeedsLoginThenListsTheUsersMessages() {
        // No user is cached yet, so the icon redirects to login.
        home().getView().findViewById(R.id.message_icon).performClick();
        assertEquals(SimpleLoginWxActivity.class.getName(), target(next()));

        login(1001, "mm_101_0_1001", true, null);
        // A fresh MainActivity is built after login so the icon reads the cached user. The earlier
        // one stays in started for tearDown.
        home().getView().findViewById(R.id.message_icon).performClick();
        Intent i = next();
        // The user's id travels under the BUNDLE_TYPE key as a long.
        assertEquals(1001, i.getLongExtra("BUNDLE_TYPE", 0));
        MessageActivity messages = open(MessageActivity.class, i);
        EasyRecyclerView rv = messages.findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() > 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        // The message list is laid out the same way as the feed, so its first row has a bound
        // holder to click.
        rv.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://cms.mall.example/activity/xmas.html", shadowOf(messages).getNextStartedActivity().getStringExtra("BUNDLE_URL"));
    }

    @Test
    public void homeGuideShowsItsTwoTipsOnce() {
        home();
        for (int tip : new int[]{R.string.tips_home_top_search, R.string.tips_home_bottom_search}) {
            // The tips appear after a delay, so the looper is advanced by a second before
            // searching the window for the showcase view. Dismissing a tip and idling again lets
            // the next one appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            MaterialShowcaseView shown = find(main.getWindow().getDecorView(), MaterialShowcaseView.class);
            assertEquals(main.getString(tip), shown.getContentTextView().getText().toString());
            shown.getDismissButton().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A second MainActivity is built, and the test expects no tip to return once both were
        // dismissed.
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(main.getWindow().getDecorView(), MaterialShowcaseView.class));
    }
}
