/*
 * Walks the agent application flow against the stub server. ApplyTipsActivity leads to
 * ApplyActivity, whose form loads reasons and earlier applications, requests SMS codes and
 * submits. After a successful submit it offers an invite that opens PosterActivity, which loads
 * the posters named in the config and saves or shares one. The helpers are package-private
 * statics, so other tests in this package can reuse them. setUp resets the server, drops the
 * cached user and grants storage permissions so poster files can be read and written.
 */
package com.galdarel.android.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarel.android.Await;
import com.galdarel.android.R;
import com.galdarel.android.Session;
import com.galdarel.android.activity.account.SimpleLoginWxActivity;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ConfigLoader;
import com.galdarel.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        CacheManager.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A plain Activity to start screens from. Its shadow records the intents they start.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserts that from started an intent for type and builds that activity from the intent
     * through setup. Fails with an assertion error when nothing was started.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String lastToast() {
        // Returns null when no toast was shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks apply and waits until the server's answer (a toast or the success step) is in. */
    static void submit(final Activity a) {
        // Resetting first stops an earlier toast from ending the wait at once. The wait ends on a
        // new toast, which means refused, or when the invite button exists, which means accepted.
        ShadowToast.reset();
        a.findViewById(R.id.apply).performClick();
        Await.until(() -> lastToast() != null || a.findViewById(R.id.invite_btn) != null);
    }

    @Test
    public void studentApplicationNeedsLoginAndAValidCodeThenInvites() {
        Activity home = host();
        ApplyTipsActivity.start(home);
        // No one is logged in yet, so the tips screen sends the user to login instead.
        assertEquals(SimpleLoginWxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Session.login("union-fan");
        ApplyTipsActivity.start(home);
        ApplyTipsActivity tips = next(home, ApplyTipsActivity.class);
        tips.findViewById(R.id.apply_student_btn).performClick();
        final ApplyActivity a = next(tips, ApplyActivity.class);
        // The tips screen finishes itself once it opens the form.
        assertTrue(tips.isFinishing());

        // reasons from apply/type in the popup
        final TextView reason = a.findViewById(R.id.reason_cause_text);
        // Keeps clicking until a popup window appears, since the reason list needs its loaded
        // reasons before it opens.
        Await.until(() -> {
            reason.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(4, list.getAdapter().getCount());
        // Position 3 is the last of the four reasons. Choosing it reveals the free-text reason
        // input.
        list.performItemClick(null, 3, 3);
        assertEquals("其他", reason.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.reason_input).getVisibility());

        // refused: incomplete form, empty phone
        a.findViewById(R.id.apply).performClick();
        // Both refusals come back synchronously, so no wait is needed before reading the toast.
        assertEquals(a.getString(R.string.toast_perfect_information), lastToast());
        a.findViewById(R.id.get_code_label).performClick();
        assertEquals(a.getString(R.string.toast_phone_null), lastToast());

        set(a, R.id.name_input, "周同学");
        set(a, R.id.school_input, "理工大学");
        set(a, R.id.phone_input, "13900000007");
        set(a, R.id.code_input, "1");
        a.findViewById(R.id.apply).performClick();
        assertEquals(a.getString(R.string.toast_perfect_information), lastToast()); // "其他" needs its text
        set(a, R.id.reason_input, "想做兼职");

        a.findViewById(R.id.get_code_label).performClick();
        // The label is disabled once the code request has gone out, which shows the phone was
        // accepted.
        Await.until(() -> !a.findViewById(R.id.get_code_label).isEnabled());
        // The stub server records the code it sent for each phone number, and returns null when
        // none was sent.
        String code = StubServer.smsCode("13900000007");
        assertNotNull(code);

        // refused: wrong code (the server's message is shown)
        set(a, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        submit(a);
        assertTrue(lastToast(), lastToast().contains("验证码错误"));
        // A refused submission leaves is_apply false on the cached user.
        assertFalse(CacheManager.getInstance().getUserInfo().isIs_apply());

        set(a, R.id.code_input, code);
        submit(a);
        assertNotNull(a.findViewById(R.id.invite_btn));
        assertTrue(CacheManager.getInstance().getUserInfo().isIs_apply());
        TextView right = a.findViewById(R.id.right_text);
        // After success, right_text is checked against an opaque ARGB color value.
        assertEquals(0xff333333, right.getCurrentTextColor());

        a.findViewById(R.id.invite_btn).performClick();
        assertEquals(PosterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The invite opens PosterActivity and closes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rejectedApplicationIsEditedAndSentAgain() {
        Session.login("union-rejected");
        Activity home = host();
        // Opens the form for an earlier application of the logged-in account, which the test
        // expects to be prefilled from the server.
        ApplyActivity.start(home, 2, true);
        final ApplyActivity a = next(home, ApplyActivity.class);
        final EditText name = a.findViewById(R.id.name_input);
        // Waits for the prefilled fields to arrive before checking them.
        Await.until(() -> name.getText().length() > 0);
        assertEquals("杨过", name.getText().toString());
        assertEquals("杭州", ((EditText) a.findViewById(R.id.city_input)).getText().toString());
        assertEquals("设计师", ((EditText) a.findViewById(R.id.work_input)).getText().toString());

        set(a, R.id.phone_input, "13900000008");
        a.findViewById(R.id.get_code_label).performClick();
        Await.until(() -> StubServer.smsCode("13900000008") != null);
        set(a, R.id.code_input, StubServer.smsCode("13900000008"));
        set(a, R.id.city_input, "");
        // Clearing the city makes the form incomplete, and it is refused even with a valid code.
        a.findViewById(R.id.apply).performClick();
        assertEquals(a.getString(R.string.toast_perfect_information), lastToast());
        set(a, R.id.city_input, "宁波");
        submit(a);
        assertNotNull(a.findViewById(R.id.invite_btn));
    }

    @Test
    public void studentEditSendsGenderAndReason() throws Exception {
        Session.login("union-meimei"); // her student application: 女, 赚点零花钱
        Activity home = host();
        ApplyActivity.start(home, 1, true);
        final ApplyActivity a = next(home, ApplyActivity.class);
        Await.until(() -> "韩梅梅".equals(((EditText) a.findViewById(R.id.name_input)).getText().toString()));
        final TextView reason = a.findViewById(R.id.reason_cause_text);
        Await.until(() -> {
            reason.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        a.findViewById(R.id.sex_select_male).performClick();
        set(a, R.id.phone_input, "13800000003");
        a.findViewById(R.id.get_code_label).performClick();
        Await.until(() -> StubServer.smsCode("13800000003") != null);
        set(a, R.id.code_input, StubServer.smsCode("13800000003"));
        submit(a);
        assertNotNull(a.findViewById(R.id.invite_btn));

        // Reads the stored application back from the stub server over HTTP. The \A delimiter makes
        // the Scanner return the whole body as one token.
        java.util.Scanner detail = new java.util.Scanner(new java.net.URL("http://api.example/tbk_dev/agent/apply/detail?agent_id=1003").openStream(), "UTF-8");
        String saved = detail.useDelimiter("\\A").next();
        detail.close();
        // The saved record must carry the male choice as gender 1, together with apply_type 3.
        assertTrue(saved, saved.contains("\"gender\":1") && saved.contains("\"apply_type\":3"));
    }

    @Test
    public void postersComeFromTheConfigAndAreSavedAndShared() throws Exception {
        Session.login("union-fan");
        Activity home = host();
        // no config yet, so no posters: a tap on back only closes the screen
        PosterActivity.start(home);
        // No config is cached yet, so this screen has no posters to show.
        PosterActivity early = next(home, PosterActivity.class);
        early.findViewById(R.id.title_left_image).performClick();
        assertTrue(early.isFinishing());
        // loadConfig works asynchronously, so the wait below holds until the config is cached.
        ConfigLoader.loadConfig(home);
        Await.until(() -> CacheManager.getInstance().getConfig() != null);

        PosterActivity.start(home);
        final PosterActivity a = next(home, PosterActivity.class);
        final RecyclerView recycler = ((com.jude.easyrecyclerview.EasyRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
        // The posters are ready once the adapter holds three entries.
        Await.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 3);
        java.util.List<String> posters = ((com.galdarel.android.activity.personal.adapter.PosterAdapter) recycler.getAdapter()).getAllData();
        java.util.Set<String> names = new java.util.HashSet<>();
        for (String p : posters) {
            // Every entry is a local file path, and the file must exist.
            assertTrue(p, new File(p).isFile());
            names.add(new File(p).getName());
        }
        // Three distinct names show that no poster was stored over another.
        assertEquals(3, names.size());
        assertTrue(names.contains("f25c54_750x1334.png.jpg"));

        // choose the second poster and save it
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        // Selects the second poster, at position 1.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowToast.reset();
        a.findViewById(R.id.share_save).performClick();
        assertEquals(a.getString(R.string.toast_save_image), lastToast());
        File[] saved = new File(CommonUtils.getSaveDir()).listFiles();
        assertEquals(1, saved.length);
        // The save directory must hold exactly one file, with the same byte length as the chosen
        // poster.
        assertEquals(new File(posters.get(1)).length(), saved[0].length());

        // shares: WeChat takes the poster with no refusal; QQ reports the stand-in's missing app
        ShadowToast.reset();
        // share_wx raises no toast. share_QQ ends in a toast whose text starts with the failure
        // prefix.
        a.findViewById(R.id.share_wx).performClick();
        assertEquals(null, lastToast());
        a.findViewById(R.id.share_QQ).performClick();
        Await.until(() -> lastToast() != null);
        assertTrue(lastToast(), lastToast().startsWith("分享失败"));
    }
}
