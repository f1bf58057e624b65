/*
 * Turns a course-playback broadcast into a RecordUploadEntity and hands it to
 * VideoRecordingManager to save and upload, together with the user id and the course and chapter
 * names. Any int extra that is missing becomes 0.
 */
package com.evdanix.ai_class.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.hepler.VideoRecordingManager;

public class CourseRecordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int studentId = intent.getIntExtra("studentId", 0);
        int userId = intent.getIntExtra("userId", 0);
        int classId = intent.getIntExtra("classId", 0);
        // The lastVideoLength extra is the video length and is sent as VideoLength. The
        // watchProgress and lastMaxProgress extras become WatchProgress and MaxProgress.
        int videoLastPlayTime = intent.getIntExtra("lastVideoLength", 0);

        int videoCurrentPlayTime = intent.getIntExtra("watchProgress", 0);
        int videoProgressBar = intent.getIntExtra("lastMaxProgress", 0);
        int isFinish = intent.getIntExtra("isFinish", 0);
        int course_id = intent.getIntExtra("courseId", 0);
        String courseName = intent.getStringExtra("courseName");//课程名称，上传录播详情
        String chapterName = intent.getStringExtra("chapterName");//课程章节名称，上传录播详情
        int type = intent.getIntExtra("type", 1);
        // Type defaults to 1 and becomes 2 only when isSitInOnLesson is exactly 1. An absent flag
        // reads as -1 and leaves type unchanged.
        if (intent.getIntExtra("isSitInOnLesson",-1) == 1) {
            //旁听
            type = 2;
        }
        // A finished video records full progress: lastVideoLength 600, lastMaxProgress 420 and
        // isFinish 1 give MaxProgress 600.
        if (isFinish == 1) {
            videoProgressBar = videoLastPlayTime;
        }

        //用于上传给后台的数据实体
        RecordUploadEntity recordUploadEntity = new RecordUploadEntity();
        recordUploadEntity.setStudentId(studentId);
        recordUploadEntity.setClassId(classId);
        recordUploadEntity.setClassScheduleCourseId(course_id);
        recordUploadEntity.setVideoLength(videoLastPlayTime);
        recordUploadEntity.setWatchProgress(videoCurrentPlayTime);
        recordUploadEntity.setMaxProgress(videoProgressBar);
        recordUploadEntity.setIsFinish(isFinish);
        recordUploadEntity.setType(type);
        VideoRecordingManager.getInstance().saveAndUpload(userId, recordUploadEntity, courseName, chapterName);
    }

}
