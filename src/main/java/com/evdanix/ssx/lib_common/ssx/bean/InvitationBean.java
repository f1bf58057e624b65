package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The user's invitation page statistics: how many people viewed it.
 */
public class InvitationBean implements Serializable {
    private int viewNum;

    public int getViewNum() {
        return viewNum;
    }
}
