/*
 * Exercises the Personal tab and account screens end to end against the stub server. It covers
 * WeChat sign-in and logout, registering an unknown WeChat account with an SMS code, changing the
 * phone, clearing the cache, and the agent's and fan's menu rows. Each test opens activities
 * through open, which records their controllers so close can tear them down after settling.
 * settle, Await.until and toast wait for network callbacks instead of sleeping a fixed time.
 * wxAnswer fakes WeChat's callback into WXEntryActivity, which then runs the app's real sign-in
 * chain.
 */
package com.galdarel.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.galdarel.android.activity.MainActivity;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.account.VerifyPhoneActivity;
import com.galdarel.android.activity.personal.BrowserHistoryActivity;
import com.galdarel.android.activity.personal.EditPhoneActivity;
import com.galdarel.android.activity.personal.PersonalProfileActivity;
import com.galdarel.android.activity.personal.PosterActivity;
import com.galdarel.android.activity.personal.adapter.NewsFlashAdapter;
import com.galdarel.android.activity.personal.fragment.PersonalFragment;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.database.history.BrowserHistoryRepository;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.wxapi.WXEntryActivity;
import com.galdarel.stub.StubServer;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity a test opened, which close pauses, stops and destroys.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        // Each test starts with fresh stub data and an empty cache, so a sign-in from an earlier
        // test doesn't carry over. Storage permissions are granted up front.
        StubServer.reset();
        CacheManager.getInstance().clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        // Pending requests are drained first, so their callbacks run before the activities are
        // destroyed.
        settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private static void settle() {
        final Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits for OkHttp's running and queued calls to reach zero, then runs whatever their
        // callbacks posted to the main looper.
        Await.until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the next activity the given one started and fails unless it is of the expected
        // class, then opens it with the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** WeChat's answer to the sign-in request, sent the way WeChat sends it, to the app's WXEntryActivity. */
    private WXEntryActivity wxAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response is packed into a bundle and sent through the WeChat SDK's own message
        // channel, so the intent WXEntryActivity receives has the SDK's layout.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must succeed. The resulting intent is then read back as the application's next
        // started activity.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's own mark on what it sends
        WXEntryActivity entry = open(WXEntryActivity.class, intent);
        // Settling here lets the whole request chain that onResp starts run to its end before the
        // test checks results.
        settle();
        return entry;
    }

    private View personalTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_personal);
        settle();
        // The fragment is found by type among the manager's fragments, because the tab is selected
        // only by its navigation id.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Personal tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rightText(View root, int rowId) {
        return text(root.findViewById(rowId), R.id.right_text);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void toast(String expected) {
        // String.valueOf turns a missing toast's null text into a string, so the check simply
        // fails and retries.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(expected));
    }

    @Test
    public void personalTabFollowsWeChatLoginAndLogout() {
        MainActivity main = open(MainActivity.class, null);
        View tab = personalTab(main);
        // Signed out: the login button is shown and the header is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.head_view).getVisibility());

        tab.findViewById(R.id.login_btn).performClick();
        SimpleLoginWxActivity login = next(main, SimpleLoginWxActivity.class);
        login.findViewById(R.id.login_wx_btn).performClick(); // no WeChat app here: refused before any request
        toast(app.getString(R.string.toast_not_find_wx_app));
        // WeChat's answer is delivered directly, since the button opened nothing.
        wxAnswer("code-union-agent");
        // Waiting for the nickname on the already open tab shows that the saved user reached it.
        Await.until(() -> "王小明".equals(text(tab, R.id.nickname)));
        assertEquals("union-agent", CacheManager.getInstance().getUnionId());
        // Sign-in also finishes the login screen that was left open before WeChat answered.
        assertTrue(login.isFinishing());
        assertEquals(View.GONE, tab.findViewById(R.id.login_btn).getVisibility());
        assertEquals("邀请ID：A1001", text(tab, R.id.phone));
        Await.until(() -> tab.findViewById(R.id.money_text).getVisibility() == View.VISIBLE);
        assertTrue(text(tab, R.id.money_text).startsWith("今日预估："));
        // The signed-in account gets four module rows, while the fan test expects three.
        assertEquals(4, ((ViewGroup) tab.findViewById(R.id.module_view)).getChildCount());

        tab.findViewById(R.id.head_view).performClick();
        PersonalProfileActivity profile = next(main, PersonalProfileActivity.class);
        assertEquals("13800000001", rightText(profile.getWindow().getDecorView(), R.id.phone_view));
        profile.findViewById(R.id.phone_view).performClick();
        assertEquals(EditPhoneActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Logout clears the cached user and unionid, finishes both activities and starts
        // MainActivity again.
        profile.findViewById(R.id.logout_btn).performClick();
        assertNull(CacheManager.getInstance().getUserInfo());
        assertNull(CacheManager.getInstance().getUnionId());
        assertTrue(main.isFinishing());
        assertTrue(profile.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The old tab is checked after idling to confirm it also returns to the signed-out state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.head_view).getVisibility());
    }

    /** A refused code, then an unknown WeChat account binds a phone (SMS code) and is registered. */
    @Test
    public void unknownWeChatAccountRegistersWithSmsCode() {
        // The stub refuses this code, so the chain stops at the first request and shows its errmsg
        // as a toast.
        wxAnswer("code-nobody");
        toast("invalid code");
        assertNull(CacheManager.getInstance().getUserInfo());

        // This account has no user on the stub, so WXEntryActivity starts VerifyPhoneActivity.
        VerifyPhoneActivity verify = next(wxAnswer("code-union-new"), VerifyPhoneActivity.class);
        final List<HttpUrl> sent = new CopyOnWriteArrayList<>(); // phone, code and account go over https only
        // The interceptor is added after sign-in, so only requests made from the verification
        // screen are recorded.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        assertFalse(verify.findViewById(R.id.bind_btn).isEnabled());
        verify.findViewById(R.id.get_code_label).performClick();
        // Asking for a code with no phone only shows a toast.
        toast("请输入手机号");
        type(verify, R.id.input_phone, "13900000001");
        verify.findViewById(R.id.get_code_label).performClick();
        // The stub records the code it would text, and the test reads it back to type either the
        // right code or a wrong one.
        Await.until(() -> StubServer.smsCode("13900000001") != null);
        // the phone cleared during the countdown and typed again: a new code can be asked for after it
        TextView label = verify.findViewById(R.id.get_code_label);
        // The label becoming disabled marks the start of the countdown.
        Await.until(() -> !label.isEnabled());
        type(verify, R.id.input_phone, "");
        // Advances the looper 61 s, past the countdown, while the phone field is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(verify, R.id.input_phone, "13900000001");
        assertTrue(label.isEnabled());
        // A wrong code is made by picking whichever of two fixed values differs from the real one.
        type(verify, R.id.input_code, "000000".equals(StubServer.smsCode("13900000001")) ? "111111" : "000000");
        verify.findViewById(R.id.bind_btn).performClick();
        toast("验证码错误");
        assertNull(CacheManager.getInstance().getUserInfo());

        type(verify, R.id.input_code, StubServer.smsCode("13900000001"));
        verify.findViewById(R.id.bind_btn).performClick();
        Await.until(verify::isFinishing);
        assertEquals("新朋友", CacheManager.getInstance().getUserInfo().getNickname());
        assertEquals("union-new", CacheManager.getInstance().getUnionId());
        // Exactly three requests were made from this screen, and each must use https.
        assertEquals(3, sent.size());
        for (HttpUrl url : sent) {
            assertTrue(url.toString(), url.isHttps());
        }
    }

    /** Empty fields and a wrong code are refused; the right code saves the phone. */
    @Test
    public void editPhoneNeedsPhoneAndRightCode() {
        // Signs in an account so the edit screen has a cached user whose phone can change.
        wxAnswer("code-union-nophone");
        // The screen is opened directly with its type and title extras rather than through the
        // profile screen.
        Intent intent = new Intent(app, EditPhoneActivity.class).putExtra("BUNDLE_TYPE", 1).putExtra("BUNDLE_TITLE", "修改手机号");
        EditPhoneActivity edit = open(EditPhoneActivity.class, intent);
        edit.findViewById(R.id.submit_btn).performClick();
        toast("请输入手机号和验证码");
        edit.findViewById(R.id.get_code_label).performClick();
        toast("请输入手机号");

        type(edit, R.id.input_phone, "13900000006");
        edit.findViewById(R.id.get_code_label).performClick();
        Await.until(() -> StubServer.smsCode("13900000006") != null);
        type(edit, R.id.input_code, "000000".equals(StubServer.smsCode("13900000006")) ? "111111" : "000000");
        edit.findViewById(R.id.submit_btn).performClick();
        toast("验证码错误");
        // A wrong code keeps the screen open.
        assertFalse(edit.isFinishing());

        type(edit, R.id.input_code, StubServer.smsCode("13900000006"));
        edit.findViewById(R.id.submit_btn).performClick();
        Await.until(edit::isFinishing);
        // The new phone is written into the cached user.
        assertEquals("13900000006", CacheManager.getInstance().getUserInfo().getPhone());
    }

    /** The clear row shows the cache size and clears it to 0B. */
    @Test
    public void clearRowShowsCacheSizeThenZero() throws Exception {
        // 3000 bytes are written into the cache folder so the size shown can't be zero.
        File cached = new File(CommonUtils.getCachePath(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        View tab = personalTab(open(MainActivity.class, null));
        // The size is filled in after the tab appears, so the test waits for non-empty text.
        Await.until(() -> !rightText(tab, R.id.clear_view).isEmpty());
        assertNotEquals("0B", rightText(tab, R.id.clear_view));

        tab.findViewById(R.id.clear_view).performClick();
        Await.until(() -> "0B".equals(rightText(tab, R.id.clear_view)));
        toast("缓存已清除");
        // Clearing removes the file itself, not just the size shown.
        assertFalse(cached.exists());
    }

    /** Contact copies the adviser's WeChat id; classroom, about and invitation open their pages. */
    @Test
    public void agentRowsOpenTheirPages() {
        MainActivity main = open(MainActivity.class, null);
        wxAnswer("code-union-lilei");
        View tab = personalTab(main);
        // Waits for both the signed-in nickname and the cached config before using the rows.
        Await.until(() -> "李雷".equals(text(tab, R.id.nickname)) && CacheManager.getInstance().getConfig() != null);

        String adviser = rightText(tab, R.id.contact_view);
        assertFalse(adviser.isEmpty());
        tab.findViewById(R.id.contact_view).performClick();
        // the main screen takes the copied text off the clipboard at once and offers to search it
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(adviser));

        tab.findViewById(R.id.help_view).performClick();
        // The help row's page depends on the account type: the fan test expects a help page here
        // instead of the classroom.
        assertEquals("http://cms.mall.example/agent/classroom.html", shadowOf(main).getNextStartedActivity().getStringExtra("BUNDLE_URL"));
        tab.findViewById(R.id.about_view).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("BUNDLE_URL").contains("/agent/mobile/#/about"));
        tab.findViewById(R.id.invitation_view).performClick();
        assertEquals(PosterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A fan's menu is cart, orders and history. */
    @Test
    public void fanMenuOpensCartAndHistoryNewestFirst() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        wxAnswer("code-union-fan");
        // The two history entries are saved five seconds apart on the shadow clock, with a short
        // real sleep between them as well, so their times differ.
        BrowserHistoryRepository.saveHistory(app, 1L, "http://cms.example/img/3b6cb7_132x132.png", "0", 0, "旧商品", "9.9", "5.0");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Thread.sleep(5);
        BrowserHistoryRepository.saveHistory(app, 2L, "http://cms.example/img/e8505b_132x132.png", "0", 0, "新商品", "19.9", "15.0");
        View tab = personalTab(main);
        Await.until(() -> "周芷若".equals(text(tab, R.id.nickname)) && CacheManager.getInstance().getConfig() != null);

        ViewGroup menu = tab.findViewById(R.id.module_view);
        assertEquals(3, menu.getChildCount());
        // Index 0 is the cart row and index 2 the history row.
        menu.getChildAt(0).performClick();
        // The trade SDK reports that it isn't installed, yet the requested page is still recorded
        // as a carts page.
        toast("code:" + AlibcTrade.ERROR_NOT_INSTALLED + ",msg:not installed");
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);

        menu.getChildAt(2).performClick();
        BrowserHistoryActivity history = next(main, BrowserHistoryActivity.class);
        NewsFlashAdapter adapter = (NewsFlashAdapter) ((EasyRecyclerView) history.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(2, adapter.getCount());
        // Newest first: the second save is at index 0.
        assertEquals("新商品", adapter.getItem(0).getThumbnail());
        assertEquals("旧商品", adapter.getItem(1).getThumbnail());

        tab.findViewById(R.id.help_view).performClick();
        assertEquals("http://cms.mall.example/agent/help.html", shadowOf(main).getNextStartedActivity().getStringExtra("BUNDLE_URL"));
    }
}
