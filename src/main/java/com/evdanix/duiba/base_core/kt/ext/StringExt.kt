/*
 * Parses strings to Long or Int without throwing. isNumber screens input first, and parse failures
 * are logged and mapped to a fallback.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.text.TextUtils
import android.util.Log

import java.util.regex.Pattern

fun String.toLongNoException(): Long {
    if (!isNumber()){
        // isNumber admits only digits, so no successful parse yields -1.
        return -1
    }
    try {
        return this.toLong()
    } catch (e: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt", "toLongException str = " + this +  "  , " +  Log.getStackTraceString(e))
        e.printStackTrace()
    }
    return -1
}


fun String.toIntNoException(defaultValue:Int = -1): Int{
    if (!isNumber()){
        return defaultValue
    }
    try {
        return this.toInt()
    } catch (e: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt","toIntNoException str = " + this + " ,  " +  Log.getStackTraceString(e))
        e.printStackTrace()
    }
    return defaultValue
}


fun String.isNumber(): Boolean{
    if (TextUtils.isEmpty(this)){
        return false
    }
    // matches() needs the whole string to be digits, so "-5" and "1.5" fail.
    val pattern = Pattern.compile("[0-9]*")
    return  pattern.matcher(this).matches()
}
