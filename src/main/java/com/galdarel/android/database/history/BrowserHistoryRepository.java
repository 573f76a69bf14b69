/*
 * Stores and reads per-user browsing history rows through greenDAO, keyed on the id of the user
 * info cached in CacheManager. saveHistory calls findHistory first, so a revisit of the same item
 * by the same user only refreshes that row's last-visit time and adds no second row. listHistory
 * returns that user's newest 100 rows by last visit, and clearHistory deletes only that user's
 * rows. Every method does nothing, or returns null, when no user info is cached.
 */
package com.galdarel.android.database.history;

import android.content.Context;

import com.galdarel.android.database.BrowserHistoryEntityDao;
import com.galdarel.android.database.DatabaseManager;
import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;

import java.util.List;

public class BrowserHistoryRepository {

    /**
     * Does nothing when no user is cached. On a revisit only the last-visit time is written, so
     * the other arguments are stored only when the row is first inserted and are never refreshed
     * later.
     */
    public static void saveHistory(Context context, long itemId, String url, String shopType, int notShowDetail, String title, String price, String discountPrice) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (userInfoModel != null) {
            BrowserHistoryEntity existEntity = findHistory(context, itemId);
            if (existEntity != null) {
                existEntity.setLastVisit(System.currentTimeMillis());
                DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao().update(existEntity);
            } else {
                BrowserHistoryEntity browserHistoryEntity = new BrowserHistoryEntity();
                browserHistoryEntity.setLastVisit(System.currentTimeMillis());
                browserHistoryEntity.setAgentId(userInfoModel.getId());
                browserHistoryEntity.setVisitCount(notShowDetail);
                browserHistoryEntity.setItemId(itemId);
                browserHistoryEntity.setUrl(url);
                browserHistoryEntity.setTitle(shopType);
                browserHistoryEntity.setThumbnail(title);
                browserHistoryEntity.setGroupName(price);
                browserHistoryEntity.setRemark(discountPrice);
                DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao().insert(browserHistoryEntity);
            }
        }
    }

    public static BrowserHistoryEntity findHistory(Context context, long itemId) {
        BrowserHistoryEntity existEntity = null;
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (userInfoModel != null) {
            // Matches item id and the current user's id together, so the same item may hold one
            // row per user; greenDAO's unique() returns null when nothing matches and throws when
            // more than one row matches.
            existEntity = DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao()
                    .queryBuilder()
                    .where(BrowserHistoryEntityDao.Properties.ItemId.eq(itemId))
                    .where(BrowserHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .build().unique();
        }

        return existEntity;
    }

    public static List<BrowserHistoryEntity> listHistory(Context context) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (null != userInfoModel) {
            // Sorted newest visit first and capped at 100 rows, so older rows stay stored but are
            // not returned.
            return DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao()
                    .queryBuilder()
                    .where(BrowserHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .orderDesc(BrowserHistoryEntityDao.Properties.LastVisit)
                    .limit(100).list();
        }
        // null here means no user is cached, which callers must tell apart from an empty list.
        return null;
    }

    public static void clearHistory(Context context) {
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        if (null != userInfoModel) {
            // A single SQL delete limited to this user's rows; entities already loaded in the DAO
            // session are left attached rather than detached.
            DatabaseManager.getDaoSession(context).getBrowserHistoryEntityDao().queryBuilder()
                    .where(BrowserHistoryEntityDao.Properties.AgentId.eq(userInfoModel.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

}
