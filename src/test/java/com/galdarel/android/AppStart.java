/*
 * Drives the app through its first screens under Robolectric and saves a PNG of each one. start
 * opens the launcher activity, follows the activity it starts, then selects each bottom-navigation
 * tab in turn. After each step, settle waits for network calls to finish and shotPastGuides
 * records the screen with and without any showcase guide. Files are numbered through the shared
 * count, so names sort in the order the screens were taken.
 */
package com.galdarel.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.stub.StubServer;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner (not a test: run it with -Dtest=AppStart). Starts the app from the manifest's launcher against
 * the backend replacement, follows it to the main screen and its three tabs, and saves a PNG of each screen to
 * target/screens/ (or -Dscreens.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Output folder, taken from the screens.dir system property with target/screens as the
     * default.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Running file number. save increments it before use, so the first file is 01.
     */
    private int count = 0;

    @Test
    public void start() throws Exception {
        StubServer.start();
        StubServer.reset();
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = open(launch);
        shot(welcome, "welcome");
        // Advances the main looper by a second before reading which activity the welcome screen
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Activity main = open(shadowOf(welcome).getNextStartedActivity());
        settle();
        shotPastGuides(main, "main-home");
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Home is selected last so that returning to an already visited tab is also captured. tabs
        // and names pair by index.
        int[] tabs = {R.id.navigation_search, R.id.navigation_personal, R.id.navigation_home};
        String[] names = {"main-search", "main-personal", "main-home-again"};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            settle();
            shotPastGuides(main, names[i]);
        }
        System.out.println("AppStart: " + count + " screens saved in " + dir.getAbsolutePath());
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Idles until every request sent so far has been answered and its callback has run. */
    private static void settle() {
        final Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttp has no running or queued calls and the looper is idle. It then runs
        // another 500 ms of looper time for any work those callbacks scheduled.
        Await.until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** Saves the screen with the first-run guide over it (if one shows), taps the guide away, saves it again. */
    private void shotPastGuides(Activity activity, String name) throws Exception {
        MaterialShowcaseView guide = guide(activity.getWindow().getDecorView());
        if (guide != null) {
            shot(activity, name + "-guide");
        }
        // Dismisses guides one after another, since a screen may show several in turn. The limit
        // of ten keeps a guide that never goes away from looping forever.
        for (int n = 0; guide != null && n < 10; n++) {
            guide.getDismissButton().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            guide = guide(activity.getWindow().getDecorView());
        }
        shot(activity, name);
    }

    private static MaterialShowcaseView guide(View view) {
        if (view instanceof MaterialShowcaseView && view.isShown()) {
            return (MaterialShowcaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaterialShowcaseView found = guide(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shot(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
        // A showing dialog is saved separately with a -dialog suffix, because it lives in its own
        // window outside the activity's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void save(View root, String name) throws Exception {
        // A view that isn't laid out yet has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + file.getPath());
    }
}
