/*
 * Initializes the Gensee VodSite and obtains the VodDownLoader for a given listener, with
 * downloads rooted at DownloadConfig.rootDir. GenseeDownControl creates it and keeps only the
 * downloader.
 */
package com.evdanix.downtool.control;

import android.content.Context;

import com.evdanix.downtool.duia.DownloadConfig;
import com.gensee.download.VodDownLoader;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

public class VodDownLoaderFactory {
    private VodDownLoader downLoader;

    public VodDownLoader getDownLoader() {
        return downLoader;
    }

    public VodDownLoaderFactory(Context context, VodDownLoader.OnDownloadListener downloadListener) {
        init(context, downloadListener);
    }

    private void init(Context context, VodDownLoader.OnDownloadListener downloadListener) {
        // The init result is ignored, and the downloader is requested right after without waiting
        // for onTaskRet.
        VodSite.init(context, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int ret, String msg) {

            }
        });
        this.downLoader = VodDownLoader.instance(context, downloadListener, DownloadConfig.rootDir);
        Log.e("VodDownLoad", "DOWNLOAD_DIR:" + DownloadConfig.rootDir);
    }
}
