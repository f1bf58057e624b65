/*
 * Pairs one video URL with an int definition level through plain accessors; with no declared
 * constructor, a new instance has definition 0 and a null URL.
 */
package com.evdanix.videotransfer.entity;

/**
 * One address of a small video; videoDefinition orders the qualities.
 */
public class DuiaSmallVideoBean {
    private int videoDefinition;
    private String videoUrl;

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

}
