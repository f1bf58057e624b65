/*
 * Splits OtherClassBean items into two lists, classIn and classEnd, kept in package-private
 * fields. The getters return them as set, so an unset list comes back null.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class OtherClassListBean {
  List<OtherClassBean> classIn;
  List<OtherClassBean> classEnd;

  public List<OtherClassBean> getClassIn() {
    return classIn;
  }

  public void setClassIn(List<OtherClassBean> classIn) {
    this.classIn = classIn;
  }

  public List<OtherClassBean> getClassEnd() {
    return classEnd;
  }

  public void setClassEnd(List<OtherClassBean> classEnd) {
    this.classEnd = classEnd;
  }
}
