package com.evdanix.duiba.duiabang_core.util

import android.content.Context
import android.os.Environment
import java.io.File

/** Where the forum keeps saved pictures, and the file copy used to save them. */
object StoragePathUtils {

    /** Pictures/duiba under the app's external files (no permission needed), else its files dir. */
    @JvmStatic
    fun getImageSaveDir(context: Context): String {
        val base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val dir = File(base, "duiba")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** Copies a file; an existing target is replaced only when overwrite is set. */
    @JvmStatic
    fun copyFile(sourcePath: String, targetPath: String, overwrite: Boolean): Boolean {
        val source = File(sourcePath)
        if (!source.isFile) return false
        val target = File(targetPath)
        if (target.exists() && !overwrite) return false
        return try {
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite)
            true
        } catch (e: Exception) {
            false
        }
    }
}
