/*
 * Removes downloaded videos and their lecture notes from storage and from the local databases,
 * keyed either by course id or by a dictionary code id. Each method first deletes every video file
 * together with its row, then the course row, then each lecture note that has a saved path along
 * with its record. The caller supplies the video and course DAOs, while lecture notes go through
 * the ChapterLectureDao singleton.
 */
package com.evdanix.video.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.utils.FileUtils;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadCleaner {
    /**
     * 根据courseId删除文件以及数据库
     */
    public static void deleteByCourseId(Context context, DownLoadVideoDao downVideoDao, DownLoadCourseDao downCourseDao,
                                        int courseId) {
        // 删除文件和数据库
        List<DownLoadVideo> allDownLoadVideos = downVideoDao.findAllDownLoadByCousrseId(courseId);
        // Each file is deleted before its row. The row is removed by its DuiaId, while the log
        // prints getId.
        for (DownLoadVideo downLoadVideo : allDownLoadVideos) {
            String videoFilePath = downLoadVideo.getFilePath();
            FileUtils.deleteFile(videoFilePath);
            Log.e("deleteFileAndDBbyCourseId", "  videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            downVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        // The course row is removed only after all of its videos have been handled.
        downCourseDao.deletebyCourseId(courseId);

        // Notes are looked up by the course id itself, so they are still found after the course
        // row is gone.
        List<LectureNotes> AllLectureNotes = ChapterLectureDao.getInstence().getLectureNotesByCourseId(context, courseId);
        for (LectureNotes lectureNotes : AllLectureNotes) {
            String lectureFilePath = lectureNotes.getSavePath();
            // Notes with an empty save path are skipped, so neither a file nor a record is removed
            // for them.
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("deleteFileAndDBbyCourseId", " lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }

    /**
     * 根据diccodeId删除文件以及数据库
     */
    public static void deleteByDicId(Context context, DownLoadVideoDao dbVideoVO, DownLoadCourseDao dbCourseVO,
                                     int discodeId) {
        // 删除文件和数据库
        List<DownLoadVideo> allDownLoadVideos = dbVideoVO.findAllDownLoad(discodeId);
        // Videos are chosen here by the code id through findAllDownLoad, not by course.
        for (DownLoadVideo downLoadVideo : allDownLoadVideos) {
            String videoFilePath = downLoadVideo.getFilePath();
            Log.e("deleteFileAndDBbyDicId", "  videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            FileUtils.deleteFile(videoFilePath);
            dbVideoVO.deleteOneById(downLoadVideo.getDuiaId());
        }
        // Notes are stored under the course id, so the course row is read before it goes.
        DownLoadCourse course = dbCourseVO.findByDiccode(discodeId);
        dbCourseVO.deletebyDiccodeId(discodeId);

        // When no course row matches the code, no notes are removed. The empty list lets the loop
        // below run without a null check.
        List<LectureNotes> AllLectureNotes = course == null ? new ArrayList<LectureNotes>() : ChapterLectureDao.getInstence().getLectureNotesByCourseId(context, course.getCourseId());

        for (LectureNotes lectureNotes : AllLectureNotes) {
            String lectureFilePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("deleteFileAndDBbyDicId", " lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }
}
