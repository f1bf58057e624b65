/*
 * Serializable trio of vid, duration and playauth; the String getters return "" for null, and
 * duration is a double that reads 0.0 until set.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class MengKeLiveInfo implements Serializable {
    private String vid;
    private double duration;
    private String playauth;

    public String getVid() {
        return vid == null ? "" : vid;
    }

    public double getDuration() {
        return duration;
    }

    public String getPlayauth() {
        return playauth == null ? "" : playauth;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setPlayauth(String playauth) {
        this.playauth = playauth;
    }
}
