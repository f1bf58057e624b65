package com.evdanix.specialarea.model.bean;

/**
 * How the user's learning compares with others in the special area.
 */
public class SpecialCompareBean {
}
