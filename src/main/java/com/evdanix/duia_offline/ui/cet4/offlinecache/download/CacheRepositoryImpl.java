/*
 * Builds the offline cache list from three stores: the in-memory DownloadCache groups and tasks,
 * the greenDAO TEXT_DOWN_BEAN table, and the video transfer helper's downloaded courses.
 * buildCacheList is the main path. It produces CacheDownBean rows whose cacheType marks the source
 * (1 class rows, 2 video courses, 3 mock exam, 4 type-3 records, 5 wrong-question records) and
 * merges their counts by class id or item id. queryUnfinishedClasses and attachTaskToCache both
 * write to the table, switching DownState from 0 to 1, so reading the list can change stored
 * state. deleteCacheItems removes finished rows and their files using the same cacheType keys.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.evdanix.download.DownloadCache;
import com.evdanix.download.model.DownTaskItem;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class CacheRepositoryImpl implements CacheRepository {
    /**
     * TextDownManager singleton, set lazily on the first queryUnfinishedClasses call; its findTask
     * result tells whether a file path still has a download task.
     */
    private TextDownManager fileLocator;

    @Override
    public List<CacheDownBean> buildCacheList() {
        // Rows are collected in this order: download-cache groups, video courses, class rows
        // matched to neither, then the mock exam row, type-3 rows and wrong-question rows.
        List<CacheDownBean> result = new ArrayList<>();
        Map<String, List<String>> groups = DownloadCache.getGroups();
        Collection<DownTaskEntity> tasks = DownloadCache.getTasks().values();
        if (groups != null && tasks != null) {
            // One candidate row per group key; the key is compared case-insensitively with each
            // task's class id, so every task is scanned once per group.
            for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
                String id = entry.getKey();
                CacheDownBean bean = new CacheDownBean();
                bean.setCacheType(1);
                bean.setItemID(id);
                int countCourse = 0;
                for (DownTaskEntity item : tasks) {
                    if (id.equalsIgnoreCase(item.getClassId())) {
                        // Name and image come from the first matching task that has them; the
                        // literal text "null" counts as missing, so a later task can still fill
                        // the field.
                        if (TextUtils.isEmpty(bean.getItemName()) || "null".equalsIgnoreCase(bean.getItemName())) {
                            bean.setItemName(item.getClassName());
                        }
                        if (TextUtils.isEmpty(bean.getItemImg()) || "null".equalsIgnoreCase(bean.getItemImg())) {
                            bean.setItemImg(item.getClassImg());
                        }
                        // only type/status pairs that mean a finished download are counted
                        if (item.getDownType() == 10 && item.getStatus() == 400) {
                            countCourse++;
                        } else if (item.getDownType() == 20 && item.getStatus() == 12) {
                            countCourse++;
                        } else if (item.getDownType() == 99 && item.getStatus() == 400) {
                            countCourse++;
                        }
                    }
                }
                // Every finished task of the class, whatever its type, is counted as a video here.
                bean.setCountVideo(countCourse);
                // The textbook count is still zero for this new bean, so the row is kept only when
                // at least one finished task matched.
                if (bean.getCountVideo() + bean.getCountTextbook() + bean.getCountTextbook() > 0) {
                    result.add(bean);
                }
            }
        }

        DatabaseManager daoManager = DatabaseManager.getInstance();
        TextDownBeanDao dao = daoManager.getDaoSession().getTextDownBeanDao();

        List<Integer> types = new ArrayList<>();
        types.add(0);
        types.add(1);
        types.add(5);
        // Reads finished records (DownState 1) of types 0, 1 and 5 before queryUnfinishedClasses
        // promotes any; records promoted in this call reach the counts only through its result, so
        // running this query after it would count them twice.
        List<TextDownBean> textDownBeanList = dao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.in(types))
                .build()
                .list();
        // Groups finished records by class id; the first record of each group supplies name, image
        // and class type below.
        Map<Integer, List<TextDownBean>> classMap = new HashMap<>();
        for (TextDownBean textDownBean : textDownBeanList) {
            if (classMap.containsKey(textDownBean.getClassId())) {
                classMap.get(textDownBean.getClassId()).add(textDownBean);
            } else {
                List<TextDownBean> beans = new ArrayList<>();
                beans.add(textDownBean);
                classMap.put(textDownBean.getClassId(), beans);
            }
        }
        List<CacheDownBean> unFinishedGroup = new ArrayList<>();
        // Example: class 8 with records of types 0, 0, 1 and 5 gives countCourse 2, countTextbook
        // 1, countTk 1 and itemID "8".
        for (Map.Entry<Integer, List<TextDownBean>> entry : classMap.entrySet()) {
            CacheDownBean bean = new CacheDownBean();
            List<TextDownBean> item = entry.getValue();
            TextDownBean textDownBean = item.get(0);

            int countCourse = 0;
            int countTextbook = 0;
            int countTk = 0;
            for (TextDownBean textDownBean1 : item) {
                if (textDownBean1.getDownType() == 0) {
                    countCourse += 1;
                } else if (textDownBean1.getDownType() == 1) {
                    countTextbook += 1;
                } else if (textDownBean1.getDownType() == 5) {
                    countTk += 1;
                }
            }
            bean.setCountCourse(countCourse);
            bean.setCountTextbook(countTextbook);
            bean.setCountTk(countTk);
            bean.setItemName(textDownBean.getClassName());
            bean.setItemImg(textDownBean.getClassImage());
            bean.setClassType(textDownBean.getClassType());
            bean.setClassId(entry.getKey());
            bean.setCacheType(1);
            bean.setItemID(entry.getKey() + "");
            unFinishedGroup.add(bean);
        }

        // Adds the counts of records just promoted from unfinished to finished; each matched entry
        // is removed from lst so it is added once, and classes that had no finished records before
        // are appended as new rows.
        List<CacheDownBean> lst = queryUnfinishedClasses();
        for (int i = 0; i < unFinishedGroup.size(); i++) {
            CacheDownBean bean = unFinishedGroup.get(i);
            for (int j = 0; j < lst.size(); j++) {
                if (bean.getClassId() == lst.get(j).getClassId()) {
                    bean.setCountTextbook(bean.getCountTextbook() + lst.get(j).getCountTextbook());
                    bean.setCountCourse(bean.getCountCourse() + lst.get(j).getCountCourse());
                    lst.remove(j);
                    break;
                }
            }
        }
        unFinishedGroup.addAll(lst);

        // Downloaded video courses; several entries can share a courseId, and only the first of
        // each becomes a row, with its video count looked up by course id and diccode id.
        List<DownLoadCourse> mlist = VideoDownTransferHelper.getInstance().getDownloadCourses(0);
        if (mlist != null) {
            List<String> hasAdd = new ArrayList<>();
            for (DownLoadCourse item : mlist) {
                if (!hasAdd.contains(String.valueOf(item.getCourseId()))) {
                    CacheDownBean bean = new CacheDownBean();
                    // itemID is the diccode id, which the merge below compares as text against
                    // class rows' itemIDs.
                    bean.setCacheType(2);
                    bean.setItemID(item.getDiccodeId() + "");
                    bean.setItemName(item.getDiccodeName());
                    bean.setItemImg(item.getPicpath());
                    bean.setCourseId(item.getCourseId());
                    bean.setSkuId(item.getSkuId());
                    List<DownLoadVideo> downLoadVideoBeens =
                            VideoDownTransferHelper.getInstance().getDownloadVideos(item.getCourseId(), item.getDiccodeId());
                    if (CommonUtils2.isListNotEmpty(downLoadVideoBeens)) {
                        bean.setCountVideo(downLoadVideoBeens.size());
                    } else {
                        bean.setCountVideo(0);
                    }
                    result.add(bean);
                    // Deduplication is by courseId alone, so a later entry with the same course
                    // but another diccode id is skipped.
                    hasAdd.add(String.valueOf(item.getCourseId()));
                }
            }
        }
        // Folds class rows into existing rows with the same itemID, either a download-cache group
        // key or a diccode id. Counts are replaced, not added: a group row with countVideo 3 that
        // meets class row "12" with course 2 and textbook 1 ends with 3, 2 and 1. Matched class
        // rows are removed, so only unmatched ones are appended after the loop.
        for (int i = 0; i < result.size(); i++) {
            CacheDownBean bean = result.get(i);
            for (int j = 0; j < unFinishedGroup.size(); j++) {
                if (bean.getItemID().equals(unFinishedGroup.get(j).getItemID())) {
                    bean.setCountTextbook(unFinishedGroup.get(j).getCountTextbook());
                    bean.setCountCourse(unFinishedGroup.get(j).getCountCourse());
                    bean.setClassType(unFinishedGroup.get(j).getClassType());
                    bean.setClassId(unFinishedGroup.get(j).getClassId());
                    unFinishedGroup.remove(j);
                    break;
                }
            }
        }
        result.addAll(unFinishedGroup);


        // All finished type-2 records collapse into one mock exam row with itemID "0" and a fixed
        // display name; deleteCacheItems and attachTaskToCache find that row by cacheType 3 alone.
        List<TextDownBean> textDownBeans = dao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(2), TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        if (CommonUtils2.isListNotEmpty(textDownBeans)) {
            CacheDownBean bean = new CacheDownBean();
            bean.setCacheType(3);
            bean.setItemID("0");
            bean.setItemName("模考大赛");
            bean.setItemImg("");
            bean.setCourseId(0);
            bean.setSkuId(0);
            bean.setCountCourse(textDownBeans.size());
            result.add(bean);
        }

        List<TextDownBean> textBookBeans = dao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(3), TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // Type-3 records are grouped by class id: temp_map keeps the first record for display and
        // temp_count_map the count. Example: three records of class 7 give one row with itemID
        // "7", skuId 7 and countTextbook 3. skuId holds the class id because deletion and
        // attachTaskToCache match type-3 records on it.
        Map<Integer, TextDownBean> temp_map = new HashMap<>();
        Map<Integer, Integer> temp_count_map = new HashMap<>();
        if (CommonUtils2.isListNotEmpty(textBookBeans)) {
            for (TextDownBean bean : textBookBeans) {
                if (!temp_map.keySet().contains(new Integer(bean.getClassId()))) {
                    temp_map.put(new Integer(bean.getClassId()), bean);
                    temp_count_map.put(new Integer(bean.getClassId()), new Integer(1));
                } else {
                    int count = temp_count_map.get(new Integer(bean.getClassId())).intValue();
                    temp_count_map.put(new Integer(bean.getClassId()), new Integer(count + 1));
                }
            }
        }

        for (TextDownBean bean : temp_map.values()) {
            CacheDownBean cacheBean = new CacheDownBean();
            cacheBean.setCacheType(4);
            cacheBean.setItemID(bean.getClassId() + "");
            cacheBean.setItemName(bean.getClassName());
            cacheBean.setItemImg("");
            cacheBean.setCourseId((int) bean.getCourseId());
            cacheBean.setSkuId(bean.getClassId());
            cacheBean.setSkuName(bean.getClassName());
            cacheBean.setCountTextbook(temp_count_map.get(new Integer(bean.getClassId())));
            result.add(cacheBean);
        }

        List<TextDownBean> textWrongBookBeans = dao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(4), TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // Wrong-question records (type 4) are grouped the same way but keyed by their Long skuId.
        Map<Long, TextDownBean> temp_wrong_book_map = new HashMap<>();
        Map<Long, Integer> temp_wrong_count_map = new HashMap<>();
        if (CommonUtils2.isListNotEmpty(textWrongBookBeans)) {
            for (TextDownBean bean : textWrongBookBeans) {
                if (!temp_wrong_book_map.keySet().contains(bean.getSkuId())) {
                    temp_wrong_book_map.put(bean.getSkuId(), bean);
                    temp_wrong_count_map.put(bean.getSkuId(), new Integer(1));
                } else {
                    int count = temp_wrong_count_map.get(bean.getSkuId()).intValue();
                    temp_wrong_count_map.put(bean.getSkuId(), new Integer(count + 1));
                }
            }
        }

        for (TextDownBean bean : temp_wrong_book_map.values()) {
            CacheDownBean cacheBean = new CacheDownBean();
            cacheBean.setCacheType(5);
            cacheBean.setItemID(bean.getSkuId() + "");
            // The display name is the sku name plus a fixed suffix, while skuName keeps the bare
            // name.
            cacheBean.setItemName(bean.getSkuName() + " 错题下载");
            cacheBean.setItemImg("");
            cacheBean.setSkuId(bean.getSkuId().intValue());
            cacheBean.setSkuName(bean.getSkuName());
            cacheBean.setCountTextbook(temp_wrong_count_map.get(bean.getSkuId()));
            result.add(cacheBean);
        }
        return result;
    }

    /**
     * Returns the DownloadCache tasks of one class whose status is 400 or 12, of any download
     * type, as new DownTaskItem copies sorted by chapter order, then course order.
     */
    @Override
    public List<DownTaskItem> loadTaskItems(String classId) {
        List<DownTaskItem> results = new ArrayList<>();
        Map<String, List<String>> groups = DownloadCache.getGroups();
        Collection<DownTaskEntity> tasks = DownloadCache.getTasks().values();
        // With no group at all the result is empty, even if tasks exist.
        if (groups == null || groups.isEmpty()) return results;

        if (tasks != null && !tasks.isEmpty()) {
            for (DownTaskEntity task : tasks) {
                // classId must be non-null; it is compared case-sensitively here, unlike in
                // buildCacheList.
                if (task != null && classId.equals(task.getClassId())) {
                    if ((task.getStatus() == 400) ||
                            (task.getStatus() == 12)) {
                        DownTaskItem item = new DownTaskItem();
                        item.setDownType(task.getDownType());
                        item.setChapterName(task.getChapterName());
                        item.setChapterOrder(task.getChapterOrder());
                        item.setCourseName(task.getCourseName());
                        // courseOrder is stored as text and must parse as an int, otherwise
                        // parseInt throws NumberFormatException and the whole load fails.
                        item.setCourseOrder(Integer.parseInt(task.getCourseOrder()));
                        item.setFilePath(task.getFilePath());
                        item.setFileName(task.getFileName());
                        item.setDownUrl(task.getDownUrl());
                        item.setContinuousState(task.getContinuousState());
                        item.setStatus(task.getStatus());
                        item.setTotalSize(task.getTotalSize());
                        item.setDownloadedSize(task.getDownloadedSize());
                        results.add(item);
                    }
                }
            }
        }
        // Items compare by chapter order, with ties broken by course order. Example: (chapter 1,
        // course 3), (1, 1), (0, 5) sort to (0, 5), (1, 1), (1, 3).
        Collections.sort(results, new Comparator() {
            @Override
            @SuppressLint({"NewApi"})
            public int compare(Object o1, Object o2) {
                DownTaskItem data1 = (DownTaskItem) o1;
                DownTaskItem data2 = (DownTaskItem) o2;
                return compareItems(data1, data2);
            }

            @SuppressLint({"NewApi"})
            int compareItems(DownTaskItem d1, DownTaskItem d2) {
                if (d1.getChapterOrder() == d2.getChapterOrder()) {
                    return Integer.compare(d1.getCourseOrder(), d2.getCourseOrder());
                } else {
                    return Integer.compare(d1.getChapterOrder(), d2.getChapterOrder());
                }
            }
        });

        return results;
    }

    /**
     * Marks unfinished course and textbook records without a pending download task as finished
     * and returns their counts per class.
     */
    public List<CacheDownBean> queryUnfinishedClasses() {
        // Writes to the table: each unfinished record whose file path has no task in
        // TextDownManager is switched to DownState 1. A row is returned only for classes where at
        // least one record was switched.
        List<CacheDownBean> lst = new ArrayList<>();

        if (fileLocator == null) {
            fileLocator = TextDownManager.getInstance();
        }

        DatabaseManager daoManager = DatabaseManager.getInstance();
        // Raw SQL for the distinct class ids that still have DownState 0 records; the cursor is
        // closed after the loop.
        Cursor c = daoManager.getDaoSession().getDatabase().rawQuery("select DISTINCT CLASS_ID FROM TEXT_DOWN_BEAN " + "where DOWN_STATE = " + 0, null);
        TextDownBeanDao dao = null;
        while (c.moveToNext()) {
            int classId = c.getInt(c.getColumnIndex("CLASS_ID"));
            if (dao == null) {
                dao = daoManager.getDaoSession().getTextDownBeanDao();
            }
            CacheDownBean downBean = null;
            QueryBuilder<TextDownBean> qb = dao.queryBuilder();

            // Course records (type 0) of this class that are still at DownState 0.
            qb.where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownState.eq(0), TextDownBeanDao.Properties.DownType.eq(0));
            List<TextDownBean> list = qb.list();
            if (qb.list() != null && qb.list().size() > 0) {
                int length = qb.list().size();
                int count = 0;
                for (int i = 0; i < length; i++) {
                    // A null from findTask is taken to mean no download is pending for the file,
                    // so the record is promoted and counted.
                    if (fileLocator.findTask(list.get(i).getFilePath()) == null) {
                        list.get(i).setDownState(1);
                        dao.update(list.get(i));
                        count++;
                    }
                }
                if (count > 0) {
                    downBean = new CacheDownBean();
                    downBean.setCountCourse(count);
                    downBean.setItemName(list.get(0).getClassName());
                    downBean.setItemImg(list.get(0).getClassImage());
                }
            }

            // Textbooks are matched by class type, not class id. The first record of the class
            // supplies class_type, and every unfinished type-1 record with that class type is
            // checked. class_type stays 0 if the class has no records.
            int class_type = 0;
            qb = dao.queryBuilder();
            qb.where(TextDownBeanDao.Properties.ClassId.eq(classId));
            list = qb.list();
            if (list != null && list.size() > 0) {
                class_type = list.get(0).getClassType();
                qb = dao.queryBuilder();
                qb.where(TextDownBeanDao.Properties.Classtype.eq(class_type), TextDownBeanDao.Properties.DownState.eq(0), TextDownBeanDao.Properties.DownType.eq(1));
                list = qb.list();
                if (list != null && list.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (fileLocator.findTask(list.get(i).getFilePath()) == null) {
                            list.get(i).setDownState(1);
                            dao.update(list.get(i));
                            count++;
                        }
                    }
                    if (count > 0) {
                        if (downBean == null) {
                            downBean = new CacheDownBean();
                        }
                        // Name and image from the textbook record override those set from the
                        // course record.
                        downBean.setCountTextbook(count);
                        downBean.setItemName(list.get(0).getClassName());
                        downBean.setItemImg(list.get(0).getClassImage());
                    }
                }
            }

            // Example: class 3 with two course records and one textbook, none of them with a task,
            // gives countCourse 2, countTextbook 1 and itemID "3".
            if (downBean != null) {
                downBean.setClassType(class_type);
                downBean.setClassId(classId);
                downBean.setCacheType(1);
                downBean.setItemID(classId + "");
                lst.add(downBean);
            }
        }
        c.close();
        return lst;
    }

    @Override
    public List<CacheDownBean> attachTaskToCache(TextDownTaskInfo entity, List<CacheDownBean> cacheList) {
        // Returns the list unchanged when entity is null, and below when no record has its file
        // path.
        if (entity == null) return cacheList;
        DatabaseManager daoManager = DatabaseManager.getInstance();
        TextDownBeanDao dao = daoManager.getDaoSession().getTextDownBeanDao();

        QueryBuilder<TextDownBean> qb = dao.queryBuilder();
        // Looks up the stored record by file path; the first match is promoted to DownState 1 and
        // saved before any list work.
        qb.where(TextDownBeanDao.Properties.Filepath.eq(entity.getFilepath()));
        List<TextDownBean> list = qb.list();
        TextDownBean bean = null;
        if (qb.list() != null && qb.list().size() > 0) {
            bean = list.get(0);
            bean.setDownState(1);
            dao.update(bean);
        }

        if (bean == null) return cacheList;
        // hasSame records that an existing row took the increment; the loop stops at the first
        // match.
        boolean hasSame = false;
        if (cacheList != null && cacheList.size() > 0) {
            for (int i = 0; i < cacheList.size(); i++) {
                // The matching key depends on download type: classType for textbooks, classId for
                // courses, the single cacheType 3 entry for mock exams, the skuId of the cacheType 4
                // textbook entry for type 3, and
                // skuId for wrong-question records.
                if (bean.getDownType() == 1) {
                    if (bean.getClassType() == cacheList.get(i).getClassType()) {
                        cacheList.get(i).setCountTextbook(cacheList.get(i).getCountTextbook() + 1);
                        hasSame = true;
                        break;
                    }
                } else if (bean.getDownType() == 0) {
                    if (bean.getClassId() == cacheList.get(i).getClassId()) {
                        cacheList.get(i).setCountCourse(cacheList.get(i).getCountCourse() + 1);
                        hasSame = true;
                        break;
                    }
                } else if (bean.getDownType() == 2) {
                    if (cacheList.get(i).getCacheType() == 3) {
                        cacheList.get(i).setCountCourse(cacheList.get(i).getCountCourse() + 1);
                        hasSame = true;
                        break;
                    }
                } else if (bean.getDownType() == 3) {
                    if (cacheList.get(i).getCacheType() == 4 && bean.getClassId() == cacheList.get(i).getSkuId()) {
                        cacheList.get(i).setCountTextbook(cacheList.get(i).getCountTextbook() + 1);
                        hasSame = true;
                        break;
                    }
                } else if (bean.getDownType() == 4) {
                    if (bean.getSkuId().intValue() == cacheList.get(i).getSkuId()) {
                        cacheList.get(i).setCountTextbook(cacheList.get(i).getCountTextbook() + 1);
                        hasSame = true;
                        break;
                    }
                }
            }
        }

        // With no matching row, a new row with count 1 is appended. The new row's kind comes from
        // the task info's down type, while the match above used the stored record's type.
        if (cacheList == null || cacheList.size() <= 0 || !hasSame) {
            if (entity.getDownType() == 1) {
                CacheDownBean mdata_one = new CacheDownBean();
                mdata_one.setCountTextbook(1);
                mdata_one.setClassType(bean.getClassType());
                mdata_one.setItemName(bean.getClassName());
                mdata_one.setItemImg(bean.getClassImage());
                mdata_one.setClassId(bean.getClassId());
                mdata_one.setCacheType(1);
                mdata_one.setItemID(bean.getClassId() + "");
                cacheList.add(mdata_one);
            } else if (entity.getDownType() == 0) {
                CacheDownBean mdata_one = new CacheDownBean();
                mdata_one.setCountCourse(1);
                mdata_one.setClassType(bean.getClassType());
                mdata_one.setItemName(bean.getClassName());
                mdata_one.setItemImg(bean.getClassImage());
                mdata_one.setClassId(bean.getClassId());
                mdata_one.setCacheType(1);
                mdata_one.setItemID(bean.getClassId() + "");
                cacheList.add(mdata_one);
            } else if (entity.getDownType() == 2) {
                CacheDownBean mdata_one = new CacheDownBean();
                mdata_one.setCountCourse(1);
                mdata_one.setClassType(bean.getClassType());
                mdata_one.setItemName(bean.getClassName());
                mdata_one.setItemImg(bean.getClassImage());
                mdata_one.setClassId(bean.getClassId());
                mdata_one.setCacheType(3);
                mdata_one.setItemID(bean.getClassId() + "");
                cacheList.add(mdata_one);
            } else if (entity.getDownType() == 3) {
                // As in buildCacheList, skuId holds the class id so that later type-3 records and
                // deletion can find this row.
                CacheDownBean cacheBean = new CacheDownBean();
                cacheBean.setCacheType(4);
                cacheBean.setItemID(bean.getClassId() + "");
                cacheBean.setItemName(bean.getClassName());
                cacheBean.setItemImg("");
                cacheBean.setCourseId((int) bean.getCourseId());
                cacheBean.setSkuId(bean.getClassId());
                cacheBean.setSkuName(bean.getClassName());
                cacheBean.setCountTextbook(1);
                cacheList.add(cacheBean);
            } else if (entity.getDownType() == 4) {
                // This row's name is the bare sku name, and courseId also takes the skuId.
                CacheDownBean cacheBean = new CacheDownBean();
                cacheBean.setCacheType(5);
                cacheBean.setItemID(bean.getSkuId().toString());
                cacheBean.setItemName(bean.getSkuName());
                cacheBean.setItemImg("");
                cacheBean.setCourseId(bean.getSkuId().intValue());
                cacheBean.setSkuId(bean.getSkuId().intValue());
                cacheBean.setSkuName(bean.getSkuName());
                cacheBean.setCountTextbook(1);
                cacheList.add(cacheBean);
            }
        }

        return cacheList;
    }

    /**
     * Deletes every finished record behind each given row, along with its file and the backup file
     * whose name FileXorUtils derives from the path; null or empty input does nothing.
     */
    @Override
    public void deleteCacheItems(List<CacheDownBean> deleteList) {
        if (deleteList == null || deleteList.size() <= 0) return;
        DatabaseManager daoManager = DatabaseManager.getInstance();
        TextDownBeanDao dao = daoManager.getDaoSession().getTextDownBeanDao();
        for (CacheDownBean bean : deleteList) {
            List<TextDownBean> list = null;
            // Class and video rows select, by classId, every finished record except types 2 and 3,
            // which belong to the mock exam and type-3 rows.
            if (bean.getCacheType() == 1 || bean.getCacheType() == 2) {
                list = dao.queryBuilder()
                        .where(TextDownBeanDao.Properties.ClassId.eq(bean.getClassId()),
                              TextDownBeanDao.Properties.DownState.eq(1),
                              TextDownBeanDao.Properties.DownType.notEq(2),
                              TextDownBeanDao.Properties.DownType.notEq(3))
                        .build()
                        .list();
            } else if (bean.getCacheType() == 3) {
                // The mock exam row covers all finished type-2 records, regardless of class.
                list = dao.queryBuilder()
                        .where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(2))
                        .build()
                        .list();
            } else if (bean.getCacheType() == 4) {
                // cacheType 4 rows carry the class id in skuId, so that value is matched against
                // ClassId.
                list = dao.queryBuilder()
                        .where(TextDownBeanDao.Properties.ClassId.eq(bean.getSkuId()), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(3))
                        .build()
                        .list();
            } else if (bean.getCacheType() == 5) {
                list = dao.queryBuilder()
                        .where(TextDownBeanDao.Properties.SkuId.eq(bean.getSkuId()), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(4))
                        .build()
                        .list();
            }
            // Other cacheTypes leave list null and delete nothing. Each row is deleted before its
            // files.
            if (list != null && list.size() > 0) {
                for (TextDownBean delbean : list) {
                    dao.delete(delbean);
                    FileUtils.deleteFile(delbean.getFilePath());
                    FileUtils.deleteFile(FileXorUtils.getBackupFileName(delbean.getFilePath()));
                }
            }
        }
    }
}
