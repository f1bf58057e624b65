package com.evdanix.tool_core.base.mvp;

/**
 * Marker for views driven by a presenter.
 */
public interface BaseView {
}
