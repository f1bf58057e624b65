/*
 * Wraps the greenDAO upload table behind a lazily created shared object, and each method gets the
 * generated DAO through SQLiteHelper's session for the given Context and runs one query builder
 * chain. Reads filter by user, lecture, course, sku, watch date or sync flag. Most reads sort by
 * the UPDATE_TIME column descending, so the first element is the most recently updated row. Writes
 * go through add, which merges with an existing row for the same user and lecture, or through bulk
 * flag, owner and delete updates that each run in one transaction. No connection or session is
 * kept here, and every method asks the helper again.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.util.Log;

import com.evdanix.user.UserSession;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.internal.SqlUtils;

public class UploadBeanDao {
    /**
     * Shared instance; it stays null until the first getInstance call, and again after
     * recoverInstance.
     */
    private  static UploadBeanDao instance = null;//定义一个实例了

    public static UploadBeanDao getInstance() {
        // Built on first access; later calls return the same object until recoverInstance clears
        // it.
        if (instance == null) {//如果它不存在，那么就创建一个。
            instance = new UploadBeanDao();
        }

        return instance;

    }
    /**
     * 将当前实例对象 instance 置为空
     */
    public static void recoverInstance() {
        // After this the next getInstance builds a new object, while holders of the old reference
        // keep using the old one.
        instance = null;
    }

    /**
     * 根据lectureId查找上传
     */
    public UploadBean getByLectureId(Context context, int lectureId) {
        // unique() returns null when no row has this lecture id and throws if more than one does;
        // getUploadByLectureId returns all of them as a list instead.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).unique();
    }
    public List<UploadBean> getUploadByLectureId(Context context, int lectureId) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
    }

    /**
     * 根据课程Id查找上传
     */
    public List<UploadBean> getUploadByCourseId(Context context, int courseId, int userId) {
        // Both conditions must hold, and orderRaw puts the column name into the SQL verbatim, so
        // the newest update comes first.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc")
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId)).list();
    }

    /**
     * 添加数据，如果有重复则覆盖
     *
     * @param UploadBean 需要添加的上传记录
     */
    public void add(Context context, UploadBean UploadBean) {
        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();

        try {
            Map<String, Object> whereCause = new HashMap<>();
            whereCause.put("userId", UploadBean.getUserId());
            whereCause.put("lectureId", UploadBean.getLectureId());
            // Looks for rows already stored for the same user and lecture pair; only these two
            // fields decide whether the bean counts as new.
            List<UploadBean> uploadBeen = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(UploadBean.getUserId()), com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(UploadBean.getLectureId())).list();
            // On a match, the stored watch date, sku id and time progress overwrite the incoming
            // values, so re-adding keeps the earlier viewing state; e.g. a stored progress of 120
            // stays 120 even if the incoming bean carries 0.
            if (uploadBeen != null && uploadBeen.size() > 0) {
                UploadBean.setWatchDate(uploadBeen.get(0).getWatchDate());
                UploadBean.setSkuId(uploadBeen.get(0).getSkuId());
                UploadBean.setTimeProgress(uploadBeen.get(0).getTimeProgress());
                // update() writes by the incoming bean's primary key, not by the user and lecture
                // pair that was matched.
                uploadBeanDao.update(UploadBean);
            } else {
                // With no match, insertOrReplace still overwrites any row that has the same
                // primary key.
                uploadBeanDao.insertOrReplace(UploadBean);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets no signal, and saveData goes
            // on to the next bean.
            Log.e("UploadBeanDao", e.toString() + "ddd");

            e.printStackTrace();
        }
    }

    /**
     * 添加数据，如果有重复则覆盖
     *
     * @param datas 需要添加的上传记录
     */
    public void saveData(Context context, List<UploadBean> datas) {

        // Each bean is merged on its own with no surrounding transaction, so one failing bean does
        // not stop the rest.
        for (UploadBean UploadBean : datas) {
            add(context, UploadBean);
        }
    }

    public int findall(Context context) {
        // Loads every row of every user into memory just to count them.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().list().size();
    }

    public int findByUserIdCount(Context context) {
        // Counts rows for the user held in UserSession, with its id narrowed to int, rather than
        // for a passed-in id.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq((int) UserSession.getUserId())).list().size();
    }

    /**
     * 统计观看视频数量
     */
    public int getWatchTodayVideoNum(Context context, String watchDate) {
        // Exact string match on the watch date, so the caller must pass the same format that was
        // stored; rows of all users are counted.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.WatchDate.eq(watchDate)).list();
        if (uploadBeen != null){
            return uploadBeen.size();
        }
        return 0;
    }
    /*
       * 统计观看视频数量
       */
    public int getWatchTodayVideoNum(Context context, String watchDate, int userId) {
        // Same count, limited to one user.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.WatchDate.eq(watchDate), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).list();
        if (uploadBeen != null) {
            return uploadBeen.size();
        }
        return 0;
    }

    public UploadBean findUploadBeanByLectureId(long lectureid, int userId, Context context) {
        // The ordering does not choose a row here: unique() still throws when the user has several
        // rows for this lecture.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureid), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).unique();
    }

    public List<UploadBean> findAllUploadBean(Context context) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().list();
    }

    public List<UploadBean> findAllUploadBean(Context context, int userId) {
        // Oldest first, unlike the other list queries here, which put the newest first.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderAsc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).build().list();
    }

    public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int skuId) {
        // Rows with a null title are left out.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).list();
    }
    public List<UploadBean> findListUploadBean(Context context,int userId) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).list();
    }
    public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int limitNum,int skuId) {
        // Sorting before the limit gives the most recent limitNum rows; e.g. with five matching
        // rows and limitNum 3, the three with the largest UPDATE_TIME come back.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).limit(limitNum).list();
    }
    public List<UploadBean> findListUploadBean(Context context, int userId, int limitNum) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).limit(limitNum).list();
    }
    public List<UploadBean> findAllUploadBean(Context context, List<Integer> course, int userId) {
        // Matches this user's rows for any of the listed course ids.
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(course)).build().list();
    }

    public List<UploadBean> findAllUploadBeanByCourseId(Context context, List<Integer> courseId, int userId) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(courseId)).list();
    }

    public List<UploadBean> findAllUploadBeaneq(Context context) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").
                build().list();
    }

    public List<UploadBean> findAllUpdateData(Context context, int isUpdate) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(isUpdate)).list();
    }

    public UploadBean findLastOne(Context context) {
        // Fetches every row, across all users, to return the single newest one, or null when the
        // table is empty.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findLastOneByCourseId(Context context, List<?> courseIds, int userid) {
        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
        SqlUtils.appendPlaceholders(new StringBuilder(" IN ("), courseIds.toArray().length).append(')');
        // Newest-updated row for this user among the listed courses, or null when none match.
        List<UploadBean> uploadBeen = uploadBeanDao.queryBuilder()
                .orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime)
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userid),
                        com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(courseIds)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findLastOneByCourseId(Context context, int courseId) {
        // This overload does not filter by user, so it can return any user's newest row for the
        // course.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findLastOneByCourseId(Context context, int courseId, int userId) {
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findLastOneByLectureId(Context context, long lectureId, int userId) {
        // Unlike findUploadBeanByLectureId, several matches are fine here, because the list is
        // sorted and its first element is taken.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findByCourseId(Context context, int courseId, int userId) {
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0);
        } else {
            return null;
        }
    }
    public void updateUploadBean(long lectureId, int userId, int isupdate,Context mcontext) {
        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(mcontext).getDaoSession().getUploadBeanDao();
        // Sets the flag on every row for this user and lecture and writes them all in one
        // transaction; nothing is written when none match.
        List<UploadBean> UploadBeans = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
        if (UploadBeans != null && UploadBeans.size() > 0) {
            for (UploadBean UploadBean : UploadBeans) {
                UploadBean.setIsUpdate(isupdate);
            }
            uploadBeanDao.updateInTx(UploadBeans);
        }
    }

    public void updateUploadBeanUserId(int uesrId,Context mcontext) {
        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(mcontext).getDaoSession().getUploadBeanDao();
        // Hands every row whose user id is 0 to the given user, writing them in one transaction.
        List<UploadBean> UploadBeans = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(0)).list();

        if (UploadBeans != null && UploadBeans.size() > 0) {
            for (UploadBean UploadBean : UploadBeans) {
                UploadBean.setUserId(uesrId);
            }
            uploadBeanDao.updateInTx(UploadBeans);
        }
    }

    public void delUploadBeanByLectureId(int testId,Context mcontext) {
        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(mcontext).getDaoSession().getUploadBeanDao();
        // The id passed as testId is compared with the lecture id column, across all users.
        List<UploadBean> questiones = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(testId)).list();
        if (questiones != null && questiones.size() > 0) {
            uploadBeanDao.deleteInTx(questiones);
        }
    }

    public void delUploadBean(long uploadBeanId,Context mcontext) {

        com.evdanix.video.bean.UploadBeanDao uploadBeanDao = SQLiteHelper.getHelper(mcontext).getDaoSession().getUploadBeanDao();
        // The value is compared with the update time column, so every row with exactly that update
        // time is deleted, whatever its user.
        List<UploadBean> questiones = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime.eq(uploadBeanId)).list();
        if (questiones != null && questiones.size() > 0) {
            uploadBeanDao.deleteInTx(questiones);
        }
    }
    public long getUploadUpdateTime(Context context, int checkIsUpdate, int userId) {
        // Returns the newest update time among this user's rows that have the given flag, or 0
        // when none match.
        List<UploadBean> uploadBeen = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(checkIsUpdate), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).list();
        if (uploadBeen != null && uploadBeen.size() > 0) {
            return uploadBeen.get(0).getUpdateTime();
        } else {
            return 0;
        }
    }
}
