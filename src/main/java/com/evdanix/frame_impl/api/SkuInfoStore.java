/*
 * Storage contract for the currently selected product and its per-product subject data. Subject
 * ids are keyed by product id, and subject names by both product id and subject id, so one subject
 * can hold different values under different products. The tk subject entries are a second,
 * independent set next to the plain subject ones.
 */
package com.evdanix.frame_impl.api;

public interface SkuInfoStore {
    long getSkuId();

    void setSkuId(long skuId);

    void setSubjectId(long skuId, long subjectId);

    void setSubjectName(long skuId, long subjectId, String subjectName);

    void setSkuName(String skuName);

    String getSkuName();

    void setSkuGroupId(long groupId);

    /**
     * The tk subject values are stored apart from the plain subject values set by setSubjectId, so
     * setting one does not change the other.
     */
    void setTkSubjectId(long skuId, long subjectId);

    void setTkSubjectName(long skuId, long tkSubjectId, String subjectName);

    boolean isSkuZx();

    long getSubjectId(long skuId);

    String getTkSubjectName(long skuId, long tkSubjectId);

    long getSkuGroupId();

    long getTkSubjectId(long skuId);

    long getSkuParentId();
}
