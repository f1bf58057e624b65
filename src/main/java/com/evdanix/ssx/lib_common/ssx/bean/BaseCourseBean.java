package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * An item of the course list; the course type tells the list which row to show it in.
 */
public abstract class BaseCourseBean implements Serializable {

    public abstract int getMyCourseType();
}
