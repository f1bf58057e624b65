/*
 * Holds one service action code, normally one of the constants below, for receivers to compare
 * against.
 */
package com.evdanix.ai_class.event;

public class MyServiceEvent {
    /* 我的服务事件-开始 */
    //服务行为
    public static final int SERVICE_ACTION_DROPOUT = 0x660010;
    public static final int SERVICE_ACTION_RESTUDY = 0x660020;
    public static final int SERVICE_ACTION_RESTUDY_TO_PAY = 0x660021;
    public static final int SERVICE_ACTION_SWITCH = 0x660030;
    public static final int SERVICE_ACTION_CLOSE = 0x660040;
    public static final int SERVICE_ACTION_NOTICE = 0x660050;
    public static final int SERVICE_ACTION_COMPLAINT = 0x660070;
    /**
     * Declaration order does not follow numeric order: EVALUATE has a lower value than COMPLAINT,
     * so code must not assume the constants are sorted as listed.
     */
    public static final int SERVICE_ACTION_EVALUATE = 0x660060;
    public static final int SERVICE_ACTION_CHECK = 0x660090;
    public static final int SERVICE_ACTION_AUDIT = 0x660080;
    public static final int SERVICE_ACTION_INTEGRAL = 0x660110;
    public static final int SERVICE_QUERY_RESULTS = 0x660100;
    public static final int SERVICE_ACTION_EXCLUSIVE = 0x660120;

    /**
     * Public and mutable, so any holder can overwrite it; the constructor accepts any int, not
     * only these constants.
     */
    public int action;

    public MyServiceEvent(int action) {
        this.action = action;
    }
    /* 我的服务事件-结束 */

}
