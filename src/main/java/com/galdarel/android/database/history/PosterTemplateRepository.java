/*
 * Keeps poster templates in a greenDAO table that no method here filters by user, unlike the
 * history repositories in this package. saveTemplate stamps each new row with the current time,
 * and listTemplates orders by that time, newest first. Rows can be removed one at a time by id or
 * all at once.
 */
package com.galdarel.android.database.history;

import android.content.Context;

import com.galdarel.android.database.DatabaseManager;
import com.galdarel.android.database.PosterTemplateEntityDao;
import com.galdarel.android.database.entity.PosterTemplateEntity;

import java.util.List;

public class PosterTemplateRepository {

    public static List<PosterTemplateEntity> listTemplates(Context context) {
        return DatabaseManager.getDaoSession(context).getPosterTemplateEntityDao()
                .queryBuilder()
                .orderDesc(PosterTemplateEntityDao.Properties.CreateTime)
                .list();
    }

    /**
     * The DAO's save() picks insert or update from the entity's key, and this new entity's id is
     * never set here.
     */
    public static void saveTemplate(Context context, String name, String preview, String category) {
        PosterTemplateEntity posterTemplateEntity = new PosterTemplateEntity();
        posterTemplateEntity.setCreateTime(System.currentTimeMillis());
        posterTemplateEntity.setPreview(preview);
        posterTemplateEntity.setCategory(category);
        posterTemplateEntity.setName(name);
        DatabaseManager.getDaoSession(context).getPosterTemplateEntityDao().save(posterTemplateEntity);
    }

    /**
     * Deletes through a delete query on the id column, so the row is not loaded first; copies
     * already held in the session stay attached.
     */
    public static void deleteTemplate(Context context, Long id) {
        DatabaseManager.getDaoSession(context).getPosterTemplateEntityDao()
                .queryBuilder()
                .where(PosterTemplateEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void clearTemplates(Context context) {
        // Removes every template row at once.
        DatabaseManager.getDaoSession(context).getPosterTemplateEntityDao().deleteAll();
    }
}
