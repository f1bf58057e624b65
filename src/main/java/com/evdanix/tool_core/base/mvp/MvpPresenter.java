/*
 * Presenter contract whose only member is the teardown call onDestroy.
 */
package com.evdanix.tool_core.base.mvp;

public interface MvpPresenter {
    void onDestroy();
}
