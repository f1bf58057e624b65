package com.evdanix.video.utils;

import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.db.UserVideoInfoDao;

/**
 * Entry of the video module for the app: the stored video user and the cached-video count.
 */
public class ActionDispatcher {
    private static volatile ActionDispatcher instance;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Number of lecture videos whose download finished (downloadState "true").
     */
    public int getCount() {
        return (int) SQLiteHelper.getHelper(ApplicationHolder.getApplication()).getDaoSession().getDownLoadVideoDao()
                .queryBuilder().where(DownLoadVideoDao.Properties.DownloadState.eq("true")).count();
    }

    /**
     * On logout: the stored video user no longer carries the account (id, password, VIP).
     */
    public void clear() {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
        if (user != null) {
            user.setUserId(0);
            user.setPassword(null);
            user.setVipUser(false);
            UserVideoInfoDao.getInstence().setUser(ApplicationHolder.getApplication(), user);
        }
    }
}
