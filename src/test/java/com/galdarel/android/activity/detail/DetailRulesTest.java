/*
 * Robolectric tests of detail and share rules, reusing DetailJobsTest's fixtures, helpers and
 * setUp. They cover switching the detail screen from fan to agent on sign-in, the pid order used
 * in share links, image selection bounds, a Parcel round trip, Moments sharing without usable
 * images, recreation of the details tab, and an item whose coupon the OkHttp client removes from
 * the answer. Server answers come from StubServer, and tests wait on Await or an idle main looper
 * before asserting.
 */
package com.galdarel.android.activity.detail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.android.Await;
import com.galdarel.android.R;
import com.galdarel.android.activity.detail.fragment.ItemDetailssFragment;
import com.galdarel.android.model.DetailInfoModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.view.ShareSelectImageView;
import com.galdarel.stub.StubServer;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import static com.galdarel.android.activity.detail.DetailJobsTest.AGENT;
import static com.galdarel.android.activity.detail.DetailJobsTest.FAN;
import static com.galdarel.android.activity.detail.DetailJobsTest.dialog;
import static com.galdarel.android.activity.detail.DetailJobsTest.login;
import static com.galdarel.android.activity.detail.DetailJobsTest.open;
import static com.galdarel.android.activity.detail.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // The instance setUp only touches shared state, so a throwaway DetailJobsTest instance
        // repeats the same reset and permission grants.
        new DetailJobsTest().setUp();
    }

    @Test
    public void fanViewTurnsIntoTheAgentViewOnLoginWithOneFansBlock() {
        // With no cached user, item 5004 shows the fan view, hides the first buy button and labels
        // the second label_fans_buy.
        final ItemDetailActivity a = open(5004, "B");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fans_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.home_botoom_one_buy).getVisibility());
        assertEquals(a.getString(R.string.label_fans_buy), text(a, R.id.home_botoom_two_buy));

        // Signing in through CommonUtils.saveUserInfo while the screen is open switches it to the
        // agent view without reopening it; the wait covers the update arriving after this call.
        CommonUtils.saveUserInfo(new Gson().fromJson(AGENT, UserInfoModel.class), "union-agent");
        Await.until(() -> a.findViewById(R.id.agent_view) != null && a.findViewById(R.id.agent_view).getVisibility() == View.VISIBLE);
        // A single child in item_base_info shows the switch left only one block behind.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.item_base_info)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.fans_view).getVisibility());
        assertEquals("￥39.80", text(a, R.id.agent_make_money_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_botoom_one_buy).getVisibility());
        assertEquals(a.getString(R.string.label_share_make_money), text(a, R.id.home_botoom_two_buy));
    }

    @Test
    public void shareLinkTakesOwnPidThenParentPidThenTheDefault() {
        String[] users = {AGENT, FAN, "{id:1007,is_real_agent:false}"};
        String[] pids = {"mm_101_0_1001", "mm_101_0_1001", "YOUR_TAOBAO_PID"};
        for (int i = 0; i < users.length; i++) {
            login(users[i]);
            ItemDetailActivity a = open(5010, "jd");
            a.findViewById(R.id.title_right_round_image).performClick();
            String url = dialog(a, "ShareBottomDialog").getArguments().getString("BUNDLE_SHARE_URL");
            // The regex keeps the value between "cms_pid=" and the next "&": the agent gives its
            // own pid, the fan its parent's, and a user with neither gives "YOUR_TAOBAO_PID".
            assertEquals(pids[i], url.replaceAll(".*cms_pid=([^&]*)&.*", "$1"));
        }
    }

    @Test
    @Config(qualifiers = "w1400dp-h600dp")
    public void shareImagesStayBetweenOneAndNine() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareSelectImageView view = new ShareSelectImageView(host);
        host.setContentView(view);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Twelve URLs whose numbers run from 100000 to 100011.
            urls.add("http://cms.example/img/" + (100000 + i) + "_750x750.png");
        }
        view.setImages(urls);
        shadowOf(Looper.getMainLooper()).idle();
        // The first 9 images are selected on their own.
        assertEquals(urls.subList(0, 9), view.getSelectedImage());

        RecyclerView list = ((EasyRecyclerView) view.findViewById(R.id.recycler_view)).getRecyclerView();
        // Picking a tenth image while 9 are selected shows toast_select_img_max and leaves 9.
        click(list, 10);
        assertEquals(host.getString(R.string.toast_select_img_max), ShadowToast.getTextOfLatestToast());
        assertEquals(9, view.getSelectedImage().size());
        // Deselecting positions 0 to 7 leaves only position 8, so deselecting it is refused with
        // toast_select_img_min; adding 11 then makes 2.
        for (int i = 0; i < 8; i++) {
            click(list, i);
        }
        click(list, 8);
        assertEquals(host.getString(R.string.toast_select_img_min), ShadowToast.getTextOfLatestToast());
        assertEquals(urls.subList(8, 9), view.getSelectedImage());
        click(list, 11);
        assertEquals(host.getString(R.string.label_selected_images, 2), text(host, R.id.select_image_num));
    }

    @Test
    public void itemKeepsItsShopInfoThroughAParcel() {
        DetailInfoModel item = new Gson().fromJson("{item_id:5004,shop_info:{shop_title:'B店',item_score:4.8}}", DetailInfoModel.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // The position is rewound to 0 because writing leaves it at the end, where reading would
        // find nothing.
        parcel.setDataPosition(0);
        DetailInfoModel back = parcel.readParcelable(DetailInfoModel.class.getClassLoader());
        assertEquals(5004, back.getItem_id());
        assertEquals("B店", back.getShop_info().getShop_title());
        // A delta of 0 requires the score to come back exactly 4.8f.
        assertEquals(4.8f, back.getShop_info().getItem_score(), 0f);
    }

    @Test
    public void momentsShareWithoutAnImageToShareClosesItsProgress() {
        // %s takes each pics array in turn.
        String item = "{item_id:9001,item_title:'T',item_price:59,item_discount_price:39,item_pic_url:'http://cms.example/img/ff0000_40x40.png',"
                + "detail_url:'https://cms.shop.example/goodsDetail.html?id=9001',coupon:{coupon_money:20},pics:%s}";
        // no pictures to choose from, then pictures that all fail to download
        for (String pics : new String[]{"[]", "['http://cms.example/img/missing.png']"}) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ShareActivity.start(host, new Gson().fromJson(String.format(item, pics), DetailInfoModel.class));
            final ShareActivity a = Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            a.findViewById(R.id.share_moments).performClick();
            // The progress dialog shown by the click is captured at once; each case ends only when
            // it stops showing, and the final toast is the one left by the second case.
            final Dialog progress = ShadowDialog.getLatestDialog();
            Await.until(() -> !progress.isShowing());
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_share_image_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailsTabKeepsItsItemWhenRecreated() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        ItemDetailssFragment tab = ItemDetailssFragment.newInstance();
        // The item is set before the fragment is added; after recreate, the two children of
        // item_detail show the new fragment kept it without it being set again.
        tab.setDetailInfo(new Gson().fromJson("{item_id:9001,item_detail:'<p>T</p>'}", DetailInfoModel.class));
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        c.recreate();
        ViewGroup details = c.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.item_detail);
        assertEquals(2, details.getChildCount());
    }

    @Test
    public void anItemWithoutACouponShowsAndItsScreenIsRecreated() {
        // Only responses under /cms/app/item/ are rewritten; any other path passes through
        // unchanged.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().startsWith("/cms/app/item/")) {
                return r;
            }
            // string() consumes the body, so a new one is built with the same content type; the
            // pattern matches a coupon object without nested braces, turning
            // "coupon":{"coupon_money":20} into "coupon":null.
            String body = r.body().string().replaceAll("\"coupon\":\\{[^}]*\\}", "\"coupon\":null");
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), body)).build();
        }).build());
        login(FAN);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ItemDetailActivity.start(from, 5004, "商品", "0", "B");
        ActivityController<ItemDetailActivity> c = Robolectric.buildActivity(ItemDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Await.until(() -> c.get().findViewById(R.id.coupon_text) != null);
        // With no coupon, the label shows 0.00.
        assertEquals(c.get().getString(R.string.label_rmb_text, "0.00"), text(c.get(), R.id.coupon_text));
        c.recreate();
        // the recreated screen loads its item again: its answers arrive within this test
        Await.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c.get().getString(R.string.label_rmb_text, "0.00"), text(c.get(), R.id.coupon_text));
    }

    private static void click(RecyclerView list, int position) {
        // Idling first lets earlier clicks and layout finish, so the holder at position exists
        // when its row has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
