/*
 * Declares a callback to show or hide a share button; QueryResultWebActivity implements it.
 */
package com.evdanix.ai_class.ui.queryresult;

public interface ShareIconVisibilityListener {
	
	/**
	 * 设置分享按钮的显示或隐藏
	 */
	void setShareIconVisible(int visible);
	
}
