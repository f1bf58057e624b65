package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The answer of a sign-in: how many days the user has signed in.
 */
public class SignReturns implements Serializable {
    private int signCount;

    public int getSignCount() {
        return signCount;
    }
}
