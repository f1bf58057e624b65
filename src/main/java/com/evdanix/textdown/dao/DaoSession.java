/*
 * Builds one set of DAOs over a shared database. Each DAO's DaoConfig is cloned from the map
 * DaoMaster filled, given its own identity scope of the requested type, and then used to construct
 * the DAO, which is registered against its entity class. clear() empties those per-session caches
 * without touching stored rows.
 */
package com.evdanix.textdown.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

/**
 * Session of the DAOs of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downTaskEntityDaoConfig;
    private final DaoConfig textDownBeanDaoConfig;
    private final DaoConfig textDownTaskInfoDaoConfig;

    private final DownTaskEntityDao downTaskEntityDao;
    private final TextDownBeanDao textDownBeanDao;
    private final TextDownTaskInfoDao textDownTaskInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from other sessions made by the same DaoMaster.
        // If a DAO class was not registered there, get returns null and this line throws
        // NullPointerException.
        downTaskEntityDaoConfig = daoConfigMap.get(DownTaskEntityDao.class).clone();
        downTaskEntityDaoConfig.initIdentityScope(type);

        textDownBeanDaoConfig = daoConfigMap.get(TextDownBeanDao.class).clone();
        textDownBeanDaoConfig.initIdentityScope(type);

        textDownTaskInfoDaoConfig = daoConfigMap.get(TextDownTaskInfoDao.class).clone();
        textDownTaskInfoDaoConfig.initIdentityScope(type);

        downTaskEntityDao = new DownTaskEntityDao(downTaskEntityDaoConfig, this);
        textDownBeanDao = new TextDownBeanDao(textDownBeanDaoConfig, this);
        textDownTaskInfoDao = new TextDownTaskInfoDao(textDownTaskInfoDaoConfig, this);

        // Registering by entity class lets the base session route generic calls such as
        // insert(entity) to the matching DAO.
        registerDao(DownTaskEntity.class, downTaskEntityDao);
        registerDao(TextDownBean.class, textDownBeanDao);
        registerDao(TextDownTaskInfo.class, textDownTaskInfoDao);
    }
    
    /**
     * Only drops cached entity instances, so later loads read fresh rows from the database.
     */
    public void clear() {
        downTaskEntityDaoConfig.clearIdentityScope();
        textDownBeanDaoConfig.clearIdentityScope();
        textDownTaskInfoDaoConfig.clearIdentityScope();
    }

    public DownTaskEntityDao getDownTaskEntityDao() {
        return downTaskEntityDao;
    }

    public TextDownBeanDao getTextDownBeanDao() {
        return textDownBeanDao;
    }

    public TextDownTaskInfoDao getTextDownTaskInfoDao() {
        return textDownTaskInfoDao;
    }

}
