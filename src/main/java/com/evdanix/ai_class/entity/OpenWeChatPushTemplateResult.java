/*
 * Carries an errcode int and an errmsg string. A bean that was never filled reads errcode 0 and
 * errmsg null.
 */
package com.evdanix.ai_class.entity;

public class OpenWeChatPushTemplateResult {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

}
