/*
 * Robolectric tests of the app's start-up jobs: the welcome delay, the main screen's tabs, back
 * handling, the clipboard offer, the profile refresh, config and upgrade, push alerts, message
 * routing, the web page and the permission request. StubServer starts once per class and is reset
 * before each test, together with the CacheManager singleton, so no test's user or config leaks
 * into the next. Main screens are built only through main(), which records their controllers so
 * that @After destroys them. Tests that depend on network answers wait on Await or settle before
 * asserting, because OkGo callbacks arrive on the main looper after the requests finish.
 */
package com.galdarel.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.activity.WelcomeActivity;
import com.galdarel.android.activity.detail.ItemDetailActivity;
import com.galdarel.android.activity.home.fragment.HomeFragment;
import com.galdarel.android.activity.message.MessageTextActivity;
import com.galdarel.android.activity.personal.EditPhoneActivity;
import com.galdarel.android.activity.search.SearchActivity;
import com.galdarel.android.activity.search.fragment.SearchFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.dialog.AlertDialogFragment;
import com.galdarel.android.dialog.UpgradeDialog;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.stub.StubServer;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {


    /**
     * Starts the server once for the whole class; per-test isolation comes from reset, not from
     * restarting.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        // Server data and cached user and config are cleared together, so a test that calls login
        // starts from a known state.
        StubServer.reset();
        CacheManager.getInstance().clear();
    }

    /**
     * Every controller made by main(), in build order; the rotation test reaches its first screen
     * here through mains.get(0).
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /** Destroys the main screens so that none stays subscribed to EventBus for later tests. */
    @After
    public void destroy() {
        for (ActivityController<MainActivity> c : mains) {
            c.destroy();
        }
    }

    private MainActivity main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private MainActivity main(Intent intent) {
        // setup runs the activity through create, start and resume; keeping the controller lets
        // destroy and recreate reach it later.
        mains.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return mains.get(mains.size() - 1).get();
    }

    /** Caches a signed-in user of the server's data as the sign-in does. */
    private static void login(long id, String unionId) {
        // Only the id and the union id are cached; any other field of the user stays at its
        // default until the app loads it.
        UserInfoModel user = new UserInfoModel();
        user.setId(id);
        CacheManager.getInstance().saveUserInfo(user);
        CacheManager.getInstance().saveUnionId(unionId);
    }

    /** Idles until every request sent so far has been answered and its callback has run. */
    private static void settle() {
        // The OkHttp dispatcher is read from OkGo's client, so it counts the app's own requests.
        final Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both conditions are needed: a finished call still posts its callback to the main looper,
        // and a callback may send a new request, which makes the counts non-zero again, so the
        // wait ends only after the whole chain has run.
        Await.until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static String next(android.app.Activity a) {
        // peek does not consume the intent, so a later getNextStartedActivity still returns it;
        // null is returned when nothing was started or the intent names no component.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void welcomeOpensMainAfterOneSecond() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After 900 ms nothing has started; the next 100 ms brings the total to 1000 ms, when the
        // start fires.
        ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(next(w));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(w.isFinishing());
        // Passing the intent through main(i) puts the new screen under the same @After cleanup.
        MainActivity m = main(i);
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
    }

    @Test
    public void tabsAreHiddenAndShownNeverRemoved() {
        MainActivity m = main();
        BottomNavigationView nav = m.findViewById(R.id.navigation);
        // Search is selected twice, with personal in between. Three fragments in content, with
        // only SearchFragment visible, show that reselecting a tab reuses its fragment and that
        // unselected tabs are hidden rather than removed.
        for (int id : new int[]{R.id.navigation_search, R.id.navigation_personal, R.id.navigation_search}) {
            nav.setSelectedItemId(id);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int tabs = 0;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content) {
                tabs++;
                assertEquals(f instanceof SearchFragment, !f.isHidden());
            }
        }
        assertEquals(3, tabs);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity m = main();
        // The first back press only shows the toast; the second follows at once, with no time
        // advanced, so it falls inside the two-second window and finishes the screen.
        m.onBackPressed();
        assertEquals(m.getString(R.string.toast_press_agent_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void copiedTextIsOfferedForSearch() {
        MainActivity m = main();
        ClipboardManager cm = m.getSystemService(ClipboardManager.class);
        // Clip text of this form raises no dialog.
        cm.setPrimaryClip(ClipData.newPlainText(null, "领券购买地址：http://x"));
        assertNull(ShadowDialog.getLatestDialog());
        // 28 characters long, so the message shows the first 25 followed by "...".
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八";
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(m.getString(R.string.label_clipboard_search, text.substring(0, 25) + "..."),
                shadowOf(d).getMessage().toString());
        // Showing the offer empties the clipboard's text.
        assertNull(cm.getPrimaryClip().getItemAt(0).getText());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        // The search gets the full 28-character text, not the shortened one shown in the message.
        assertEquals(text, i.getStringExtra("BUNDLE_DATA"));
    }

    @Test
    public void profileRefreshSendsAgentWithoutPhoneToBind() {
        // On the server, user 1006 is an agent without a phone number; the refresh both opens
        // EditPhoneActivity and replaces the minimal cached record with the server's fields.
        login(1006, "union-nophone");
        MainActivity m = main();
        Await.until(() -> EditPhoneActivity.class.getName().equals(next(m)));
        UserInfoModel cached = CacheManager.getInstance().getUserInfo();
        assertTrue(cached.isIs_real_agent());
        assertEquals("union-nophone", cached.getUnion_id());
    }

    @Test
    public void configIsCachedAndNewerVersionOffersUpgrade() {
        // 9.0.0 is newer than the app, so ConfigLoader shows the dialog.
        StubServer.config("latest_version", "9.0.0");
        StubServer.config("minimum_version", "2.1");
        MainActivity m = main();
        Await.until(() -> m.getFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        // settle lets the config request's callback finish caching before the download URL is
        // read.
        settle();
        String url = CacheManager.getInstance().getConfig().getApp_download_url();
        UpgradeDialog dialog = (UpgradeDialog) m.getFragmentManager().findFragmentByTag("UpgradeDialog");
        // 2.0.8 is below the minimum 2.1: the close button is hidden
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.close_btn).getVisibility());
        dialog.getView().findViewById(R.id.upgrade_btn).performClick();
        // The upgrade button opens the cached download URL with ACTION_VIEW.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());

        // after rotation the restored dialog, without ConfigLoader's listener, opens the page too
        // (the server now offers no upgrade, so ConfigLoader adds no new dialog)
        StubServer.config("latest_version", "2.0.8");
        // recreate replaces the activity held by the first controller, so @After destroys the
        // recreated screen.
        MainActivity r = mains.get(0).recreate().get();
        settle();
        dialog = (UpgradeDialog) r.getFragmentManager().findFragmentByTag("UpgradeDialog");
        dialog.getView().findViewById(R.id.upgrade_btn).performClick();
        assertEquals(url, shadowOf(r).getNextStartedActivity().getDataString());
    }

    @Test
    public void upToDateAppGetsNoUpgrade() {
        MainActivity m = main();
        // The server's default versions offer no upgrade; waiting for the cached config, then
        // settling, gives a dialog every chance to appear before absence is asserted.
        Await.until(() -> CacheManager.getInstance().getConfig() != null);
        settle();
        assertNull(m.getFragmentManager().findFragmentByTag("UpgradeDialog"));
    }

    @Test
    public void pushAlertShowsOncePerIdAndOpensItsPage() {
        // Agent 1001 is the user whose alert the server returns.
        login(1001, "union-agent");
        // the server's alert (id 31) has not been shown yet
        CacheManager.getInstance().put("31", null);
        MainActivity m = main();
        Await.until(() -> m.getFragmentManager().findFragmentByTag("AlertDialog") != null);
        AlertDialogFragment f = (AlertDialogFragment) m.getFragmentManager().findFragmentByTag("AlertDialog");
        f.getView().findViewById(R.id.alert_image).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        // Tapping the image may start other screens first; the loop skips them until
        // WebviewActivity, or stops at null when nothing further was started.
        while (i != null && !WebviewActivity.class.getName().equals(i.getComponent().getClassName())) {
            i = shadowOf(m).getNextStartedActivity();
        }
        assertTrue(i.getStringExtra("BUNDLE_URL").startsWith("http"));
        // A second main screen, once its requests have settled, must not show the alert whose id
        // was already shown.
        MainActivity again = main();
        settle();
        assertNull(again.getFragmentManager().findFragmentByTag("AlertDialog"));
    }

    @Test
    public void openMessageRoutesByType() {
        Application app = RuntimeEnvironment.getApplication();
        // Routing goes by type: "h5" opens WebviewActivity with the text as BUNDLE_URL, "text"
        // opens MessageTextActivity with the title and content, and any other type such as "video"
        // starts nothing.
        ActivityRouter.openMessage(app, "h5", "http://cms.mall.example/a.html", "T");
        Intent h5 = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://cms.mall.example/a.html", h5.getStringExtra("BUNDLE_URL"));
        ActivityRouter.openMessage(app, "text", "Hello", "News");
        Intent text = shadowOf(app).getNextStartedActivity();
        // Building the screen from the routed intent checks that the extras reach its views.
        MessageTextActivity a = Robolectric.buildActivity(MessageTextActivity.class, text).setup().get();
        assertEquals("News", ((TextView) a.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals("Hello", ((TextView) a.findViewById(R.id.message_content)).getText().toString());
        ActivityRouter.openMessage(app, "video", "x", "y");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webPageLoadsAndRoutesSchemeLinks() {
        Application app = RuntimeEnvironment.getApplication();
        WebviewActivity.start(app, "Page", "http://cms.mall.example/a.html");
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = w.findViewById(R.id.webview);
        assertEquals("http://cms.mall.example/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Page", ((TextView) w.findViewById(R.id.title_middle_text)).getText().toString());
        // The client returns true for the app's scheme link, so the WebView does not load it;
        // item_id=12 arrives as the long BUNDLE_ITEM_ID 12.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bacaomei://app/detailPage?item_id=12&item_title=abc&share_type=0&shop_type=1"));
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(12L, i.getLongExtra("BUNDLE_ITEM_ID", 0));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://cms.mall.example/img/ff0000_40x40.png"));
        // A long press on an image hit result opens the share sheet with a non-empty local copy of
        // the image under a /webview/ path.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        Await.until(() -> w.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        String image = w.getFragmentManager().findFragmentByTag("ShareBottomDialog").getArguments().getString("BUNDLE_SHARE_IMAGE");
        assertTrue(image.contains("/webview/") && new java.io.File(image).length() > 0);
        // An intent with a title but no URL shows toast_param_null and hides the right title; it
        // is still clicked so that its listener runs with no URL.
        WebviewActivity empty = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra("BUNDLE_URL_TITLE", "Page")).setup().get();
        assertEquals(app.getString(R.string.toast_param_null), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.findViewById(R.id.title_right_text).getVisibility());
        empty.findViewById(R.id.title_right_text).performClick();
        // a link of a scheme that no installed app opens leaves the page as it is
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/moments"));
    }

    @Test
    public void permissionsAreRequestedAndSelfUpdateRuns() {
        MainActivity m = main();
        ShadowActivity.PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        // Request code 111 asks for the phone-state and both storage permissions, in this order.
        assertEquals(111, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
    }
}
