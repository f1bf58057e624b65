/*
 * Builds one session over a greenDAO database. The constructor copies each of the five DAO configs
 * from a shared map and gives every copy an identity scope of the requested type. It then creates
 * the matching DAO on that copy and registers the DAO under its entity class, so the base
 * session's generic calls can route by entity type. The getters hand out those same DAO instances
 * for the life of the session, and clear() empties the cached-entity scopes without touching
 * stored rows.
 */
package com.evdanix.ai_class.dao;

import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.entity.TBookRecordEntity;
import com.evdanix.ai_class.entity.TextBookEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the AI class database: holds one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs, and each one owns this session's identity
     * scope, so sessions built from the same map do not share cached entities.
     */
    private final DaoConfig courseBeanDaoConfig;
    private final DaoConfig coursewareRecordBeanDaoConfig;
    private final DaoConfig tBookRecordEntityDaoConfig;
    private final DaoConfig textBookEntityDaoConfig;
    private final DaoConfig videoRecordingBeanDaoConfig;

    private final CourseBeanDao courseBeanDao;
    private final CoursewareRecordBeanDao coursewareRecordBeanDao;
    private final TBookRecordEntityDao tBookRecordEntityDao;
    private final TextBookEntityDao textBookEntityDao;
    private final VideoRecordingBeanDao videoRecordingBeanDao;

    /**
     * The map must hold an entry for each of the five DAO classes. If one is missing, get returns
     * null and the following clone call throws NullPointerException before any DAO is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so the scope attaches to this session's
        // copy and not to the config stored in the shared map.
        courseBeanDaoConfig = daoConfigMap.get(CourseBeanDao.class).clone();
        courseBeanDaoConfig.initIdentityScope(type);
        coursewareRecordBeanDaoConfig = daoConfigMap.get(CoursewareRecordBeanDao.class).clone();
        coursewareRecordBeanDaoConfig.initIdentityScope(type);
        tBookRecordEntityDaoConfig = daoConfigMap.get(TBookRecordEntityDao.class).clone();
        tBookRecordEntityDaoConfig.initIdentityScope(type);
        textBookEntityDaoConfig = daoConfigMap.get(TextBookEntityDao.class).clone();
        textBookEntityDaoConfig.initIdentityScope(type);
        videoRecordingBeanDaoConfig = daoConfigMap.get(VideoRecordingBeanDao.class).clone();
        videoRecordingBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own cloned config and is handed this session as its owner.
        courseBeanDao = new CourseBeanDao(courseBeanDaoConfig, this);
        coursewareRecordBeanDao = new CoursewareRecordBeanDao(coursewareRecordBeanDaoConfig, this);
        tBookRecordEntityDao = new TBookRecordEntityDao(tBookRecordEntityDaoConfig, this);
        textBookEntityDao = new TextBookEntityDao(textBookEntityDaoConfig, this);
        videoRecordingBeanDao = new VideoRecordingBeanDao(videoRecordingBeanDaoConfig, this);

        // Registration maps each entity class to its DAO. The base session's type-driven methods
        // look the DAO up here, so an unregistered entity class cannot be handled through them.
        registerDao(CourseBean.class, courseBeanDao);
        registerDao(CoursewareRecordBean.class, coursewareRecordBeanDao);
        registerDao(TBookRecordEntity.class, tBookRecordEntityDao);
        registerDao(TextBookEntity.class, textBookEntityDao);
        registerDao(VideoRecordingBean.class, videoRecordingBeanDao);
    }

    /**
     * Empties the identity scope of all five configs, so later loads build objects from fresh
     * rows; the database itself is unchanged.
     */
    public void clear() {
        courseBeanDaoConfig.clearIdentityScope();
        coursewareRecordBeanDaoConfig.clearIdentityScope();
        tBookRecordEntityDaoConfig.clearIdentityScope();
        textBookEntityDaoConfig.clearIdentityScope();
        videoRecordingBeanDaoConfig.clearIdentityScope();
    }

    public CourseBeanDao getCourseBeanDao() {
        return courseBeanDao;
    }

    public CoursewareRecordBeanDao getCoursewareRecordBeanDao() {
        return coursewareRecordBeanDao;
    }

    public TBookRecordEntityDao getTBookRecordEntityDao() {
        return tBookRecordEntityDao;
    }

    public TextBookEntityDao getTextBookEntityDao() {
        return textBookEntityDao;
    }

    public VideoRecordingBeanDao getVideoRecordingBeanDao() {
        return videoRecordingBeanDao;
    }

}
