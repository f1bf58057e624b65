package com.evdanix.classdown.api;

import android.os.Bundle;

import com.evdanix.download.model.DownTaskItem;

/**
 * What the host app answers for the class-download screens: access and VIP checks, opening a
 * cached live replay, the progress of a recorded lesson, and requests such as login (sent as a
 * bundle).
 */
public interface DownloadDelegate {

    boolean hasOfflineAccess();

    boolean isVipClass(int classId);

    void openItem(DownTaskItem item);

    void sendBundle(Bundle bundle);

    TaskProgress getTaskProgress(int classId, long lessonId, int studentId);
}
