/*
 * Wraps the generated DownLoadCourse DAO, which it takes from the SQLite helper's session, and
 * offers lookups, inserts, deletes and field updates on downloaded-course rows keyed by DiccodeId
 * or CourseId. Callers usually go through getInstance, which lazily builds one shared wrapper, and
 * every method then builds its query on the stored dao. Each method catches SQLException, prints
 * it and falls back to a neutral result: false, null, an empty list or no change. The setters
 * fetch a single row, change one field and write the whole entity back.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.video.bean.DownLoadCourseDao.Properties;
import com.evdanix.video.utils.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseDao {

    /**
     * Generated DAO from the helper's session; every query in this class goes through it.
     */
    private com.evdanix.video.bean.DownLoadCourseDao dao;

    /**
     * Resolves the helper with the application held by ApplicationHolder, so the DAO comes from
     * the application-wide helper.
     */
    public DownLoadCourseDao(Context ctx) {
        try {
            dao = SQLiteHelper.getHelper(ApplicationHolder.getApplication()).getDaoSession().getDownLoadCourseDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static DownLoadCourseDao instance;

    /**
     * Creates the shared wrapper on the first call and returns that same object on later calls.
     */
    public static DownLoadCourseDao getInstance(){
        if(instance == null)
            instance = new DownLoadCourseDao(ApplicationHolder.getApplication());
        return instance;
    }

    /**
     * True when at least one row has this DiccodeId; a failed query leaves the list null, which
     * also yields false.
     */
    public boolean findBoolean(int diccode) {
        List<DownLoadCourse> downLoadList = null;
        try {
            downLoadList = this.dao.queryBuilder()
                    .where(Properties.DiccodeId.eq(diccode)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadList != null) {
            return downLoadList.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Same existence check as findBoolean, matched on CourseId.
     */
    public boolean findBooleanByCourseId(int courseId) {
        List<DownLoadCourse> downLoadList = null;
        try {
            downLoadList = this.dao.queryBuilder()
                    .where(Properties.CourseId.eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadList != null) {
            return downLoadList.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * insertOrReplace returns the row id, so a positive id counts as success; if it throws, result
     * keeps its starting 0 and the method returns false. A row with the same key is overwritten
     * rather than duplicated.
     */
    public boolean add(DownLoadCourse downLoadCourse) {
        long result = 0;
        try {
            result = this.dao.insertOrReplace(downLoadCourse);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (result > 0);
    }

    /**
     * When the query fails, a new empty list is returned instead, so callers can iterate without a
     * null check.
     */
    public List<DownLoadCourse> findAll() {
        List<DownLoadCourse> downLoadList = null;
        try {
            downLoadList = this.dao.queryBuilder().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadList == null) {
            downLoadList = new ArrayList<>();
        }
        return downLoadList;
    }

    /**
     * Fetches the matching entity and deletes it; when nothing matches, unique yields null and no
     * delete is issued.
     */
    public void deletebyDiccodeId(int diccode){
        try {
            DownLoadCourse downLoadCourse = dao.queryBuilder().where(Properties.DiccodeId.eq(diccode)).unique();
            if(downLoadCourse!=null){
                this.dao.delete(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fetch-then-delete sequence as deletebyDiccodeId, matched on CourseId.
     */
    public void deletebyCourseId(int courseId){
        try {
            DownLoadCourse downLoadCourse =(DownLoadCourse) dao.queryBuilder().where(Properties.CourseId.eq(courseId)).unique();
            if(downLoadCourse!=null){
                this.dao.delete(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Runs the query but always reports false.
    public boolean findIsRestore(int diccode) {
        try {
            this.dao.queryBuilder()
                    .where(Properties.DiccodeId.eq(diccode)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean findIsRestoreByCourseId(int courseId) {
        try {
            this.dao.queryBuilder()
                    .where(Properties.CourseId.eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the row for this DiccodeId, sets its hasrestore flag and writes the whole entity back
     * with update; with no match the table is left unchanged.
     */
    public void setRestore(int diccode, boolean hasrestore) {
        DownLoadCourse downLoadList = null;
        try {
            downLoadList = (DownLoadCourse)this.dao.queryBuilder()
                    .where(Properties.DiccodeId.eq(diccode)).unique();
            if(downLoadList!=null){
                downLoadList.setHasrestore(hasrestore);
                dao.update(downLoadList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fetch, set, update sequence as setRestore, matched on CourseId.
     */
    public void setRestoreByCourseId(int courseId, boolean hasrestore) {
        DownLoadCourse downLoadList = null;
        try {
            downLoadList = (DownLoadCourse)this.dao.queryBuilder()
                    .where(Properties.CourseId.eq(courseId)).unique();
            if(downLoadList!=null){
                downLoadList.setHasrestore(hasrestore);
                dao.update(downLoadList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with this DiccodeId, or null when none match or the query fails;
     * taking element 0 of list() accepts several matches without choosing among them.
     */
    public DownLoadCourse findByDiccode(int diccode) {
        List<DownLoadCourse> downLoadList = null;
        try {
            downLoadList = this.dao.queryBuilder()
                    .where(Properties.DiccodeId.eq(diccode)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadList != null) {
            return downLoadList.size() > 0 ? downLoadList.get(0) : null;
        } else {
            return null;
        }
    }

    /**
     * Same first-match lookup as findByDiccode, on CourseId.
     */
    public DownLoadCourse findByCourseId(int courseId) {
        List<DownLoadCourse> downLoadList = null;
        try {
            downLoadList = this.dao.queryBuilder()
                    .where(Properties.CourseId.eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadList != null) {
            return downLoadList.size() > 0 ? downLoadList.get(0) : null;
        } else {
            return null;
        }
    }
    /**
     * Stores a new picture path on the row for this course id through the same fetch, set, update
     * sequence; a missing row leaves the table unchanged.
     */
    public void setPic(int courseId, String pic) {
        DownLoadCourse downLoadList = null;
        try {
            downLoadList = (DownLoadCourse)this.dao.queryBuilder()
                    .where(Properties.CourseId.eq(courseId)).unique();
            if(downLoadList!=null){
                downLoadList.setPicpath(pic);
                dao.update(downLoadList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
