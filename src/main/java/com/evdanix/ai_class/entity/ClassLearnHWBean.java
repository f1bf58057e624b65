/*
 * Carries two independent lists of ClassLearnHWorkBean entries, list and ailist; either reads null
 * if it was never set.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class ClassLearnHWBean {


    private List<ClassLearnHWorkBean> list;
    private List<ClassLearnHWorkBean> ailist;

    public List<ClassLearnHWorkBean> getList() {
        return list;
    }

    public void setList(List<ClassLearnHWorkBean> list) {
        this.list = list;
    }

    public List<ClassLearnHWorkBean> getAilist() {
        return ailist;
    }

    public void setAilist(List<ClassLearnHWorkBean> ailist) {
        this.ailist = ailist;
    }
}
