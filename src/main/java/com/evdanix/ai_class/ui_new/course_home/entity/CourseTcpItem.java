/*
 * Immutable row value read by CourseTcpAdapter: a name, optional info and state strings, and an
 * int type, all fixed by the constructor.
 */
package com.evdanix.ai_class.ui_new.course_home.entity;

public class CourseTcpItem {
	private String name;
	private String info;
	private String state;
	private int type;

	public CourseTcpItem(String name, String info, String state, int type) {
		this.name = name;
		this.info = info;
		this.state = state;
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
