/*
 * Read-only contract describing one product: enabled and paid flags, a per-subject enabled check
 * by subject id, group and parent ids, display texts, a start time and a cover URL.
 */
package com.evdanix.frame_impl.api;

public interface SkuDetails {
    boolean isEnabled();

    boolean isSubjectEnabled(long subjectId);

    boolean isPaid();

    long getGroupId();

    long getParentId();

    String getSubjectName();

    String getLabel();

    String getStatusText();

    long getStartTime();

    String getDescription();

    String getCoverUrl();

    String getSkuTitle();
}
