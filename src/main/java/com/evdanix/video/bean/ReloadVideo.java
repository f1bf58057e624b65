package com.evdanix.video.bean;

/**
 * Last reload of a lecture video: its id and the time (datates).
 */
public class ReloadVideo {
    private long videoId;
    private long datates;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getDatates() {
        return datates;
    }

    public void setDatates(long datates) {
        this.datates = datates;
    }

}
