/*
 * Gives one unit of work its own copies of the three DAO configurations and one DAO per entity.
 * Each config is cloned from DaoMaster's map and given the requested identity scope, so each
 * session keeps a separate entity cache. clear empties all three caches at once.
 */
package com.galdarel.android.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.database.entity.PosterTemplateEntity;
import com.galdarel.android.database.entity.SearchHistoryEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies; the DAOs below hold these, so clearing them affects only this session.
     */
    private final DaoConfig browserHistoryEntityDaoConfig;
    private final DaoConfig posterTemplateEntityDaoConfig;
    private final DaoConfig searchHistoryEntityDaoConfig;

    private final BrowserHistoryEntityDao browserHistoryEntityDao;
    private final PosterTemplateEntityDao posterTemplateEntityDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map.
        browserHistoryEntityDaoConfig = daoConfigMap.get(BrowserHistoryEntityDao.class).clone();
        // Sets up the cache kind chosen by the caller, for example IdentityScopeType.Session from
        // DaoMaster.newSession().
        browserHistoryEntityDaoConfig.initIdentityScope(type);

        posterTemplateEntityDaoConfig = daoConfigMap.get(PosterTemplateEntityDao.class).clone();
        posterTemplateEntityDaoConfig.initIdentityScope(type);

        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);

        // The configs must be ready before the DAOs are built, because each DAO is constructed
        // from its config.
        browserHistoryEntityDao = new BrowserHistoryEntityDao(browserHistoryEntityDaoConfig, this);
        posterTemplateEntityDao = new PosterTemplateEntityDao(posterTemplateEntityDaoConfig, this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);

        // Registering by entity class lets the inherited generic methods find the matching DAO for
        // an object.
        registerDao(BrowserHistoryEntity.class, browserHistoryEntityDao);
        registerDao(PosterTemplateEntity.class, posterTemplateEntityDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
    }
    
    /**
     * Drops cached entities, so later loads read fresh objects from the database instead of
     * returning earlier instances.
     */
    public void clear() {
        browserHistoryEntityDaoConfig.clearIdentityScope();
        posterTemplateEntityDaoConfig.clearIdentityScope();
        searchHistoryEntityDaoConfig.clearIdentityScope();
    }

    public BrowserHistoryEntityDao getBrowserHistoryEntityDao() {
        return browserHistoryEntityDao;
    }

    public PosterTemplateEntityDao getPosterTemplateEntityDao() {
        return posterTemplateEntityDao;
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

}
