/*
 * Carries one network-status report: an action tag, a text rating, a type, a delay and a
 * packet-loss value. setNetState derives the text rating from a number by bucketing it against
 * fixed thresholds.
 */
package com.bokecc.sskt.base.bean;

/**
 * 网络状况
 */
public class CCPublicNetInfo {
    private String action="netStatus";//网络状态标识
    private String netState="一般";//网络状态 极差、差、一般、好、较好、非常好
    private int type;
    private int delay =0 ;  //延迟时间
    private int packetLost=0;//丢包率
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(int qualityType) {
        // Counts how many of the thresholds 0, 200, 500, 800 and 1000 the value is below, which
        // gives 0 to 5. For example, 300 is below 500, 800 and 1000, so State is 3 and the rating
        // is "好". Any value of 1000 or more gives 0 ("极差"), and any negative value gives 5.
        int State = (qualityType<0?1:0)+(qualityType<200?1:0)+(qualityType<500?1:0)+(qualityType<800?1:0)+ (qualityType<1000?1:0);
        // Every int lands in one of the six cases, so each call replaces the initial "一般" rating.
        switch (State){
            case 0:
                netState = "极差";
                break;
            case 1:
                netState = "差";
                break;
            case 2:
                netState = "一般";
                break;
            case 3:
                netState = "好";
                break;
            case 4:
                netState = "较好";
                break;
            case 5:
                netState = "非常好";
                break;
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
