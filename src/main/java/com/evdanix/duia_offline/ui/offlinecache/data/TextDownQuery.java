/*
 * Reads downloaded TextDownBean rows through greenDAO, one method per DOWN_TYPE value. Each method
 * first takes rows with DOWN_STATE 1. It then checks rows with DOWN_STATE 0: for each whose file
 * path has no task in TextDownManager, it sets the state to 1, writes the row back and adds it to
 * the result. The DAO and manager are fetched lazily on first need and kept in fields shared by
 * all methods. Only loadByClassId groups its result by chapter, marking the first row of each
 * chapter with a header title and order.
 */
package com.evdanix.duia_offline.ui.offlinecache.data;

import android.database.Cursor;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TextDownQuery {

    /**
     * Filled from the DatabaseManager session on first use by any load method.
     */
    TextDownBeanDao dao;
    /**
     * Fetched from TextDownManager before any state-0 row is checked against its tasks.
     */
    private TextDownManager manager;

    /**
     * 按班级 ID 获取 DOWN_TYPE 为 0 的记录，按章节整理
     *
     */
    public List<TextDownBean> loadByClassId(
            String classId) {


        List<TextDownBean> list = new ArrayList<>();
        //先按章节查询 DOWN_STATE 为 1 的记录
        String sql = "select DISTINCT CHAPTER_ORDER FROM TEXT_DOWN_BEAN where CLASS_ID = ? and DOWN_STATE = 1 and DOWN_TYPE = 0";

        //查询结果
        Cursor customerCursor = DatabaseManager.getInstance()
                .getDaoSession()
                .getDatabase()
                .rawQuery(sql, new String[]{String.valueOf(classId)});
        // One pass per distinct chapter order; each chapter's rows are added together, in the
        // order the DISTINCT query returns the chapters.
        while (customerCursor.moveToNext()) {
            int chapterOrder = customerCursor.getInt(customerCursor.getColumnIndex("CHAPTER_ORDER"));

            if(dao == null){
                dao = DatabaseManager.getInstance()
                        .getDaoSession()
                        .getTextDownBeanDao();
            }
            //根据条件查询
            QueryBuilder<TextDownBean> builder = dao.queryBuilder();
            builder.where(
                    TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.ChapterOrder.eq(chapterOrder),
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(0)
            );

            // Each list() call runs the query again; the loop re-queries on every size check and get.
            if (builder.list() != null && builder.list().size() > 0) {
                for (int j = 0; j < builder.list().size(); j++) {
                    TextDownBean textDownBean = builder.list().get(j);
                    if (j == 0) {
                        // Marks the chapter's first row as its header, which the promotion loop
                        // below searches for by header order.
                        textDownBean.setHeaderTitle(textDownBean.getChapterName());
                        textDownBean.setHeaderOrder(chapterOrder);
                    }
                    list.add(textDownBean);
                }
            }

        }
        // Closed only after every chapter has been read, since the loop reads from it throughout.
        customerCursor.close();
        if(manager == null){
            manager = TextDownManager.getInstance();
        }
        if(dao == null){
            dao = DatabaseManager.getInstance()
                    .getDaoSession()
                    .getTextDownBeanDao();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder = dao.queryBuilder();
            // No chapter filter here, so each promoted row is placed by its own chapter order.
            builder.where(
                    TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(0)
            );

            if (builder.list() != null && builder.list().size() > 0) {
                for (int j = 0; j < builder.list().size(); j++) {
                    TextDownBean textDownBean = builder.list().get(j);
                    // A row still in state 0 but with no task for its file path is treated as
                    // finished: it is set to state 1 and saved before being placed.
                    TextDownTaskInfo taskInfo = manager.findTask(textDownBean.getFilePath());
                    if (taskInfo == null) {
                        //没有对应下载任务的记录，更新下载状态并保存
                        textDownBean.setDownState(1);
                        dao.update(textDownBean);

                        boolean flag = false;
                        //插到同章节首条记录之后；找不到时作为章节首条追加到末尾
                        for (int i = 0; i < list.size(); i++) {
                            if (CommonUtils2.isNotEmpty(list.get(i).getHeaderTitle())) {
                                if (textDownBean.getChapterOrder() == list.get(i)
                                        .getHeaderOrder()) {
                                    list.add(i + 1, textDownBean);
                                    flag = true;
                                    break;
                                }
                            }
                            if (i == list.size() - 1&&!flag) {
                                flag = true;
                                textDownBean.setHeaderTitle(textDownBean.getChapterName());
                                textDownBean.setHeaderOrder(textDownBean.getChapterOrder());
                                list.add(textDownBean);
                                break;
                            }
                        }

                        // Only an empty list reaches this with the flag unset, because the loop
                        // above sets it on a match or at its last index.
                        if(list.size() == 0 || !flag){
                            textDownBean.setHeaderTitle(textDownBean.getChapterName());
                            textDownBean.setHeaderOrder(textDownBean.getChapterOrder());
                            list.add(textDownBean);
                        }
                    }
                }
            }

        // Chapters from the first pass come first, followed by any chapter headers appended during
        // promotion.
        return list;
    }


    /**
     * 按班级类型获取 DOWN_TYPE 为 1 的记录
     */
    public List<TextDownBean> loadByClassType(int classType) {
        List<TextDownBean> list = new ArrayList<>();
        if(dao == null){
            dao = DatabaseManager.getInstance()
                    .getDaoSession()
                    .getTextDownBeanDao();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder = dao.queryBuilder();
            // Rows already in state 1 for this class type come first, then the promoted state-0
            // rows in query order.
            builder.where(
                    TextDownBeanDao.Properties.Classtype.eq(classType),
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(1)
            );

            if (builder.list() != null && builder.list().size() > 0) {
                list.addAll(builder.list());
            }
        if(manager == null){
            manager = TextDownManager.getInstance();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder1 = dao.queryBuilder();
            builder1.where(
                    TextDownBeanDao.Properties.Classtype.eq(classType),
                    TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(1)
            );

            if (builder1.list() != null && builder1.list().size() > 0) {
                for (TextDownBean textDownBean : builder1.list()) {
                    TextDownTaskInfo taskInfo = manager.findTask(textDownBean.getFilePath());
                    // Only rows without a task are promoted and listed; a state-0 row whose task
                    // still exists is left out of the result.
                    if (taskInfo == null) {
                        //没有对应下载任务的记录，更新下载状态并保存
                        textDownBean.setDownState(1);
                        dao.update(textDownBean);
                        list.add(textDownBean);
                    }
                }
            }

        return list;
    }

    /**
     * 获取 DOWN_TYPE 为 2 的记录
     */
    public List<TextDownBean> loadTypeTwo() {
        List<TextDownBean> list = new ArrayList<>();
        if(dao == null){
            dao = DatabaseManager.getInstance()
                    .getDaoSession()
                    .getTextDownBeanDao();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder = dao.queryBuilder();
            // There is no class filter here, so DOWN_TYPE 2 rows of every class are returned.
            builder.where(
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(2)
            );

            if (builder.list() != null && builder.list().size() > 0) {
                list.addAll(builder.list());
            }
        if(manager == null){
            manager = TextDownManager.getInstance();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder1 = dao.queryBuilder();
            builder1.where(
                    TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(2)
            );

            if (builder1.list() != null && builder1.list().size() > 0) {
                for (TextDownBean textDownBean : builder1.list()) {
                    TextDownTaskInfo taskInfo = manager.findTask(textDownBean.getFilePath());
                    if (taskInfo == null) {
                        //没有对应下载任务的记录，更新下载状态并保存
                        textDownBean.setDownState(1);
                        dao.update(textDownBean);
                        list.add(textDownBean);
                    }
                }
            }

        return list;
    }

    /**
     * 按班级 ID 获取 DOWN_TYPE 为 3 的记录
     */
    public List<TextDownBean> loadTypeThreeByClassId(String classId) {
        List<TextDownBean> list = new ArrayList<>();
        if(dao == null){
            dao = DatabaseManager.getInstance()
                    .getDaoSession()
                    .getTextDownBeanDao();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder = dao.queryBuilder();
            // Same two-step load as loadByClassType, filtered by class ID instead of class type.
            builder.where(
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(3),
                    TextDownBeanDao.Properties.ClassId.eq(classId)
            );

            if (builder.list() != null && builder.list().size() > 0) {
                list.addAll(builder.list());
            }
        if(manager == null){
            manager = TextDownManager.getInstance();
        }
            //根据条件查询
            QueryBuilder<TextDownBean> builder1 = dao.queryBuilder();
            builder1.where(
                    TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(3),
                    TextDownBeanDao.Properties.ClassId.eq(classId)
            );

            if (builder1.list() != null && builder1.list().size() > 0) {
                for (TextDownBean textDownBean : builder1.list()) {
                    TextDownTaskInfo taskInfo = manager.findTask(textDownBean.getFilePath());
                    if (taskInfo == null) {
                        //没有对应下载任务的记录，更新下载状态并保存
                        textDownBean.setDownState(1);
                        dao.update(textDownBean);
                        list.add(textDownBean);
                    }
                }
            }

        return list;
    }
}
