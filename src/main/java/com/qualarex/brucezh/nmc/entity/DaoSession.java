/*
 * Builds a greenDAO session for a single entity type. The constructor clones that entity's
 * DaoConfig from the map, gives it an identity scope of the requested type, creates the DAO and
 * registers it so the session's generic methods reach it.
 */
package com.qualarex.brucezh.nmc.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig infoNotifyEntityDaoConfig;

    private final InfoNotifyEntityDao infoNotifyEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and cache. The map must contain
        // InfoNotifyEntityDao, or get returns null and clone throws.
        infoNotifyEntityDaoConfig = daoConfigMap.get(InfoNotifyEntityDao.class).clone();
        infoNotifyEntityDaoConfig.initIdentityScope(type);

        infoNotifyEntityDao = new InfoNotifyEntityDao(infoNotifyEntityDaoConfig, this);

        registerDao(InfoNotifyEntity.class, infoNotifyEntityDao);
    }

    /**
     * Empties the identity-scope cache, so entities are no longer served from it.
     */
    public void clear() {
        infoNotifyEntityDaoConfig.clearIdentityScope();
    }

    public InfoNotifyEntityDao getInfoNotifyEntityDao() {
        return infoNotifyEntityDao;
    }

}
