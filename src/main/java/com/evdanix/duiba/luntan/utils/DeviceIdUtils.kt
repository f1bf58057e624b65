package com.evdanix.duiba.luntan.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard and screen measures for the editor screens.
 */
object DeviceIdUtils {

    /** A keyboard taller than this share of the screen counts as shown. */
    private const val KEYBOARD_MIN_SHARE = 0.15

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels

    /** The height of the window area left above the keyboard. */
    @JvmStatic
    fun getInputAreaHeight(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }

    @JvmStatic
    fun getKeyboardHeight(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return (getScreenHeight(activity) - rect.bottom).coerceAtLeast(0)
    }

    @JvmStatic
    fun isKeyboardShowing(activity: Activity): Boolean =
        getKeyboardHeight(activity) > getScreenHeight(activity) * KEYBOARD_MIN_SHARE
}
