package com.evdanix.downtool.chat.model;

import java.util.ArrayList;

/**
 * Chat history of one recorded class as the server returns it: the messages and the class's start
 * time.
 */
public class AllGsChatInfo {
    private ArrayList<GsChatInfo> list_vcmItem;
    private String startTime;

    public ArrayList<GsChatInfo> getList_vcmItem() {
        return list_vcmItem;
    }

    public String getStartTime() {
        return startTime;
    }
}
