/*
 * notNullSingleValue keeps its value inside the delegate. preference reads and writes its key in
 * one app-private preferences file on every access and keeps no copy, so two delegates with the
 * same name share one value.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates: a value kept in the shared preferences, and a value that may be set once.
 */
object DelegatesExt {
    const val PREFERENCE_FILE_NAME = "duiba_base_core"

    fun <T> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()

    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> =
        Preference(context, name, default)
}

/**
 * A read before the first set throws, and a second set throws even with the same value. Setting
 * null leaves it unset, so a later set is still accepted.
 */
private class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} not initialized")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = if (this.value == null) value
        else throw IllegalStateException("${property.name} already initialized")
    }
}

private class Preference<T>(private val context: Context, private val name: String, private val default: T) :
    ReadWriteProperty<Any?, T> {

    /**
     * Lazy, so the preferences file is opened at the first read or write, not when the delegate is
     * made.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(DelegatesExt.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findPreference(name: String, default: T): T = with(prefs) {
        // The stored type follows the runtime type of default, not the property's declared type:
        // preference(ctx, "count", 0) reads with getInt. A null default or a Double matches no
        // branch and throws.
        val res: Any = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default) ?: default
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        res as T
    }

    /**
     * apply() writes in the background; a value of any other type throws before anything is
     * written.
     */
    private fun putPreference(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
