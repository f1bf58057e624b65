package com.evdanix.ssx.lib_common.ssx.holder;

/**
 * The user switched subject: the question-bank subject (site) id and the subject id.
 */
public class SubjectChangeEvent {
    private final String siteId;
    private final String subjectId;

    public SubjectChangeEvent(String siteId, String subjectId) {
        this.siteId = siteId;
        this.subjectId = subjectId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
