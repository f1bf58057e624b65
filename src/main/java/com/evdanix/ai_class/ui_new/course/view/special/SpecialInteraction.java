/*
 * Callback the course fragment requires its host activity to implement, receiving course type
 * changes.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

public interface SpecialInteraction {
  void onCourseTypeChanged(int courseType);
}
