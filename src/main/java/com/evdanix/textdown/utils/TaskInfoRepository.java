/*
 * Wraps the greenDAO TextDownTaskInfoDao behind a lazily created singleton. save, update and
 * delete each write one row. The queries filter on the stateInte column and, for some of them, on
 * downType. The DAO session comes from DatabaseManager, so the first use of this class also opens
 * the database.
 */
package com.evdanix.textdown.utils;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskInfoRepository {
    /**
     * Volatile, like DatabaseManager. The double-checked lock depends on that.
     */
    private static volatile TaskInfoRepository instance;
    /**
     * Initialized when the singleton is constructed, so the database is opened, and migrated if
     * needed, on the first getInstance call of either class.
     */
    DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();

    public static TaskInfoRepository getInstance() {
        if (instance == null) {
            synchronized (TaskInfoRepository.class) {
                if (instance == null) {
                    instance = new TaskInfoRepository();
                }
            }
        }
        return instance;
    }


    public void save( TextDownTaskInfo downTaskInfo) {
        // insertOrReplace overwrites any existing row with the same primary key instead of failing
        // on a duplicate.
        daoSession.getTextDownTaskInfoDao().insertOrReplace(downTaskInfo);
    }


    public void update(TextDownTaskInfo downTaskInfo) {
        // Updates the row matching the entity's key; unlike save, it never inserts.
        daoSession.getTextDownTaskInfoDao().update(downTaskInfo);
    }

    public void delete(TextDownTaskInfo downTaskInfo) {
        daoSession.getTextDownTaskInfoDao().delete(downTaskInfo);
    }

    public List<TextDownTaskInfo> queryAll() {
        return   daoSession.getTextDownTaskInfoDao().queryBuilder().list();
    }
    public List<TextDownTaskInfo> queryUnfinished() {
        QueryBuilder<TextDownTaskInfo> queryBuilder= daoSession.getTextDownTaskInfoDao().queryBuilder();
         // Returns every row whose state is anything other than 5.
         queryBuilder.where(TextDownTaskInfoDao.Properties.StateInte.notEq(5))
        ;
        return  queryBuilder.list();
    }
    public List<TextDownTaskInfo> queryDownloadingByType(int downType) {
        QueryBuilder<TextDownTaskInfo> queryBuilder= daoSession.getTextDownTaskInfoDao().queryBuilder();
        // Conditions passed together to where are combined with AND, so only rows with state 1 and
        // the given downType match.
        queryBuilder.where(TextDownTaskInfoDao.Properties.StateInte.eq(1)
                ,TextDownTaskInfoDao.Properties.DownType.eq(downType))
        ;
        return  queryBuilder.list();
    }
    public List<TextDownTaskInfo> queryWaitingByType(int downType) {
        QueryBuilder<TextDownTaskInfo> queryBuilder= daoSession.getTextDownTaskInfoDao().queryBuilder();
        // Same as queryDownloadingByType but matching state 0.
        queryBuilder.where(TextDownTaskInfoDao.Properties.StateInte.eq(0)
                ,TextDownTaskInfoDao.Properties.DownType.eq(downType))
        ;
        return  queryBuilder.list();
    }
    public List<TextDownTaskInfo> queryUnfinishedByType(int downType) {
        QueryBuilder<TextDownTaskInfo> queryBuilder= daoSession.getTextDownTaskInfoDao().queryBuilder();
        // Matches the given downType together with any state other than 5.
        queryBuilder.where(TextDownTaskInfoDao.Properties.DownType.eq(downType)
                ,TextDownTaskInfoDao.Properties.StateInte.notEq(5))
        ;
        return  queryBuilder.list();
    }

    public TextDownTaskInfo findByFilePath(String filepath) {
        QueryBuilder<TextDownTaskInfo> queryBuilder= daoSession.getTextDownTaskInfoDao().queryBuilder();
        queryBuilder.where(TextDownTaskInfoDao.Properties.Filepath.eq(filepath));
        // Returns the first matching row, or null when none matches. No sort order is set, so if
        // several rows share a path, which one is returned is not fixed.
        return  queryBuilder.list().size()>0 ? queryBuilder.list().get(0):null;
    }

}
