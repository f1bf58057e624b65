package com.evdanix.guide.bean;

/**
 * An option a guide popup lists: its text and, for picture options, the picture url.
 */
public interface ItemTextInterface {
    String getText();

    String getUrl();
}
