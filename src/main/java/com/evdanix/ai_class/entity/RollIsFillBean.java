/*
 * Holds a single int, fill, which reads 0 until set.
 */
package com.evdanix.ai_class.entity;

public class RollIsFillBean {

    private int fill;

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

}
