/*
 * Wraps a list of SubjectVo; getSubjects returns the same list reference the constructor received,
 * so changes made through either are shared.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;

import java.util.List;

public class SubjectListHolder {
    private List<SubjectVo> subjects;

    public SubjectListHolder(List<SubjectVo> subjects) {
        this.subjects = subjects;
    }

    public List<SubjectVo> getSubjects() {
        return subjects;
    }
}
