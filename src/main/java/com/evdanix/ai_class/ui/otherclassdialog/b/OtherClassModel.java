/*
 * Contract for fetching other-class lists for a class type, class id and start time, with results
 * sent to callbacks.
 */
package com.evdanix.ai_class.ui.otherclassdialog.b;

import com.evdanix.ai_class.entity.OtherClassListBean;
import com.evdanix.tool_core.net.MVPModelCallbacks;

public interface OtherClassModel {
    /**
     * 加载其他班型
     */
    void loadOtherClasses(int classTypeId, int classId, long startTime, MVPModelCallbacks<OtherClassListBean> callbacks);
}
