/*
 * Adds a request status, a sub-state, a reason message and an expanded flag to a service item.
 * ServiceItemFactory fills them and the subclasses' clicks read them.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.text.TextUtils;

import com.evdanix.ai_class.AiClassR;

public abstract class StatusServiceItem extends ServiceItem {
    private boolean expanded;

    // 申请状态
    private int status = 0;

    // 子状态
    private int subState = 0;
    // 提示信息，如不可申请原因
    private String message;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Defaults to 0, which clicks in ClassChangeItem, CloseClassItem, DropoutItem and RebuildItem
     * handle by showing a toast.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        // A null or empty message is replaced by a fixed string resource, so callers always get
        // text back.
        if (TextUtils.isEmpty(message)) {
            return getText(AiClassR.StringRes2.ai_str_duia_d_net_error_tip);
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }
}
