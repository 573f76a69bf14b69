/*
 * Tests the per-user search and browse history repositories and the database upgrade path. The
 * current user comes from the user info saved in CacheManager, so setUp clears the cache and each
 * test starts logged out. login is public and static, so the search tests reuse it. The upgrade
 * test writes a version-1 database file by hand; the first repository call then opens and upgrades
 * it.
 */
package com.galdarel.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.database.entity.SearchHistoryEntity;
import com.galdarel.android.database.history.BrowserHistoryRepository;
import com.galdarel.android.database.history.SearchHistoryRepository;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the cache removes the saved user, so the first assertion of the search test
        // sees no user.
        CacheManager.getInstance().clear();
    }

    public static void login(long id) {
        // Only the id is set; the repositories key rows by it.
        UserInfoModel user = new UserInfoModel();
        user.setId(id);
        CacheManager.getInstance().saveUserInfo(user);
    }

    /**
     * Advances both the clock behind SystemClock and the real clock. Consecutive saves therefore
     * get later times under either source.
     */
    private static void tick() {
        SystemClock.sleep(2);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(List<SearchHistoryEntity> list) {
        StringBuilder sb = new StringBuilder();
        for (SearchHistoryEntity e : list) {
            sb.append(e.getHistory()).append(' ');
        }
        // Joins the texts with single spaces and trims the last one, e.g. [q0, q21] becomes "q0
        // q21".
        return sb.toString().trim();
    }

    @Test
    public void searchHistoryKeepsOneRowPerTextAndUserNewestFirstUpToTwentyAndClears() {
        // With no user the save is dropped, and the list comes back null rather than empty.
        SearchHistoryRepository.saveSearch(context, "ignored without user");
        assertNull(SearchHistoryRepository.listSearches(context));

        login(7);
        for (int i = 0; i < 22; i++) {
            SearchHistoryRepository.saveSearch(context, "q" + i);
            tick();
        }
        // Saving q0 again moves it to the top without adding a row, and the empty text is not
        // stored.
        SearchHistoryRepository.saveSearch(context, "q0");
        SearchHistoryRepository.saveSearch(context, "");
        List<SearchHistoryEntity> list = SearchHistoryRepository.listSearches(context);
        assertEquals(20, list.size());
        assertTrue(texts(list).startsWith("q0 q21 q20 q19"));
        // 22 rows is exactly q0 through q21. This proves both that the repeated q0 made no
        // duplicate and that the empty text was skipped, while the listing stays capped at 20.
        assertEquals(22, DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao().count());

        login(8);
        // User 8 sees none of user 7's rows.
        assertEquals(0, SearchHistoryRepository.listSearches(context).size());
        SearchHistoryRepository.saveSearch(context, "q0");
        // Clearing removes only user 8's rows; logging back in as 7 still lists 20.
        SearchHistoryRepository.clearSearches(context);
        assertEquals(0, SearchHistoryRepository.listSearches(context).size());

        login(7);
        assertEquals(20, SearchHistoryRepository.listSearches(context).size());
    }

    @Test
    public void browseHistoryKeepsOneRowPerItemAndUser() {
        login(7);
        BrowserHistoryRepository.saveHistory(context, 1001L, "pic", "B", 0, "title", "9.90", "5.90");
        long first = BrowserHistoryRepository.findHistory(context, 1001L).getLastVisit();
        // The pause makes the resave's last-visit time strictly later than the first.
        tick();
        BrowserHistoryRepository.saveHistory(context, 1001L, "pic", "B", 0, "title", "9.90", "5.90");
        BrowserHistoryRepository.saveHistory(context, 1002L, "pic2", "C", 0, "title2", "8.90", "4.90");
        List<BrowserHistoryEntity> list = BrowserHistoryRepository.listHistory(context);
        assertEquals(2, list.size());
        // Newest visit first, so 1002, saved last, leads.
        assertEquals(1002L, list.get(0).getItemId());
        assertTrue(BrowserHistoryRepository.findHistory(context, 1001L).getLastVisit() > first);

        login(8);
        BrowserHistoryRepository.saveHistory(context, 1001L, "pic", "B", 0, "title", "9.90", "5.90");
        assertEquals(1, BrowserHistoryRepository.listHistory(context).size());
        // Three rows: two for user 7 and one for user 8, with the same item stored separately per
        // user.
        assertEquals(3, DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao().count());
    }

    @Test
    public void upgradeKeepsTheRowsOfTheSharedColumns() {
        // Writes the app's database file by hand, at version 1, with a search table lacking a
        // create-time column and a poster table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("galdarel.db"), null);
        old.execSQL("CREATE TABLE \"SEARCH_HISTORY_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"AGENT_ID\" INTEGER NOT NULL, \"HISTORY\" TEXT)");
        old.execSQL("INSERT INTO SEARCH_HISTORY_ENTITY (AGENT_ID, HISTORY) VALUES (?, ?)", new Object[]{7, "kept"});
        old.execSQL("CREATE TABLE \"POSTER_TEMPLATE_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT, \"PREVIEW\" TEXT, \"CATEGORY\" TEXT, \"CREATE_TIME\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO POSTER_TEMPLATE_ENTITY (NAME, PREVIEW, CATEGORY, CREATE_TIME) VALUES (?, ?, ?, ?)", new Object[]{"p1", "/x/p1.png", "p1.png", 5});
        old.setVersion(1);
        old.close();

        login(7);
        List<SearchHistoryEntity> list = SearchHistoryRepository.listSearches(context);
        assertEquals("kept", texts(list));
        // The upgraded search table gives the existing row a create time of 0.
        assertEquals(0, list.get(0).getCreateTime());
        assertEquals("p1", DatabaseManager.getDaoSession(context).getPosterTemplateEntityDao().loadAll().get(0).getName());
        // The browse table is absent from the old file and must exist after the upgrade.
        BrowserHistoryRepository.saveHistory(context, 1L, "u", "t", 0, "p", "g", "d");
        assertEquals(1, BrowserHistoryRepository.listHistory(context).size());
    }
}
