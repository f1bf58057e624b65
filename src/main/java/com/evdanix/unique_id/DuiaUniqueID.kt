/*
 * Keeps one process-wide device ID. init records the application, starts JLibrary on Lollipop and
 * later, and repairs the stored copies. After that, getUniqueID returns the cached ID. If there is
 * none, it uses the first valid stored copy, and if that fails too, it creates a new one.
 */
package com.evdanix.unique_id

import android.app.Application
import android.os.Build
import android.util.Log
import com.bun.miitmdid.core.JLibrary

/**
 * 获取设备唯一标识ID
 * 使用前必须先调用init()方法才能正常使用
 * 或者调用createNewID()去回调createID,但是会导致新旧id不一致
 *
 * 功能：
 * 获取设备唯一ID
 */
class DuiaUniqueID private constructor(){

    /**
     * Until init has run, getUniqueID returns "". The flag is set before the setup steps, so a
     * repeated init call does nothing, even if the first call threw partway through.
     */
    private var isInitialized = false
    private val TAG = javaClass.simpleName
    private var mUniqueID = ""

    companion object {
        val INSTANCE: DuiaUniqueID by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { DuiaUniqueID() }
    }

    fun init(application: Application){
        if (!isInitialized){
            isInitialized = true
            ApplicationsHelper.getInstance().init(application)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                JLibrary.InitEntry(application)
            }
            val initTask = Runnable { FileUtils.restoreBackup() }
            // Calling run() directly runs the restore on the calling thread, so init blocks until
            // every directory has been scanned and rewritten.
            initTask.run()
        }
    }

    fun getUniqueID(): String {
        if (!isInitialized){
            Log.e(TAG,"请先调用DuiaUniqueID.INSTANCE.init()")
            return ""
        }

        if (mUniqueID.isEmpty()){
            mUniqueID = FileUtils.getIDFromFile()
            Log.d(TAG,"getUniqueID from file")
        }

        if (mUniqueID.isEmpty()){
            mUniqueID = createNewID()
            Log.d(TAG,"getUniqueID createID")
        }
        Log.d(TAG,"getUniqueID mUniqueID = $mUniqueID")

        return mUniqueID
    }

    fun createNewID(): String{
        // The cached value is replaced by whatever IDCreator returns, so later getUniqueID calls
        // return this ID rather than the one in the files.
        mUniqueID = IDCreator.INSTANCE.createID()
        return mUniqueID
    }

}
