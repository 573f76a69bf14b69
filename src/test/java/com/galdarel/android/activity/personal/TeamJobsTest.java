/*
 * Robolectric tests that drive the team, totals, withdraw, balance-history and order screens
 * against the stub server. The server is started once per class, and each test begins with a reset
 * and a fresh login. Each test builds an activity and polls with Await.until until the
 * asynchronous responses reach views or adapters, then asserts on text, list sizes, dialogs and
 * started intents. Helpers fetch the EasyRecyclerView adapter and force a layout so row views
 * exist. sent swaps OkGo's client for one that records every URL, so assertHttps can check the
 * scheme of matching requests.
 */
package com.galdarel.android.activity.personal;

import android.app.Dialog;
import android.os.Parcel;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarel.android.Await;
import com.galdarel.android.R;
import com.galdarel.android.Session;
import com.galdarel.android.activity.personal.fragment.TeamManageTabFragment;
import com.galdarel.android.model.TeamListModel;
import com.galdarel.android.view.tab.TabLayout;
import com.galdarel.stub.StubServer;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team, trade overview, withdraw and its history, orders, for the logged-in real agent 王小明. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class; the per-test reset below restores its data instead of
        // restarting it.
        StubServer.start();
    }

    @Before
    public void login() {
        // Reset comes before login so that data changed by an earlier test, such as a withdrawal
        // or a history row, cannot leak in.
        StubServer.reset();
        // Every test runs under the "union-agent" session, so the counts asserted below are the
        // stub data of that one account.
        Session.login("union-agent");
    }

    private static RecyclerArrayAdapter<?> list(View root) {
        // Throws ClassCastException if the view under recycler_view holds another adapter type,
        // and NullPointerException if the root has no such view.
        return (RecyclerArrayAdapter<?>) ((EasyRecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static View row(View root, int position) {
        // Robolectric does not lay out the RecyclerView by itself, so without this explicit
        // measure and layout no holders are bound.
        RecyclerView recycler = ((EasyRecyclerView) root.findViewById(R.id.recycler_view)).getRecyclerView();
        // Exact 480×2000 specs give a fixed viewport; only rows that fit inside it get a holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        // Returns null-derived NPE if the position lies outside the laid-out area, since
        // findViewHolderForAdapterPosition then yields null.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From now on records the url of each request that the app sends. */
    private static List<HttpUrl> sent() {
        // A copy-on-write list because the interceptor adds from OkHttp's worker threads while the
        // test thread iterates.
        final List<HttpUrl> urls = new CopyOnWriteArrayList<>();
        // newBuilder keeps the current client's settings and interceptors and adds one more. The
        // new client replaces the one on the OkGo singleton, so only requests issued after this
        // call are recorded.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url());
            // The request passes on unchanged; the interceptor only records.
            return chain.proceed(chain.request());
        }).build());
        return urls;
    }

    /** The requests whose path holds the part were sent, and over https only. */
    private static void assertHttps(List<HttpUrl> urls, String part) {
        // Counting matches makes the final assert fail when no matching request was sent, instead
        // of passing on an empty list. For example, one recorded https URL containing
        // "/team/detail" gives seen 1 and passes; none gives 0 and fails with the part as message.
        int seen = 0;
        for (HttpUrl url : urls) {
            if (url.encodedPath().contains(part)) {
                seen++;
                // The full URL is the failure message, so a plain-http request is named directly.
                assertTrue(url.toString(), url.isHttps());
            }
        }
        assertTrue(part, seen > 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads from the activity's decor view, so any id in its window can be used.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void teamShowsCountsTabsAndTheMemberDialogWithIncomes() {
        // Recording has to begin before the activity is built, or the requests sent during setup
        // are missed.
        List<HttpUrl> urls = sent();
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        // The agent count is the value waited on. The fan count and tab count are then read once,
        // on the assumption that they are filled by then.
        Await.until(() -> "3".equals(text(activity, R.id.agent_count_tv)));
        assertEquals("2", text(activity, R.id.fan_count_tv));
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());

        // Indexed by BUNDLE_TAB_INDEX, so a fragment with an index outside 0–3 would throw; slot 0
        // is never asserted.
        int[] sizes = new int[4];
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamManageTabFragment) {
                int type = f.getArguments().getInt("BUNDLE_TAB_INDEX");
                // Each tab loads its own list, so the wait is per fragment rather than once for
                // the activity.
                Await.until(() -> list(f.getView()).getCount() > 0);
                sizes[type] = list(f.getView()).getCount();
            }
        }
        assertEquals(5, sizes[1]);
        assertEquals(3, sizes[2]);
        assertEquals(2, sizes[3]);
        assertHttps(urls, "/team/detail");

        // The first fragment in the manager's list supplies the row whose click opens the member
        // dialog.
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        row(all.getView(), 0).performClick();
        // Flushes the platform fragment manager so a dialog shown through it exists before
        // ShadowDialog is read.
        activity.getFragmentManager().executePendingTransactions();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects a leading currency sign, digits, a dot and exactly two decimals, e.g. "￥12.50".
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.last_month_profit_tv).matches("￥\\d+\\.\\d\\d"));

        // A recreated dialog reads the member back from a Parcel: the two incomes must survive it.
        TeamListModel member = (TeamListModel) list(all.getView()).getItem(0);
        Parcel parcel = Parcel.obtain();
        member.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        TeamListModel copy = TeamListModel.CREATOR.createFromParcel(parcel);
        assertEquals(member.getLast_month_income(), copy.getLast_month_income());
        assertEquals(member.getTotal_income(), copy.getTotal_income());
    }

    @Test
    public void teamSearchFindsByNicknameEvenWhenTheTextHoldsType() {
        // The first search, "李", must find one member by nickname. The second, "type", checks that
        // text containing that word is still matched against nicknames.
        List<HttpUrl> urls = sent();
        TeamSearchActivity activity = Robolectric.buildActivity(TeamSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText("李");
        activity.findViewById(R.id.search_top_left_bnt).performClick();
        Await.until(() -> list(activity.getWindow().getDecorView()).getCount() == 1);
        assertEquals("李雷", ((TeamListModel) list(activity.getWindow().getDecorView()).getItem(0)).getNickname());

        ((EditText) activity.findViewById(R.id.search_text)).setText("type");
        activity.findViewById(R.id.search_top_left_bnt).performClick();
        // Both conditions are needed: the previous search also left exactly one row, so a count
        // check alone would pass before the new result arrives.
        Await.until(() -> list(activity.getWindow().getDecorView()).getCount() == 1
                && "Prototype".equals(((TeamListModel) list(activity.getWindow().getDecorView()).getItem(0)).getNickname()));
        assertHttps(urls, "/team/detail");
    }

    @Test
    public void recycledTeamRowLosesThePreviousBadge() {
        // Binds one holder first to an agent row and then to a fan row, as recycling would. The
        // badge set by the first bind must not remain.
        TeamSearchActivity activity = Robolectric.buildActivity(TeamSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText("");
        activity.findViewById(R.id.search_top_left_bnt).performClick();
        View root = activity.getWindow().getDecorView();
        Await.until(() -> list(root).getCount() == 5);
        RecyclerView recycler = ((EasyRecyclerView) root.findViewById(R.id.recycler_view)).getRecyclerView();
        // The holder is created directly with row 0's view type, so both binds reuse the same
        // view.
        RecyclerView.ViewHolder holder = list(root).createViewHolder(recycler, list(root).getItemViewType(0));
        // Starts at -1. The loop leaves each index at the last matching row, so the five-row stub
        // list must contain both kinds.
        int agent = -1;
        int fan = -1;
        for (int i = 0; i < list(root).getCount(); i++) {
            int role = ((TeamListModel) list(root).getItem(i)).getRole();
            // A role of 2 or more counts as an agent here; anything lower counts as a fan.
            if (role >= 2) {
                agent = i;
            } else {
                fan = i;
            }
        }
        ((RecyclerArrayAdapter) list(root)).onBindViewHolder(holder, agent);
        ((RecyclerArrayAdapter) list(root)).onBindViewHolder(holder, fan);
        // A null drawable shows the level image from the agent bind was cleared.
        assertNull(((android.widget.ImageView) holder.itemView.findViewById(R.id.level_img)).getDrawable());
    }

    @Test
    public void totalShowsTodaysCommissionAndTheCounts() {
        TotalActivity activity = Robolectric.buildActivity(TotalActivity.class).setup().get();
        // The wait is on today's commission alone; the yesterday count and the monthly commission,
        // in two-decimal form, are checked once it has arrived.
        Await.until(() -> text(activity, R.id.commission_today).endsWith("元"));
        assertEquals("2", text(activity, R.id.oneself_yesterday_order_count));
        assertTrue(text(activity, R.id.agent_month_commission).matches("\\d+\\.\\d\\d"));
    }

    @Test
    public void withdrawEnablesTheButtonWhenCompleteAppliesAndRefusesTooMuch() {
        List<HttpUrl> urls = sent();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // Waits for the available balance to load, which also fills the account field asserted
        // next.
        Await.until(() -> text(activity, R.id.withdraw_money).startsWith("可提现356.80"));
        assertEquals("xiaoming@alipay.example", text(activity, R.id.alipay_input));
        Button button = activity.findViewById(R.id.withdraw_btn);
        // With the amount still empty, the form is incomplete and the button stays disabled.
        assertFalse(button.isEnabled());

        ((EditText) activity.findViewById(R.id.money_input)).setText("9999");
        assertTrue(button.isEnabled());
        button.performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);

        ((EditText) activity.findViewById(R.id.money_input)).setText("100");
        button.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertHttps(urls, "Withdraw"); // the balance, the accounts and the withdrawal

        // The click only records the intent; Robolectric does not launch it, so the history screen
        // is built separately below.
        activity.findViewById(R.id.title_history).performClick();
        assertEquals(BalanceListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BalanceListActivity history = Robolectric.buildActivity(BalanceListActivity.class).setup().get();
        Await.until(() -> list(history.getWindow().getDecorView()).getCount() == 5);
        // The first history row is expected to carry -100.00, matching the 100 applied above.
        assertEquals("-100.00", ((com.galdarel.android.model.BalanceListModel) list(history.getWindow().getDecorView()).getItem(0)).getBalance_change());
    }

    @Test
    public void ordersShowPeriodTotalsFiveTabsAndCopyAnOrderId() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The five tabs arrive asynchronously, so they are awaited before any list or totals are
        // read.
        Await.until(() -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount() == 5);
        View root = activity.getWindow().getDecorView();
        Await.until(() -> list(root).getCount() > 0);
        // The totals of the initially selected tab are saved, so the period switch to tab 2 must
        // change the text.
        String all = text(activity, R.id.num_text);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(!all.equals(text(activity, R.id.num_text)));

        // A long press on the order id must copy it; the row must be laid out first for the view
        // to exist.
        row(root, 0).findViewById(R.id.order_id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // endsWith lets the row text carry leading characters before the id, while the clipboard
        // holds the id alone.
        assertTrue(text(row(root, 0), R.id.order_id).endsWith(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
    }
}
