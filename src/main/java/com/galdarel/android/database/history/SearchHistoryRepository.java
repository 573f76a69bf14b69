/*
 * Records and reads per-user search queries through greenDAO, scoped to the id of the user info
 * cached in CacheManager. saveSearch calls findSearch first, so repeating a query only refreshes
 * its time, which moves it back to the top of listSearches. listSearches returns that user's 20
 * newest rows. Saving and finding ignore an empty query or a missing user, and listing returns
 * null when no user is cached.
 */
package com.galdarel.android.database.history;

import android.content.Context;
import android.text.TextUtils;

import com.galdarel.android.database.DatabaseManager;
import com.galdarel.android.database.SearchHistoryEntityDao;
import com.galdarel.android.database.entity.SearchHistoryEntity;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;

import java.util.List;

public class SearchHistoryRepository {

    /**
     * Example: searching 'shoes' twice keeps a single row whose create time is that of the second
     * search.
     */
    public static void saveSearch(Context context, String query) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (userInfoModel != null && !TextUtils.isEmpty(query)) {
            SearchHistoryEntity searchHistoryEntity = findSearch(context, query);
            if (null != searchHistoryEntity) {
                searchHistoryEntity.setCreateTime(System.currentTimeMillis());
                DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao().update(searchHistoryEntity);
            } else {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                historyEntity.setAgentId(userInfoModel.getId());
                historyEntity.setHistory(query);
                historyEntity.setCreateTime(System.currentTimeMillis());
                DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao().insert(historyEntity);
            }
        }
    }

    /**
     * Exact string match on the query text within the current user's rows; returns null for an
     * empty query or when no user is cached, and unique() throws if two rows match.
     */
    public static SearchHistoryEntity findSearch(Context context, String query) {
        SearchHistoryEntity searchHistoryEntity = null;
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (userInfoModel != null && !TextUtils.isEmpty(query)) {
            searchHistoryEntity = DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao()
                    .queryBuilder()
                    .where(SearchHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .where(SearchHistoryEntityDao.Properties.History.eq(query))
                    .build()
                    .unique();
        }
        return searchHistoryEntity;
    }

    public static List<SearchHistoryEntity> listSearches(Context context) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (null != userInfoModel) {
            // Limited to 20 rows, newest first by create time, so a re-saved query shows up first
            // again.
            return DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao()
                    .queryBuilder()
                    .where(SearchHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .orderDesc(SearchHistoryEntityDao.Properties.CreateTime)
                    .limit(20)
                    .list();
        }
        // null, not an empty list, when no user is cached.
        return null;
    }

    public static void clearSearches(Context context) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (null != userInfoModel) {
            // Deletes only this user's searches; rows of other users remain.
            DatabaseManager.getDaoSession(context).getSearchHistoryEntityDao()
                    .queryBuilder()
                    .where(SearchHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }
}
