/*
 * Serializable holder for one video source: an int type, an int definition code, a URL and a
 * definition name. All four are stored and read through plain accessors, and the string getters
 * never return null.
 */
package com.evdanix.ai_class.ui.home.event;

import java.io.Serializable;

public class VideoUrlBean  implements Serializable{
    private int videoType;
    private int videoDefinition;
    private String videoUrl;
    private String videoDefinitionName;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoUrl() {
        // Returns an empty string when no URL was set, so callers can use the result without a
        // null check.
        return videoUrl==null?"":videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDefinitionName() {
        // Same null-to-empty rule as getVideoUrl: an unset name reads back as "".
        return videoDefinitionName==null?"":videoDefinitionName;
    }

    public void setVideoDefinitionName(String videoDefinitionName) {
        this.videoDefinitionName = videoDefinitionName;
    }
}
