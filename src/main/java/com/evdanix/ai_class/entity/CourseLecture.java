/*
 * Serializable pair of Strings for a lecture's video length and player type, read and written
 * through plain accessors that return the stored values unchanged.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class CourseLecture implements Serializable {
    private String videoLength;
    private String playerType;

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
}
