/*
 * Callbacks the presenter uses to show either a loaded class list or the empty state.
 */
package com.evdanix.ai_class.ui.otherclassdialog.view;

import com.evdanix.ai_class.entity.OtherClassListBean;

public interface OtherClassView {
    /**
     * 展示班次列表
     */
    void showClassList(OtherClassListBean bean);

    /**
     * 无班次展示
     */
    void showEmpty();
}
