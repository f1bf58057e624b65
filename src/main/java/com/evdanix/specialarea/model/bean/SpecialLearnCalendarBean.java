package com.evdanix.specialarea.model.bean;

/**
 * One day of the special area's learning calendar.
 */
public class SpecialLearnCalendarBean {
}
