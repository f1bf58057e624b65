/*
 * Presenter contract in this package; adds nothing to MvpPresenter's onDestroy.
 */
package com.evdanix.tool_core.base.contract;

public interface BasePresenter extends com.evdanix.tool_core.base.mvp.MvpPresenter {
}
