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

    /** The app's folder of that name (created when missing), ending in "/", so a file name can follow. */
    @JvmStatic
    fun getDirPath(context: Context?, name: String): String {
        val base = context?.getExternalFilesDir(null) ?: context?.filesDir ?: File(System.getProperty("java.io.tmpdir") ?: "/tmp")
        val dir = File(base, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    @JvmStatic
    fun getStoragePath(context: Context?, name: String): String = getDirPath(context, name)

    @JvmStatic
    fun getFilePath(context: Context?, name: String): String = getDirPath(context, name)

    @JvmStatic
    fun dirExists(context: Context?, path: String): Boolean = File(path).isDirectory

    @JvmStatic
    fun createDirectory(context: Context?, name: String): Boolean = File(getDirPath(context, name)).isDirectory

    @JvmStatic
    fun ensureDirectory(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /** Deletes a file, or a folder with everything in it. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = path != null && File(path).deleteRecursively()

    @JvmStatic
    fun deleteDir(path: String?): Boolean = deleteFile(path)
}
