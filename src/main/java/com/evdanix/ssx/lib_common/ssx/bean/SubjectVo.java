package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A subject of an exam entry: its id, its question-bank subject id and its type name.
 */
public class SubjectVo implements Serializable {
    private String subjectId;
    private String tikuSubjectId;
    private String subjectTypeName;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }
}
