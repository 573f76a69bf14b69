/*
 * Robolectric tests of the item detail screen and of the share screens it leads to, run against
 * the StubServer catalogue. open starts ItemDetailActivity the way the lists do and returns only
 * after the item has loaded, login caches a user parsed from JSON such as the AGENT and FAN
 * fixtures, and the remaining helpers wait for dialogs, read texts and the clipboard. setUp resets
 * the server and the cache and grants storage permissions before each test. DetailRulesTest
 * imports these fixtures and helpers and runs this setUp.
 */
package com.galdarel.android.activity.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.galdarel.android.Await;
import com.galdarel.android.R;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.database.history.BrowserHistoryRepository;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.BitmapUtils;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.WeChatShareUtils;
import com.galdarel.android.view.RecommendView;
import com.galdarel.stub.StubServer;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * The agent carries its own pid; the fan has none but has a parent agent with that same pid,
     * which lets tests tell the pid fallbacks apart.
     */
    static final String AGENT = "{id:1001,tbk_id:101,pid:'mm_101_0_1001',is_real_agent:true}";
    static final String FAN = "{id:1003,is_real_agent:false,parent_agent:{id:1001,pid:'mm_101_0_1001'}}";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        CacheManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the image and poster saves these tests check
        // are not held at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void login(String json) {
        // Gson's fromJson is lenient, so the fixtures' unquoted names and single quotes parse; the
        // user is cached directly, without CommonUtils.saveUserInfo.
        CacheManager.getInstance().saveUserInfo(new Gson().fromJson(json, UserInfoModel.class));
    }

    /** Opens the detail the way the lists do and waits for the item from the backend replacement. */
    static ItemDetailActivity open(long id, String shopType) {
        // A bare Activity acts as the launcher, only to capture the intent that
        // ItemDetailActivity.start builds.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ItemDetailActivity.start(from, id, "商品", "0", shopType);
        final ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The bottom bar turns visible once the item has arrived; the idle that follows runs the
        // work that was posted with it.
        Await.until(() -> a.findViewById(R.id.bottom_view).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String started(Activity a) {
        // Idling first runs a start that the click only posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static DialogFragment dialog(final Activity a, final String tag) {
        // Waits for the fragment to be added, then idles so its dialog and views exist before
        // callers read them.
        Await.until(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /** The WeChat thumb of a small image keeps its size; a Moments share without the extra image still opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wechatThumbAndMomentsShareOfASmallImageWithoutExtra() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A 100x100 PNG checks that scaling to a 130x130 bound keeps its 100-pixel width instead
        // of enlarging it.
        String png = BitmapUtils.saveBitmap(a.getCacheDir().getPath() + "/",
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG, null);
        assertEquals(100, BitmapUtils.decodeFileScaled(png, 130.0F, 130.0F).getWidth());
        WeChatShareUtils.shareImagesToMoments(a, Collections.singletonList(png), "text", null);
        // With a null extra, the Moments intent carries only the one given image.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void detailShowsTheItemWithTabsAndSavesTheVisit() {
        login(AGENT);
        // Item 5002 shows three tabs, the last titled 推荐, and opening it stores a browsing-history
        // entry for 5002.
        ItemDetailActivity a = open(5002, "B");
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(2));
        assertEquals("高腰阔腿牛仔裤 显瘦垂感 秋冬加绒", text(a, R.id.title_text));
        assertTrue(text(a, R.id.price_text).startsWith("￥89.00  原价"));
        assertEquals("丹宁天猫旗舰店", text(a, R.id.shop_name));
        assertNotNull(BrowserHistoryRepository.findHistory(a, 5002));
        // 推荐: the other items of category 1, from the category search
        final RecommendView recommend = a.findViewById(R.id.recommend_item);
        // The recommend view ends with two children; its second is the grid, holding 4 items from
        // the category search.
        Await.until(() -> recommend.getChildCount() == 2);
        RecyclerView.Adapter grid = ((EasyRecyclerView) recommend.getChildAt(1)).getAdapter();
        assertEquals(4, grid.getItemCount());
    }

    @Test
    public void buyPaths() {
        // Without a cached user, buying leads to SimpleLoginWxActivity.
        ItemDetailActivity a = open(5002, "B");
        a.findViewById(R.id.home_botoom_two_buy).performClick();
        assertEquals(SimpleLoginWxActivity.class.getName(), started(a));

        // As the fan, item 5016 of type C has no buy URL and only shows toast_buy_url_null.
        login(FAN);
        a = open(5016, "C");
        a.findViewById(R.id.home_botoom_two_buy).performClick();
        assertEquals(a.getString(R.string.toast_buy_url_null), ShadowToast.getTextOfLatestToast());

        a = open(5002, "B");
        a.findViewById(R.id.home_botoom_two_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Type B goes to the trade page built from the item's click URL, with an empty pid; the
        // result toast carries the trade call's code and message.
        assertEquals("https://cms.shop.example/click?id=5002&pid=", AlibcTrade.lastPage.genOpenUrl());
        assertEquals("code:1001,msg:not installed", ShadowToast.getTextOfLatestToast());

        // Types pdd and jd open the click URL inside WebviewActivity instead of the trade page.
        a = open(5015, "pdd");
        a.findViewById(R.id.home_botoom_two_buy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://cms.shop.example/click?id=5015&pid=", web.getStringExtra("BUNDLE_URL"));

        a = open(5010, "jd");
        a.findViewById(R.id.home_botoom_two_buy).performClick();
        assertEquals(WebviewActivity.class.getName(), started(a));
    }

    @Test
    public void shareSheetCarriesThePidAndLinkOfTheItem() {
        login(FAN);
        ItemDetailActivity a = open(5001, "C");
        a.findViewById(R.id.share_text).performClick();
        DialogFragment sheet = dialog(a, "ShareBottomDialog");
        // For the fan, the share URL carries the parent agent's pid as cms_pid, plus the item id
        // and shop type.
        String url = sheet.getArguments().getString("BUNDLE_SHARE_URL");
        assertEquals("https://cms.shop.example/goodsDetail.html?id=5001&cms_pid=mm_101_0_1001&type=0&shop_type=C&from=android", url);
        assertTrue(new File(sheet.getArguments().getString("BUNDLE_SHARE_IMAGE")).length() > 0);
        assertEquals("券后39.00元，包邮", sheet.getArguments().getString("BUNDLE_SHARE_DESC"));
        // The copy button puts exactly the share URL on the clipboard.
        sheet.getDialog().findViewById(R.id.share_copy).performClick();
        assertEquals(url, clip(a));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agentShareScreen() {
        login(AGENT);
        ItemDetailActivity d = open(5001, "C");
        // For an agent, the buy button leads to ShareActivity, which composes title, prices,
        // description and link into one text with three images preselected.
        d.findViewById(R.id.home_botoom_two_buy).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        final ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        String text = text(a, R.id.share_info);
        assertEquals("纯棉短袖T恤\n【在售价】￥59.00\n【券后价】￥39.00\n券后39.00元，包邮\n【领券方式】点击此链接："
                + "https://cms.shop.example/goodsDetail.html?id=5001&shop_type=C", text);
        assertEquals(a.getString(R.string.label_selected_images, 3), text(a, R.id.select_image_num));
        a.findViewById(R.id.share_button).performClick();
        assertEquals(text, clip(a));

        a.findViewById(R.id.share_spread).performClick();
        DialogFragment image = dialog(a, "ShareImageDialog");
        File poster = new File(image.getArguments().getString("BUNDLE_SHARE_IMAGE"));
        assertTrue(poster.getPath().startsWith(CommonUtils.getStorageDir()) && poster.length() > 0);
        // The save-directory count is taken before saving, so exactly one new file must appear.
        int saved = count(CommonUtils.getSaveDir());
        image.getDialog().findViewById(R.id.share_save).performClick();
        assertEquals(a.getString(R.string.toast_save_image), ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, count(CommonUtils.getSaveDir()));

        a.findViewById(R.id.share_wx).performClick();
        assertEquals(a.getString(R.string.toast_share_text_help), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.share_moments).performClick();
        // Moments sharing first shows the please-wait toast; the intent then goes to the timeline
        // component with 4 streams, against 3 selected images.
        Await.until(() -> a.getString(R.string.toast_please_wait).equals(ShadowToast.getTextOfLatestToast()));
        Intent moments = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals(4, moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    static int count(String dir) {
        // File.list returns null for a missing directory, which counts as 0.
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }
}
