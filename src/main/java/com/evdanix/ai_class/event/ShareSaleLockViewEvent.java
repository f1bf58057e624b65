package com.evdanix.ai_class.event;

import com.evdanix.ai_class.entity.ClassShortInfo;

/**
 * Sticky event with the class's short info, so the course/homework pages can show or hide the
 * share-to-unlock banner.
 */
public class ShareSaleLockViewEvent {

    private final ClassShortInfo classDateInfo;

    public ShareSaleLockViewEvent(ClassShortInfo classDateInfo) {
        this.classDateInfo = classDateInfo;
    }

    public ClassShortInfo getClassDateInfo() {
        return classDateInfo;
    }
}
