/*
 * Mutable box for one int whose public field can be read or reassigned directly.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
