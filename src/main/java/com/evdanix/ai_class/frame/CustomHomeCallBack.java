package com.evdanix.ai_class.frame;

/**
 * Host callback of the AI class part (set through AiClassFrameHelper.init by the app): the basic
 * hooks plus the class-list fragment the host wants to show.
 */
public interface CustomHomeCallBack extends AiBasicsCallBack {

    String getClassListFragment();
}
