package com.evdanix.duiba.luntan

import androidx.collection.ArrayMap

class ForumCache {
  companion object {

    /**
     * Shared across the whole process; callers must synchronize, because ArrayMap is not
     * thread-safe.
     */
    var cache = ArrayMap<Long, ArrayMap<Long, String>>()

    /**
     * Holder class loads lazily, so the instance is created on first access.
     */
    class SingletonHolder {
      companion object {
        val instance = ForumCache()
      }
    }

    val instance: ForumCache
      get() = SingletonHolder.instance

    /** Makes sure the draft cache exists before it is read or written. */
    fun ensureLoaded() {
      instance
    }
  }
}
