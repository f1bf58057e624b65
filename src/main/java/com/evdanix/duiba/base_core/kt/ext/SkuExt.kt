/*
 * Each call reads the SKU store afresh through its getInstance, so the values follow the latest
 * saved SKU.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore

/** The current SKU as the app stored it. */
fun getSkuId(context: Context): Int = SharedPrefsSkuInfoStore.getInstance(context).skuId.toInt()

fun getGroupId(context: Context): Long = SharedPrefsSkuInfoStore.getInstance(context).skuGroupId

/**
 * A missing name comes back as an empty string.
 */
fun getSkuName(context: Context): String = SharedPrefsSkuInfoStore.getInstance(context).skuName ?: ""
