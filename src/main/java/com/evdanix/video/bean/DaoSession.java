/*
 * Builds one set of DAOs over a shared Database for a single session. It clones each DAO config
 * from the master's map and gives each clone an identity scope of the chosen type. It then
 * constructs each DAO with that config and this session, and registers it under its entity class
 * so AbstractDaoSession's generic methods can find it. Because the configs are clones, each
 * session keeps its own entity caches and the map in DaoMaster is left unchanged. clear empties
 * those caches; the getters return the DAOs built once in the constructor.
 */
package com.evdanix.video.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.Lecture;

/**
 * Session of the DAOs of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; the identity scope each one holds is the cache
     * that clear empties.
     */
    private final DaoConfig downLoadVideoDaoConfig;
    private final DaoConfig downLoadCourseDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig uploadBeanDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig userVideoInfoDaoConfig;
    private final DaoConfig chaptersDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig chaptersLectureDaoConfig;
    private final DaoConfig lectureNotesDaoConfig;
    private final DaoConfig playStateChapterByUserDaoConfig;

    private final DownLoadVideoDao downLoadVideoDao;
    private final DownLoadCourseDao downLoadCourseDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final UploadBeanDao uploadBeanDao;
    private final LectureDao lectureDao;
    private final UserVideoInfoDao userVideoInfoDao;
    private final ChaptersDao chaptersDao;
    private final CourseDao courseDao;
    private final ChaptersLectureDao chaptersLectureDao;
    private final LectureNotesDao lectureNotesDao;
    private final PlayStateChapterByUserDao playStateChapterByUserDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below, as DaoMaster's
     * constructor provides. A missing entry makes get return null, and the clone call then throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's own copy, so two
        // sessions from one DaoMaster do not share cached entities.
        downLoadVideoDaoConfig = daoConfigMap.get(DownLoadVideoDao.class).clone();
        // With IdentityScopeType.None no cache is kept, so clear has nothing to empty for that
        // type.
        downLoadVideoDaoConfig.initIdentityScope(type);

        downLoadCourseDaoConfig = daoConfigMap.get(DownLoadCourseDao.class).clone();
        downLoadCourseDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        uploadBeanDaoConfig = daoConfigMap.get(UploadBeanDao.class).clone();
        uploadBeanDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        userVideoInfoDaoConfig = daoConfigMap.get(UserVideoInfoDao.class).clone();
        userVideoInfoDaoConfig.initIdentityScope(type);

        chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        chaptersDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        chaptersLectureDaoConfig = daoConfigMap.get(ChaptersLectureDao.class).clone();
        chaptersLectureDaoConfig.initIdentityScope(type);

        lectureNotesDaoConfig = daoConfigMap.get(LectureNotesDao.class).clone();
        lectureNotesDaoConfig.initIdentityScope(type);

        playStateChapterByUserDaoConfig = daoConfigMap.get(PlayStateChapterByUserDao.class).clone();
        playStateChapterByUserDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, and each receives this session as its
        // owner.
        downLoadVideoDao = new DownLoadVideoDao(downLoadVideoDaoConfig, this);
        downLoadCourseDao = new DownLoadCourseDao(downLoadCourseDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        uploadBeanDao = new UploadBeanDao(uploadBeanDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        userVideoInfoDao = new UserVideoInfoDao(userVideoInfoDaoConfig, this);
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        chaptersLectureDao = new ChaptersLectureDao(chaptersLectureDaoConfig, this);
        lectureNotesDao = new LectureNotesDao(lectureNotesDaoConfig, this);
        playStateChapterByUserDao = new PlayStateChapterByUserDao(playStateChapterByUserDaoConfig, this);

        // Maps each entity class to its DAO; AbstractDaoSession uses this to route calls such as
        // insert or load by the entity's class.
        registerDao(DownLoadVideo.class, downLoadVideoDao);
        registerDao(DownLoadCourse.class, downLoadCourseDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(UploadBean.class, uploadBeanDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(UserVideoInfo.class, userVideoInfoDao);
        registerDao(Chapters.class, chaptersDao);
        registerDao(Course.class, courseDao);
        registerDao(ChaptersLecture.class, chaptersLectureDao);
        registerDao(LectureNotes.class, lectureNotesDao);
        registerDao(PlayStateChapterByUser.class, playStateChapterByUserDao);
    }
    
    /**
     * Drops every cached entity from each identity scope, so later loads read rows from the
     * database again. Objects already handed out keep their current values.
     */
    public void clear() {
        downLoadVideoDaoConfig.clearIdentityScope();
        downLoadCourseDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        uploadBeanDaoConfig.clearIdentityScope();
        lectureDaoConfig.clearIdentityScope();
        userVideoInfoDaoConfig.clearIdentityScope();
        chaptersDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        chaptersLectureDaoConfig.clearIdentityScope();
        lectureNotesDaoConfig.clearIdentityScope();
        playStateChapterByUserDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public DownLoadVideoDao getDownLoadVideoDao() {
        return downLoadVideoDao;
    }

    public DownLoadCourseDao getDownLoadCourseDao() {
        return downLoadCourseDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public UploadBeanDao getUploadBeanDao() {
        return uploadBeanDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public UserVideoInfoDao getUserVideoInfoDao() {
        return userVideoInfoDao;
    }

    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public ChaptersLectureDao getChaptersLectureDao() {
        return chaptersLectureDao;
    }

    public LectureNotesDao getLectureNotesDao() {
        return lectureNotesDao;
    }

    public PlayStateChapterByUserDao getPlayStateChapterByUserDao() {
        return playStateChapterByUserDao;
    }

}
