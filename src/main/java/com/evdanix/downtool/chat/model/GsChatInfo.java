/*
 * Chat record that extends ChatBaseInfo with an integer chat type and a receiver name, each
 * exposed through a plain getter and setter.
 */
package com.evdanix.downtool.chat.model;

public class GsChatInfo extends ChatBaseInfo{
    private int chatType;
    private String receiverName;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
