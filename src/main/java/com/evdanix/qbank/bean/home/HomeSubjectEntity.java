/*
 * Pairs a subject's long id with its display name subName; both are only stored and returned.
 */
package com.evdanix.qbank.bean.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Exam subject.
 */
public class HomeSubjectEntity {
    /**
     * id reads 0 until it is set.
     */
    private long id;
    private String subName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
