/*
 * Wraps one int fixed at construction; no method changes it afterwards.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class IndexHolder {
    private int value;

    public IndexHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
