/*
 * Lets WebBridge close the hosting page or hand it a video URL to play.
 */
package com.evdanix.ai_class.ui.home.contract;

public interface VideoPlayView {
    void onClose();
    void playVideo(String videoUrl);
}
