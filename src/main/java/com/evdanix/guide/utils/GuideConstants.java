package com.evdanix.guide.utils;

/**
 * Constants of the guide chat; index is the extra offset the chat list scrolls by.
 */
public class GuideConstants {
    public static int index = 0;
}
