/*
 * Wraps a list of ClassListBean in a single classList field; getClassList returns null until
 * setClassList runs, and returns the list as given.
 */
package com.evdanix.ai_class.entity;

import com.evdanix.ai_class.frame.ClassListBean;

import java.util.List;

/**
 * Reply of classes/class/list: the user's classes.
 */
public class ClassListTmpBean {

    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }
}
