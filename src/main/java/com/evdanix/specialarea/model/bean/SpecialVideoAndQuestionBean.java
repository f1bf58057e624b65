package com.evdanix.specialarea.model.bean;

/**
 * The videos and question papers of a special area.
 */
public class SpecialVideoAndQuestionBean {
}
