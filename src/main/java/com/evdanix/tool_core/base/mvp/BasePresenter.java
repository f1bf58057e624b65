package com.evdanix.tool_core.base.mvp;

/**
 * Presenter type that the login screens name in their generics.
 */
public interface BasePresenter extends MvpPresenter {
}
