/*
 * Exercises the poster tasks against the stub server. setUp resets the stub and waits until
 * CacheManager holds a loaded config. One test writes three template PNGs of different sizes,
 * saves them in the repository and as poster models with matching backgrounds, and checks that
 * each composed poster has the size of the template with its background. The other tests check two
 * things about PosterSyncTask: it restores a deleted template file and calls its listener exactly
 * once, and without a network it finishes at once.
 */
package com.galdarel.android.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;

import com.galdarel.android.Await;
import com.galdarel.android.database.entity.PosterTemplateEntity;
import com.galdarel.android.database.history.PosterTemplateRepository;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Templates and their positions are paired by background; a missing template file is downloaded again, once. */
@RunWith(RobolectricTestRunner.class)
public class PosterTaskTest {

    Context context;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Reset before every test so that stub state changed by an earlier test does not carry
        // over.
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
        // loadConfig takes an Activity, so a real one is built; the Await below then waits for the
        // config to arrive.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigLoader.loadConfig(host);
        Await.until(() -> CacheManager.getInstance().getConfig() != null);
    }

    @Test
    public void templatesPairedByBackgroundNotByOrder() throws Exception {
        // Each template gets its own width and height, so a poster composed from the wrong
        // template shows up as a size mismatch.
        int[][] sizes = {{300, 400}, {400, 300}, {350, 360}};
        StringBuilder models = new StringBuilder("[");
        for (int i = 0; i < sizes.length; i++) {
            String path = CommonUtils.getPosterCachePath() + "t" + i + ".png";
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // saved in model order: the repository lists them newest first
            PosterTemplateRepository.saveTemplate(context, "http://api.example/img/bg" + i + ".png", path, "t" + i + ".png");
            // The short pause keeps the saves apart, so the newest-first listing is the exact
            // reverse of model order and any pairing by position would mismatch.
            Thread.sleep(5);
            // Each model names the background URL its template was saved under, plus the positions
            // of the QR code and the invitation code.
            models.append(i == 0 ? "" : ",").append("{background:'http://api.example/img/bg").append(i)
                    .append(".png',qrcode:{x:10,y:10,length:50},invitation_code:{x:10,y:80}}");
        }
        CacheManager.getInstance().savePosters(models.append("]").toString());

        // A one-element array lets the anonymous listener store the paths, because captured locals
        // must be effectively final.
        final List<String>[] result = new List[1];
        PosterTask task = new PosterTask(context, "F1007");
        task.setListener(new PosterTask.PosterListener() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onSuccess(List<String> posterPaths) {
                result[0] = posterPaths;
            }
        });
        task.execute();
        // the task's own thread downloads, composes and compresses before the task is done
        assertTrue(task.get());
        // Three .jpg files in the poster cache folder mean one composed poster per model.
        assertEquals(3, new File(CommonUtils.getPosterCachePath()).list((dir, name) -> name.endsWith(".jpg")).length);
        // onSuccess may arrive after get has returned, so the test waits for it separately.
        Await.until(() -> result[0] != null);

        assertEquals(3, result[0].size());
        for (String path : result[0]) {
            // For a name like bg1.png.jpg, the character at index 2 is the template index, here 1;
            // this reading only holds for single-digit indexes.
            int i = Integer.parseInt(new File(path).getName().substring(2, 3)); // bgN.png.jpg
            Point size = CommonUtils.getImageSize(path);
            assertEquals(path, new Point(sizes[i][0], sizes[i][1]), size);
        }
    }

    @Test
    public void missingTemplateFileIsDownloadedAgainAndDoneOnce() {
        final int[] done = new int[1];
        // A first sync fills the repository with the stub's three templates.
        PosterSyncTask first = new PosterSyncTask(context, 0);
        first.setListener(() -> done[0]++);
        first.execute();
        Await.until(() -> done[0] == 1);
        List<PosterTemplateEntity> templates = PosterTemplateRepository.listTemplates(context);
        assertEquals(3, templates.size());
        // Deleting the middle template's preview file leaves one entry whose file is missing for
        // the second sync to find.
        assertTrue(new File(templates.get(1).getPreview()).delete());

        // The counter is reset so the final assertion counts only the second sync's listener
        // calls.
        done[0] = 0;
        PosterSyncTask second = new PosterSyncTask(context, 0);
        second.setListener(() -> done[0]++);
        second.execute();
        // The wait is for any call, not exactly one, so an extra call can show up in the final
        // count.
        Await.until(() -> done[0] > 0);
        templates = PosterTemplateRepository.listTemplates(context);
        assertEquals(3, templates.size());
        for (PosterTemplateEntity t : templates) {
            assertTrue(new File(t.getPreview()).isFile());
        }
        assertEquals(1, done[0]);
    }

    @Test
    public void syncWithoutNetworkIsDoneAtOnce() {
        // Clearing the active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final int[] done = new int[1];
        PosterSyncTask task = new PosterSyncTask(context, 0);
        task.setListener(() -> done[0]++);
        task.execute();
        // The test passes as soon as the listener has run once, with no download possible.
        Await.until(() -> done[0] == 1);
    }
}
