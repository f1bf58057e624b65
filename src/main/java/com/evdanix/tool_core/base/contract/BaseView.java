/*
 * View contract that extends the mvp package's BaseView marker and adds no members.
 */
package com.evdanix.tool_core.base.contract;

public interface BaseView extends com.evdanix.tool_core.base.mvp.BaseView {
}
