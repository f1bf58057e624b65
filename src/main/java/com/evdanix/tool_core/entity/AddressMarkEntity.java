/*
 * Serializable record of an order id, an integer mail flag, a pay number and a courier number. The
 * two string getters return an empty string in place of null, so callers can compare or show them
 * without checking for null.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

public class AddressMarkEntity implements Serializable {
    private int isMail;
    private String payNum;
    private int orderId;
    private String courierNum;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getIsMail() {
        return isMail;
    }

    public void setIsMail(int isMail) {
        this.isMail = isMail;
    }

    public String getPayNum() {
        return payNum == null ? "" : payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getCourierNum() {
        return courierNum == null ? "" : courierNum;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }
}
