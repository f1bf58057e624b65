/*
 * Plain holder of one video address, its definition code and its size, with a getter and setter
 * for each field.
 */
package com.evdanix.video.bean;

/**
 * One play/download address of a lecture video; videoDefinition orders the qualities.
 */
public class VideoUrlBean {
    private int videoDefinition;
    private String videoUrl;
    /**
     * The size is kept as the given text, not as a number, so any sorting or arithmetic on it
     * needs parsing by the caller.
     */
    private String videoSize;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

}
