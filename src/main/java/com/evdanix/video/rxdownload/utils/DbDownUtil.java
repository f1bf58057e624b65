/*
 * Wraps greenDAO access to the download tables behind a lazily created singleton that holds one
 * DaoSession taken from SQLiteHelper. DownloadInfoBean rows are saved, updated, deleted and looked
 * up by id, video id, file path, video type and StateInte. The existing comments treat StateInte 5
 * as finished, and every other value counts as still downloading. Most reads run their query
 * between beginTransaction and endTransaction on the DAO's database. A bean can also be copied
 * into a DownLoadCourse row, and its video id can be used to flag the matching DownLoadVideo row.
 */
package com.evdanix.video.rxdownload.utils;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.DaoSession;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.video.bean.DownloadInfoBeanDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.utils.ApplicationHolder;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @功能：下载工具类
 */
public class DbDownUtil {
    /**
     * Lazily created singleton; the double-checked lock in getInstance guards creation, and this
     * field is volatile.
     */
    private static volatile DbDownUtil db;
    /**
     * Session set once in the constructor and used by every method for DAO access.
     */
    DaoSession daoSession;
    public DbDownUtil() {
        // Built from the application context, so the instance needs no Activity or caller-supplied
        // context.
        daoSession = SQLiteHelper.getHelper(ApplicationHolder.getApplication()).getDaoSession();
    }
    //实现单例
    public static DbDownUtil getInstance() {
        if (db == null) {
            synchronized (DbDownUtil.class) {
                // The second null check runs under the class lock, so two threads that both passed
                // the first check still create only one instance.
                if (db == null) {
                    db = new DbDownUtil();
                }
            }
        }
        return db;
    }
    //保存一条数据
    public  void save(DownloadInfoBean bean){
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();

        // insertOrReplace overwrites a row with the same primary key instead of failing on the
        // duplicate, so saving an existing download again keeps one row.
        downinfoDao.insertOrReplace(bean);
        // Every row is loaded only to log how many downloads are stored; the method returns
        // nothing.
        List<DownloadInfoBean> downList = downinfoDao.loadAll();
        if (downList != null) {
            Log.e("dddd",downList.size()+"");
        }

    }

    //更新一条数据
    public void update(DownloadInfoBean bean){
        // A null bean is ignored; update matches the stored row by the bean's primary key.
        if (bean!=null){
            DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
            downinfoDao.update(bean);
        }
    }
    //从下载列表中删除一条数据
    public void deleteDowninfo(DownloadInfoBean bean) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.delete(bean);
    }

    //根据主键id查询
    public DownloadInfoBean queryDownBy(long id) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        // Every beginTransaction() call on the database here is paired with an endTransaction() call after the query runs; keep
        // the pair intact when adding queries.
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.Id.eq(id));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();
        // Id is the primary key, so the list holds at most one row; null means no download has
        // that id.
        if (list.isEmpty()){
            return null;
        }else {
            return  list.get(0);
        }
    }
    //查询下载列表中所有数据
    public List<DownloadInfoBean> queryDownAll() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }
    //查询下载列表中已完成所有数据
    public List<DownloadInfoBean> queryDownedAll() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        //是否已经下载成功
        qb.where(DownloadInfoBeanDao.Properties.StateInte.eq(5));

        // Here endTransaction() runs before the query, and list() in the return line executes it after the pairing
        // has closed.
        downinfoDao.getDatabase().endTransaction();

        return  qb.list();
    }
    //查询下载列表中已完成所有数据
    public List<DownloadInfoBean> queryDownedAll(int videotype) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        //是否已经下载成功
        qb.where(DownloadInfoBeanDao.Properties.StateInte.eq(5),DownloadInfoBeanDao.Properties.VideoType.eq(videotype));
        // Both conditions in one where() are ANDed: for videotype 2, a row with state 5 and type 0
        // is left out.
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }

    public List<DownloadInfoBean> queryDownedAll0and2() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        //是否已经下载成功
        qb.where(DownloadInfoBeanDao.Properties.StateInte.eq(5),qb.or(DownloadInfoBeanDao.Properties.VideoType.eq(2),DownloadInfoBeanDao.Properties.VideoType.eq(0)));
        // The or() groups type 2 with type 0, and that group is ANDed with state 5, so a finished
        // row of type 1 is excluded while finished rows of type 0 or 2 are returned.
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }

    //查询正在下载的一条数据
    public DownloadInfoBean queryDowning() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // notEq(5) selects every row not in the finished state; with several such rows, the one
        // returned is whichever the query lists first, since no order is set.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();
        if (list.isEmpty()){
            return null;
        }else {
            return  list.get(0);
        }
    }
    //根据videotype查询正在下载的一条数据
    public DownloadInfoBean queryDowning(int videotype) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Same first-row rule as queryDowning(), narrowed to one video type.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5),DownloadInfoBeanDao.Properties.VideoType.eq(videotype));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();
        if (list.isEmpty()){
            return null;
        }else {
            return  list.get(0);
        }
    }

    //根据videoId查询在下载的视频 1 在下载列表中没有此视频   2 下载列表有此视频
    public int queryExist(DownloadInfoBean downupBean) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        // This method opens no transaction, unlike the other queries.
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Matching is on video id alone, so any saved row for the video, finished or not, yields
        // 2.
        qb.where(DownloadInfoBeanDao.Properties.VideoId.eq(downupBean.getVideoId()));
        List<DownloadInfoBean> list = qb.list();
        if (list.isEmpty()){
            // When the video is absent, -1 means the bean has a null or empty download URL, and 1
            // means it has one; for example, a new video with its URL set returns 1, and the same
            // video without a URL returns -1.
            if (TextUtils.isEmpty(downupBean.getDownloadUrl())){
                return -1 ;
            }
            return 1;
        }else {
            return 2;
        }

    }


    //查询正在下载的所有数据
    public List<DownloadInfoBean> queryDowningAll() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }

    //按videotype查询正在下载的所有数据
    public List<DownloadInfoBean> queryDowningAll(int videotype) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Unfinished rows of exactly this type; an empty list means nothing of that type is in
        // progress.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5),DownloadInfoBeanDao.Properties.VideoType.eq(videotype));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }


    public List<DownloadInfoBean> queryDowningAll0and2() {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Same type grouping as queryDownedAll0and2, but for rows whose state is anything other
        // than 5.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5),qb.or(DownloadInfoBeanDao.Properties.VideoType.eq(2),DownloadInfoBeanDao.Properties.VideoType.eq(0)));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();

        return  list;
    }
    //按videotype查询所有数据
    public List<DownloadInfoBean> queryDownAll(int videotype) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Filters on type only, so finished and in-progress rows are both returned.
        qb.where(DownloadInfoBeanDao.Properties.VideoType.eq(videotype));
        List<DownloadInfoBean> list = qb.list();
        downinfoDao.getDatabase().endTransaction();
        return list;
    }
    public DownloadInfoBean queryDowningByFilepath(String filepath) {
        DownloadInfoBeanDao downinfoDao = daoSession.getDownloadInfoBeanDao();
        downinfoDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb=downinfoDao.queryBuilder();
        // Exact path match; bean stays null when no row has this save path.
        qb.where(DownloadInfoBeanDao.Properties.FileSavePath.eq(filepath));
        DownloadInfoBean bean=null;
        // list() runs the query here and again on the next line, so the returned row can differ from
        // the counted ones.
        int size = qb.list().size();
        if (size>0)
        {
            bean = qb.list().get(0);
        }
        downinfoDao.getDatabase().endTransaction();

        return  bean;
    }


    /**
     * 添加一个课程表
     */
    public void addDownloadCourse(DownloadInfoBean bean) {
        DownLoadCourse course=new DownLoadCourse();
        course.setPicpath(bean.getPicpath());
        course.setDiccodeName(bean.getDiccodeName());
        course.setDiccodeId(bean.getDiccodeId());
        course.setSkuId(bean.getSkuId());
        course.setCourseId(bean.getCourseId());
        // The course id also becomes the primary key, so insertOrReplace keeps one course row per
        // course id: adding two videos of course 7 rewrites that row with the later bean's picture
        // and names.
        course.setId(bean.getCourseId());
        daoSession.getDownLoadCourseDao().insertOrReplace(course);
    }

    //下载条目数据库中的Downloadstate也为true
    public void changeVideoDownloadState(DownloadInfoBean bean) {
        try {
            // unique() expects at most one row for the id; the result can be null, which is checked
            // below.
            DownLoadVideo video = daoSession.getDownLoadVideoDao().queryBuilder().where(
                    DownLoadVideoDao.Properties.DuiaId.eq(bean.getVideoId())).unique();
            // When no video has this id, nothing is written and the method returns quietly.
            if(video!=null)
            {
                // The flag is stored as the string "true", not as a boolean.
                video.setDownloadState("true");
                daoSession.getDownLoadVideoDao().update(video);
            }
        } catch (SQLException e) {
            // Only android.database.SQLException is caught; it is printed, and the method returns
            // without updating.
            e.printStackTrace();
        }
    }


    public List<DownLoadCourse> getAllDownloadCourse() {
        // Loads every course row with no filter; deleteDowninfo removes only the download row, so
        // course rows stay in this list.
        return daoSession.getDownLoadCourseDao().loadAll();
    }

}
