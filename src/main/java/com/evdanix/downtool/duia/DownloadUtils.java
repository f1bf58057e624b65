/*
 * Helpers that convert download status numbers into the cache status codes of DownloadConfig,
 * check and label those codes, and build the local PDF path for a courseware file under
 * DownloadConfig.rootDir.
 */
package com.evdanix.downtool.duia;

import com.tencent.mars.xlog.Log;

import java.io.File;

public class DownloadUtils {
    /*
     * 下载状态码转换为缓存状态码
     */
    public static int toCacheStatusCode(int duiaStatusCode) {
        // 300 is the fallback kept for inputs 2 and 3. For example, 2 returns 300, 5 returns 400,
        // and 7 hits the default and returns 0, which isKnownStatus rejects.
        int cacheStatusCode = 300;

        switch (duiaStatusCode) {
            case 0:
                // 等待中
                cacheStatusCode = 100;
                break;
            case 1:
                // 缓存中
                cacheStatusCode = 200;
                break;
            case 2:
            case 3:
                // 已暂停
                break;
            case 4:
                // 缓存失败
                cacheStatusCode = 500;
                break;
            case 5:
                // 已完成
                cacheStatusCode = 400;
                break;
            default:
                cacheStatusCode = 0;
                break;
        }

        return cacheStatusCode;
    }

    /**
     * @return 是否为已知的缓存状态码
     */
    public static boolean isKnownStatus(int status) {
        // Linear scan of DownloadConfig.statusCodes; for example, 12 is known and 0 is not.
        for (int code : DownloadConfig.statusCodes) {
            if (code == status) {
                return true;
            }
        }
        return false;
    }

    public static String buildFilePath(String fileName, int cid, int sid,
                                       long coursewareId) {
        // The path layout is rootDir/fileName/cid/sid/coursewareId.pdf; for example, fileName a,
        // cid 3, sid 7 and id 42 give rootDir + a/3/7/42.pdf.
        String dirPath = DownloadConfig.rootDir + fileName + File.separator
                + cid + File.separator + sid + File.separator;
        final File dir = new File(dirPath);// 得到文件夹目录，方便创建

        // The directory is created on a new thread and the path is returned without waiting, so
        // the folder may not exist yet when the caller first uses the path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!dir.exists()) {// 判断文件夹是否存在，不存在则创建
                    boolean success = dir.mkdirs();
                    Log.e("DUIA_", "++mkdirs :" + success);
                }
            }
        }).start();

        return dirPath + coursewareId + ".pdf";
    }

    /*
     * 缓存状态
     */
    public static String getCacheStatusText(int status) {
        // Codes not listed fall through to the empty string, and 400 and 12 share the same label.
        String text = "";

        switch (status) {
            case 100:
                text = "等待中";
                break;
            case 200:
                text = "缓存中";
                break;
            case 300:
                text = "已暂停";
                break;
            case 400:
                text = "已完成";
                break;
            case 500:
                text = "缓存失败";
                break;
            case 10:
                text = "等待解压";
                break;
            case 11:
                text = "解压中";
                break;
            case 12:
                text = "已完成";
                break;
            case 13:
                text = "解压失败";
                break;
        }

        return text;
    }

    /*
     * 下载状态
     */
    public static String getDownloadStatusText(int status) {
        // Takes raw download codes, not cache codes; 3 and any unlisted value give the empty
        // string.
        String text = "";

        switch (status) {
            case 0:
                text = "等待中";
                break;
            case 1:
                text = "缓存中";
                break;
            case 2:
                text = "已暂停";
                break;
            case 4:
                text = "缓存失败";
                break;
            case 5:
                text = "已完成";
                break;
        }

        return text;
    }

}
