/*
 * Callbacks through which the presenter hands class info, pro-up parameters, the receive token and
 * mock-entry visibility to the course page.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;

public interface SpecialCourseView{
  void showClassInfo(ClassShortInfo classInfo);
  void showProUp(ProUpParamBean bean);
  void setReceiveToken(UserReceiveTokenEntity receiveToken);
  void setMockEntryVisible(boolean visible);
}
