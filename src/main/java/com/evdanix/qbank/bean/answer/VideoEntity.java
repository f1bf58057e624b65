/*
 * Pairs one int definition code with the playurl string for that definition; both values are
 * stored as given.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Analysis video address of one definition.
 */
public class VideoEntity {
    private int definition;
    private String playurl;

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }
}
