/*
 * Builds the list of cached entries for one module from the shared DownloadCache. Each task whose
 * class id equals the module and whose status is 400 or 12 is copied field by field into a new
 * DownTaskItem. The result is then sorted by course id, and within a course by a sort key. An
 * empty list comes back if the cache holds no groups or no tasks; the groups map is only checked
 * for emptiness, never read.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import android.text.TextUtils;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.download.DownloadCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DownloadedCourseLoader implements TaskItemSource {
    @Override
    public List<DownTaskItem> loadTaskItems(String module) {
        List<DownTaskItem> items = new ArrayList<>();
        Map<String, List<String>> groups = DownloadCache.getGroups();
        Collection<DownTaskEntity> tasks = DownloadCache.getTasks().values();

        if (groups == null || groups.isEmpty()) {       // 如果没有集合，直接返回空
            return items;
        }

        if (tasks == null || tasks.isEmpty()) {     // 如果没有任务，直接返回空
            return items;
        }

        for (DownTaskEntity taskEntity : tasks) {
            if (taskEntity == null) {       // 如果task为null，直接跳过
                continue;
            }

            // 筛选出属于当前模块的任务
            if (!module.equals(taskEntity.getClassId())) {
                continue;
            }

            // 只保留状态为 400 或 12 的任务
            if (taskEntity.getStatus() != 400 && taskEntity.getStatus() != 12) {
                continue;
            }

            // 新建一个DownTaskItem，
            DownTaskItem item = new DownTaskItem();
            // 从 缓存任务数据 映射需要的数据 到 自定义缓存类中
            if (!TextUtils.isEmpty(taskEntity.getCourseId())) {
                // Long.parseLong throws on a non-numeric id, which
                // aborts the whole load.
                item.setCourseId(Long.parseLong(taskEntity.getCourseId()));
            }
            item.setTitle(taskEntity.getTitle());
            item.setDownType(taskEntity.getDownType());
            item.setModule(taskEntity.getClassId());
            item.setDownUrl(taskEntity.getDownUrl());
            item.setCreateTime(taskEntity.getCreateTime());
            item.setFilePath(taskEntity.getFilePath());
            item.setFileName(taskEntity.getFileName());
            item.setTotalSize(taskEntity.getTotalSize());
            item.setStatus(taskEntity.getStatus());
            item.setDownloadedSize(taskEntity.getDownloadedSize());
            item.setChapterName(taskEntity.getChapterName());
            item.setChapterId(taskEntity.getChapterId());
            item.setVideoId(taskEntity.getVideoId());
            item.setCourseName(taskEntity.getCourseName());
            item.setLectureIndex(taskEntity.getLectureIndex());
            item.setClassId(taskEntity.getClassId());
            item.setSkuId(taskEntity.getSkuId());
            item.setCoverUrl(taskEntity.getImgUrl());
            item.setTeacherName(taskEntity.getTeacherName());
            item.setVideoLength(taskEntity.getDuration());
            item.setChapterOrder(taskEntity.getChapterOrder());
            // newChapterId is copied only when it is non-empty, so an empty value leaves the
            // item's own value in place.
            if(CommonUtils2.isNotEmpty(taskEntity.getNewChapterId())){
                item.setNewChapterId(taskEntity.getNewChapterId());
            }
            items.add(item);
        }

        // Ascending course id comes first. Example: course ids 5, 0, 5 sort as 0, 5, 5, and the
        // tie between the two 5s is broken by chapter sort id.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareItems((DownTaskItem) o, (DownTaskItem) t1);
            }

            public int compareItems(DownTaskItem item1, DownTaskItem item2) {
                // Within one course, items with course id 0 are ordered by task sort id and all
                // others by chapter sort id.
                if (item1.getCourseId() == item2.getCourseId()) {
                    if (item1.getCourseId() == 0) {
                        return Long.compare(item1.getTaskSortId(), item2.getTaskSortId());
                    } else {
                        return Long.compare(item1.getChapterSortId(), item2.getChapterSortId());
                    }
                } else {
                    return Long.compare(item1.getCourseId(), item2.getCourseId());
                }
            }
        });

        return items;
    }
}
