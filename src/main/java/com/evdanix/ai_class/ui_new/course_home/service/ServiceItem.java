/*
 * Base for course service entries. Each entry gives a title, icon, click action and key, and
 * carries an enabled flag that ServiceItemFactory clears to drop it from the list.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import androidx.annotation.StringRes;

import com.evdanix.tool_core.helper.AppContext;

public abstract class ServiceItem {
    private boolean enabled = true;

    public abstract String getTitle();

    public abstract int getIconRes();

    public abstract void onClick(Context context);

    public abstract String getKey();

    public String getText(@StringRes int res) {
        // Uses the application context, so items can resolve strings without being given a
        // Context.
        return AppContext.getApplication().getString(res);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
