/*
 * Stores the video user record in its own greenDAO table through a lazily created shared object.
 * getUser reads the first stored row, or null, and setUser writes one with insertOrReplace, so a
 * record with an existing key replaces the stored one.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;

public class UserVideoInfoDao {
    private static UserVideoInfoDao instence = null;

    public static UserVideoInfoDao getInstence() {
        // Built on first access and reused until recoverInstence clears it.
        if (instence == null) {
            instence = new UserVideoInfoDao();
        }
        return instence;
    }

    public static void recoverInstence() {
        instence = null;
    }

    /**
     *通过  SQLiteHelper 获得数据库连接对象
     * 读取 user 表，返回user信息或null
     **/
    public UserVideoInfo getUser(Context context) {
        ArrayList<UserVideoInfo> userList = (ArrayList<UserVideoInfo>) SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao().queryBuilder().list();
        // The query has no ordering, so with several rows whichever comes back first is returned.
        if (userList != null) {
            if (userList.size() > 0) {
                return userList.get(0);
            }
        }
        return null;

    }

    public void setUser(Context context,UserVideoInfo user) {
        com.evdanix.video.bean.UserVideoInfoDao userInfoDao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
        userInfoDao.insertOrReplace(user);
    }
}
