/*
 * Static entry points that forward offline download events to DownloadManager with the application
 * context: startup, network changes, and the mobile-network and auto-cache switches.
 */
package com.evdanix.duia_offline;

import com.evdanix.download.DownloadManager;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.NetworkWatcher;

public class OfflineHelper {
    /**
     * 下载相关--初始化
     */
    public static void initDown() {
        // The three singletons are obtained in this order inside one try, so an exception from any
        // of them is printed and skips the steps after it; start2 receives an empty string array.
        try {
            DatabaseManager.getInstance();
            TextDownManager.getInstance();
            DownloadManager.getInstance().start2(AppContext.getApplication(), new String[0]);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 下载相关--网络改变
     */
    public static void downNetChange() {
        DownloadManager.getInstance().onNetworkChanged(NetworkWatcher.getInstance().netType);//网络发生了改变
    }

    /**
     * 下载相关--2g3g 开关
     */
    public static void changeAllow234GDown(boolean isCheck) {
        DownloadManager.getInstance().setNetAllowed(AppContext.getApplication(), isCheck);
    }

    public static void changeAllowDownAuto(boolean isCheck) {
        DownloadManager.getInstance().setAutoCache(AppContext.getApplication(), isCheck);
    }
}
