/*
 * Single-method click handler that receives the clicked View.
 */
package com.evdanix.tool_core.callback;

import android.view.View;

/**
 * 功能模块点击事件回调
 */
public interface ViewClickCallback {
    void onViewClick(View view);
}
