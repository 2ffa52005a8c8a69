/*
 * Holds one DAO for each of the Category, Entry and ShareFavoriteLoading entity types, all on the
 * session's database. Each DAO gets its own copy of its configuration from the given map, with an
 * identity scope of the given type. Each DAO is registered under its entity class, so the base
 * session can route entity operations to it.
 */
package ca.telnora.muskoka.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryDaoConfig;
    private final DaoConfig entryDaoConfig;

    private final CategoryDao categoryDao;
    private final EntryDao entryDao;
    private final DaoConfig shareFavoriteLoadingDaoConfig;
    private final ShareFavoriteLoadingDao shareFavoriteLoadingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope is not shared with other sessions built
        // from the same map.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        entryDaoConfig = daoConfigMap.get(EntryDao.class).clone();
        entryDaoConfig.initIdentityScope(type);

        categoryDao = new CategoryDao(categoryDaoConfig, this);
        entryDao = new EntryDao(entryDaoConfig, this);

        registerDao(Category.class, categoryDao);
        registerDao(Entry.class, entryDao);
		shareFavoriteLoadingDaoConfig = daoConfigMap
				.get(ShareFavoriteLoadingDao.class).clone();
        shareFavoriteLoadingDaoConfig.initIdentityScope(type);

		shareFavoriteLoadingDao = new ShareFavoriteLoadingDao(
				shareFavoriteLoadingDaoConfig, this);
		registerDao(ShareFavoriteLoading.class, shareFavoriteLoadingDao);
    }
    
    /**
     * Empties the identity caches of all three DAOs, so later loads build new entity objects
     * instead of returning cached ones.
     */
    public void clear() {
        categoryDaoConfig.getIdentityScope().clear();
        entryDaoConfig.getIdentityScope().clear();
        shareFavoriteLoadingDaoConfig.getIdentityScope().clear();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public EntryDao getEntryDao() {
        return entryDao;
    }

	public ShareFavoriteLoadingDao getShareFavoriteLoadingDao() {
		return shareFavoriteLoadingDao;
	}

}
