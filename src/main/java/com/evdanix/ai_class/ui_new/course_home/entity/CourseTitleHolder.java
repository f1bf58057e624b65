/*
 * Holds one title string; the no-argument constructor leaves it null.
 */
package com.evdanix.ai_class.ui_new.course_home.entity;

public class CourseTitleHolder {
	private String title;

	public CourseTitleHolder(String title) {
		this.title = title;
	}

	public CourseTitleHolder() {
	}

	public String getTitle() {
		return title;
	}
}
