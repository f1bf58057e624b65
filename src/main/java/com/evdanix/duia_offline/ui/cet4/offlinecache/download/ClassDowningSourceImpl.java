/*
 * Lists the DownloadCache tasks that are still downloading, copied into ClassDowningBean rows with
 * their chapter, course, file, start, end and status, in the collection's iteration order. An
 * empty list comes back when there are no groups or no tasks. Groups are only checked for
 * presence, the same check CacheRepositoryImpl.loadTaskItems makes.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import com.evdanix.download.DownloadCache;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClassDowningSourceImpl implements ClassDowningDataSource {

    @Override
    public List<ClassDowningBean> loadClassDownings() {
        List<ClassDowningBean> list = new ArrayList<>();
        Map<String, List<String>> groups = DownloadCache.getGroups();
        Collection<DownTaskEntity> tasks = DownloadCache.getTasks().values();
        if (groups == null || groups.isEmpty()) {
            return list;
        }
        if (tasks == null || tasks.isEmpty()) {
            return list;
        }
        // No class filter is applied here: every unfinished task of every class is returned, in
        // contrast to loadTaskItems.
        for (DownTaskEntity task : tasks) {
            // skip type/status pairs that mean a finished download
            if ((task.getDownType() != 10 || task.getStatus() != 400)
                    && (task.getDownType() != 20 || task.getStatus() != 12)
                    && (task.getDownType() != 99 || task.getStatus() != 400)) {
                ClassDowningBean bean = new ClassDowningBean();
                bean.setDownType(task.getDownType());
                bean.setChapterName(task.getChapterName());
                bean.setChapterOrder(task.getChapterOrder());
                bean.setCourseName(task.getCourseName());
                bean.setCourseOrder(task.getCourseOrder());
                bean.setFileName(task.getFileName());
                bean.setStart(task.getStart());
                bean.setEnd(task.getEnd());
                bean.setStatus(task.getStatus());
                list.add(bean);
            }
        }
        return list;
    }
}
