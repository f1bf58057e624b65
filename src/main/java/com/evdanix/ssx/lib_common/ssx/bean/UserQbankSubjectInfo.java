package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The question-bank user info the Me tab reads: how many questions the user has done.
 */
public class UserQbankSubjectInfo implements Serializable {
    private int doTitleCount;

    public int getDoTitleCount() {
        return doTitleCount;
    }
}
