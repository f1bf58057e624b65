package com.evdanix.ai_class.ui.aiclass.other;

/**
 * Told when a courseware download was added to the offline cache: the cache entries changed and
 * adding is done. Callers override the one they need.
 */
public interface OnCourseCacheListener {

    default void onCacheChanged() {
    }

    default void onComplete() {
    }
}
