/*
 * Holds the values of one video-progress report, which TrackReporter.createRequestBody fills from
 * course, class, user and app data and createSignedBody signs and sends under the same field
 * names. Many fields carry -1 when the source value is absent or non-positive.
 */
package com.evdanix.ai_class.ui.aiclass.other;

public class TrackParams {

    public String serialNumber;
    public String scheduleSerialNum;
    public long standardScheduleId;
    public long standardChapterId;
    public long standardLectureId;
    public long currentScheduleId;
    public long currentChapterId;
    public long currentLectureId;
    public long attendClassId;
    public String lectureSerialNum;
    /**
     * Set to 1 when the course has a positive base schedule lecture id, otherwise 2.
     */
    public int isStandardClass;
    /**
     * Stays 0 when no user is logged in, and createSignedBody then sends it as "-1".
     */
    public long userId;
    public long studentId;
    public long studentClassId;
    public long defaultClassId;
    public String classSource;
    public int playType;
    public int liveType;
    public String version;
    public int appType;
    public int platform;
    public String channel;
    /**
     * 2 when an audit class id is present, 1 otherwise, 0 if no learn params were given.
     */
    public int isAttend;
    public String pointOfAI;
    public int courseOfAI;
    /**
     * Falls back to 120 when the course gives no positive transmission duration.
     */
    public int step;

    public String orderId;
    public String roomId;
    public String videoId;
    public int videoType;


    /**
     * 视频时长
     * */
    public long videoTime;
    /**
     * 视频看时长
     * */
    public long videoProgress;

    /**
     * 首次上报为 1，之后的请求结束后为 -1
     * */
    public int  beginSign;
    /**
     *课程种类
     * */
    public int courseKind;
    /**
     * 课程类型 0 或 1，未取到时为 -1
     */
    public int workClass=-1;
}
