/*
 * Checks smaller home-screen rules under Robolectric. These cover header views built outside a
 * layout, and how the feed and the message icon follow a LoginStatusEvent posted on EventBus. They
 * also cover price and coupon text in GoodsListAdapter rows, the activity banner's routing by type
 * and login, and empty server answers. Tests share the stub server and CacheManager, which setUp
 * resets. Tests that build MainActivity destroy it themselves at their end.
 */
package com.galdarel.android.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.home.adapter.GoodsListAdapter;
import com.galdarel.android.activity.home.fragment.GoodsMultipleListFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.HomeActivityModel;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.view.ActivityView;
import com.galdarel.android.view.TopBlockView;
import com.galdarel.android.view.TopNewsFlashView;
import com.galdarel.android.view.tab.TabLayout;
import com.galdarel.stub.StubServer;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import static com.galdarel.android.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        CacheManager.getInstance().clear();
    }

    /**
     * Caches a real agent with id 1001 and a pid. Unlike the login helper in HomeJobsTest, it sets
     * no parent agent.
     */
    private static void login() {
        UserInfoModel user = new UserInfoModel();
        user.setId(1001);
        user.setPid("mm_101_0_1001");
        user.setIs_real_agent(true);
        CacheManager.getInstance().saveUserInfo(user);
    }

    /**
     * Idles the main looper first so posted work, such as pager fragment changes and adapter
     * updates, has run. It then forces a 720 by 6000 layout, since Robolectric lays nothing out by
     * itself.
     */
    private static void lay(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 6000);
    }

    @Test
    public void headerViewsInflateFromALayoutAndShowNewsThatComesAfterNone() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // the attribute-set constructor a layout uses: no channels to bind
        new TopBlockView(host, Robolectric.buildAttributeSet().build());

        TopNewsFlashView news = new TopNewsFlashView(host);
        // An empty list hides the view.
        news.setNews(new ArrayList<NewsletterModel>(), null);
        assertEquals(View.GONE, news.getVisibility());
        // A single blank model shows the view again, so visibility follows whether the list is
        // empty, not what it contains.
        news.setNews(Collections.singletonList(new NewsletterModel()), null);
        assertEquals(View.VISIBLE, news.getVisibility());
    }

    @Test
    public void aFeedThePagerRecreatedFollowsOneLoginEventWithoutRegisteringTwice() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = c.get().findViewById(R.id.tab_layout);
        until(() -> tabs.getTabCount() == 5);
        Fragment home = c.get().getSupportFragmentManager().getFragments().get(0);
        GoodsMultipleListFragment feed = (GoodsMultipleListFragment) home.getChildFragmentManager().getFragments().get(0);
        View first = feed.getView();
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        // Jumping to the last tab and back without smooth scrolling moves the first page out of
        // the pager's kept range. Its fragment's view is therefore destroyed and rebuilt, and
        // assertNotSame confirms a new view exists.
        pager.setCurrentItem(4, false);
        lay(pager);
        pager.setCurrentItem(0, false);
        lay(pager);
        assertNotSame(first, feed.getView());

        // The user is cached before the event is posted, so anything that reads the cache while
        // handling the event sees the agent.
        login();
        // The same fragment object must still receive the event after its view was recreated.
        // EventBus rejects registering one subscriber twice with an exception, so re-creation must
        // not register it again.
        EventBus.getDefault().post(new LoginStatusEvent(1001, true));
        EasyRecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        until(() -> adapter.getHeaderCount() == 5 && adapter.getCount() > 0);
        RecyclerView rv = list.getRecyclerView();
        lay(rv);
        // Position 5 is the first goods row after the five headers. A visible agent block shows
        // that the reload used the agent from the cache.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.agent_view_rl).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void anActivityBannerOfAnotherTypeOpensItsPageOnlyForAUser() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivityModel model = new HomeActivityModel();
        // Direct type 1 is used, rather than the type 3 covered in HomeJobsTest.
        model.setDirect_type(1);
        model.setUrl("http://cms.mall.example/agent/recruit.html");
        // No user is cached yet, so the click goes to login instead of the URL.
        new ActivityView(a, model).findViewById(R.id.activity_iv).performClick();
        assertEquals(SimpleLoginWxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        new ActivityView(a, model).findViewById(R.id.activity_iv).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(model.getUrl(), web.getStringExtra("BUNDLE_URL"));
    }

    /**
     * Returns the text covered by the first strikethrough span. Throws when the text is not
     * Spanned or has no such span.
     */
    private static String struck(TextView view) {
        Spanned text = (Spanned) view.getText();
        StrikethroughSpan span = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void aGoodsRowStrikesOnlyTheOriginalPriceAndHidesAZeroBonus() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson's lenient reading accepts these unquoted names and single-quoted strings.
        // bonus_amount is exactly zero here.
        DetailInfoModel item = new Gson().fromJson("{item_title:'T',item_price:59.00,item_discount_price:39.00,item_sale:8210,"
                + "total_comm:6.90,bonus_amount:0.00,coupon:{coupon_money:20.00,remain_count:963}}", DetailInfoModel.class);
        GoodsListAdapter adapter = new GoodsListAdapter(a);
        // View type 0 with a throwaway FrameLayout as the parent that inflation needs.
        BaseViewHolder<DetailInfoModel> row = adapter.OnCreateViewHolder(new FrameLayout(a), 0);
        row.setData(item);
        // Stripping everything but digits and dots removes the currency sign. Only the struck
        // amount is compared, and it must be item_price 59.00, not the discounted 39.00.
        assertEquals("59.00", struck((TextView) row.itemView.findViewById(R.id.user_last_price_tv)).replaceAll("[^0-9.]", ""));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.bonus_amount_text).getVisibility());

        adapter.setAgentMode(true);
        // The row is bound again because agent mode takes effect when data is set.
        row.setData(item);
        assertEquals("59.00", struck((TextView) row.itemView.findViewById(R.id.agent_last_price_tv)).replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aGoodsRowWithoutACouponShowsACouponOfZeroInBothModes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // No coupon object is given, so the model's coupon field stays null.
        DetailInfoModel item = new Gson().fromJson("{item_title:'T',item_price:59.00,item_discount_price:39.00}", DetailInfoModel.class);
        GoodsListAdapter adapter = new GoodsListAdapter(a);
        BaseViewHolder<DetailInfoModel> row = adapter.OnCreateViewHolder(new FrameLayout(a), 0);
        row.setData(item);
        assertEquals("￥0.00", ((TextView) row.itemView.findViewById(R.id.coupon_text)).getText().toString());
        adapter.setAgentMode(true);
        row.setData(item);
        assertEquals("券￥0.00", ((TextView) row.itemView.findViewById(R.id.agent_coupon_text_tv)).getText().toString());
    }

    @Test
    public void answersWithoutDataLeaveTheFeedAndTheMessagesStanding() {
        final AtomicInteger served = new AtomicInteger();
        // The interceptor answers the item-select path and the push-message paths with a 200 whose
        // body carries only a code and no data. All other requests pass through to the stub
        // server.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (!path.equals("/cms/item/select") && !path.startsWith("/tbk_dev/app/push/message")) {
                return chain.proceed(chain.request());
            }
            // Counts the faked answers so the wait below knows both screens received theirs.
            served.incrementAndGet();
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":200}")).build();
        }).build());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The message screen is built for user 1001 and never destroyed in this test.
        Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("BUNDLE_TYPE", 1001L)).setup();
        // Waits for both faked answers and for OkHttp's dispatcher to have no running calls, so
        // their callbacks are queued before the looper is idled.
        until(() -> served.get() == 2 && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // the two answers reach their screens without an exception
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy();
    }

    @Test
    public void theMessageIconAsksForLoginAgainAfterALogout() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the cache and posting a logged-out event together mimic a logout after
        // start-up.
        CacheManager.getInstance().clear();
        EventBus.getDefault().post(new LoginStatusEvent(1001, false));
        // Empties the queue of started intents so the assertion below reads the intent from the
        // click.
        while (shadowOf(c.get()).getNextStartedActivity() != null) {
            // drops what the start-up opened
        }
        c.get().findViewById(R.id.message_icon).performClick();
        assertEquals(SimpleLoginWxActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
