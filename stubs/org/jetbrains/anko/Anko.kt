// Stand-in for Anko commons (org.jetbrains.anko, not served): bundleOf and startActivity, built on
// the platform Bundle and Intent.
@file:JvmName("AnkoKt")

package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        // Byte, Char and Short values and primitive arrays fall through to putSerializable here,
        // whereas Anko puts them with their typed Bundle calls.
        when (value) {
            null -> bundle.putSerializable(key, null)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Bundle value of type ${value.javaClass.name} for key $key")
        }
    }
    return bundle
}

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    if (params.isNotEmpty()) intent.putExtras(bundleOf(*params))
    startActivity(intent)
}
