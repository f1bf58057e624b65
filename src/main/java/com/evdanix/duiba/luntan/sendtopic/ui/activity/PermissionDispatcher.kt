package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.app.Activity

/**
 * Hands the permission answers of the editor screens to the screen that asked: the topic editor
 * turns them into panel events (record, camera); the reply editor asks through RxPermissions and
 * needs nothing here.
 */
object PermissionDispatcher {

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (activity is SendTopicActivity) {
            activity.handlePermissionResult(requestCode, arrayOf(*permissions), grantResults)
        }
    }
}
