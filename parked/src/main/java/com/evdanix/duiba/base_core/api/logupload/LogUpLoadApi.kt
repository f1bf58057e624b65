/*
 * Initializes the shared LogUploadManager with the app context, passing the same
 * package-name-based "/log" path as both path arguments.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context
import com.evdanix.library.util.PathUtils
import com.evdanix.logupload.LogUploadManager

object LogUpLoadApi : IlogUpLoad {

    override fun init(context: Context) {
        LogUploadManager.getInstance().init(
            context,
            PathUtils.getPath(context.packageName, "/log"),
            PathUtils.getPath(context.packageName, "/log")
        )
    }
}
