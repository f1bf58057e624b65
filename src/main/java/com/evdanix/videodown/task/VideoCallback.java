package com.evdanix.videodown.task;

import android.os.Bundle;

import com.evdanix.download.model.DownTaskItem;

/**
 * What the offline class cache asks of the app: login, class membership, recorded progress and
 * playing a cached item.
 */
public interface VideoCallback {

    boolean isSupportRecord();

    //未登录时由 app 打开登录
    void onLaunchRequest(Bundle bundle);

    RecordProgress getRecordProgress(int classId, long courseId, int studentId);

    boolean hasClass(int classId);

    void onPlayItem(DownTaskItem downTaskItem);
}
