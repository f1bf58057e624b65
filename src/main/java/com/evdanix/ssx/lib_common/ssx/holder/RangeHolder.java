/*
 * Holds a start index and an end index, both initialised to -1.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class RangeHolder {
    private int startIndex = -1;
    private int endIndex = -1;
}
