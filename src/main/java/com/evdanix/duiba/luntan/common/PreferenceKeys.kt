package com.evdanix.duiba.luntan.common

/** Preference keys of the forum lists. */
object PreferenceKeys {
    /** The radio topic played last. */
    @JvmStatic fun diantaiTopicIdKey() = "DiantaiTopicId"

    @JvmStatic fun diantaiTopicIdDefault() = ""
}
