/*
 * A session of the notice database. When it is built it creates its single JpushMessageEntityDao
 * from the master's registered config and registers that DAO under the entity class.
 */
package com.evdanix.notice.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session of the notice database with its DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final JpushMessageEntityDao jpushMessageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that each session keeps its own identity scope instead of
        // sharing one. If the master never registered this DAO class, get returns null and clone
        // throws.
        DaoConfig config = daoConfigMap.get(JpushMessageEntityDao.class).clone();
        config.initIdentityScope(type);
        jpushMessageEntityDao = new JpushMessageEntityDao(config, this);
        // Registering the DAO lets session-level calls on JpushMessageEntity objects, such as
        // insert or delete, reach this DAO.
        registerDao(com.evdanix.notice.model.JpushMessageEntity.class, jpushMessageEntityDao);
    }

    public JpushMessageEntityDao getJpushMessageEntityDao() {
        return jpushMessageEntityDao;
    }
}
