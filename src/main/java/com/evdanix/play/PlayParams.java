package com.evdanix.play;

/**
 * What the live/playback player is opened with: the class and course, the room or recording,
 * the user, and a set of action flags (live or playback, CC or Gensee room, VIP, consult...).
 */
public class PlayParams {

    public int actionConfig;

    public boolean isLogin;
    public int id;
    public int classID;
    public long courseId;
    public String className;
    public String classNo;
    public int classScheduleId;
    public int classTypeId;
    public String title;
    public String teacherName;
    public String teacherId;
    public String paperId;
    public String liveId;
    public String startTime;
    public String endTime;
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccRecordId;
    public String filePath;
    public int skuID;
    public String skuName;
    public int userID;
    public String username;
    public String userPassWord;
    public int studentId;
    public String picUrl;
    public long lastProgress;
    public long lastMaxProgress;
    public long lastVideoLength;
    public String vodccLiveId;
    public int step;
    // Read by the AI class play-record reports (ai_class StudyRecordReporter).
    public int defaultClassId;
    public int courseKind;
    public String liveRoomSignature;
    public String play_pass;
    public String orderId;
    public long classStudentId;
    public String chapterName;
    public String courseName;
    public String accruteStartTime;
    public String accruteendTime;
    public int isStandardClass;
    public int courseOfAI;
    public String pointOfAI;
    public String transNum;
    public int scheduleId;
    public int scheduleChapterId;
    public int baseScheduleId;
    public int baseScheduleChapterId;
    public int baseScheduleLectureId;
    public String scheduleUuid;
    public String scheduleLectureUuid;

    /**
     * Adds the given flags to the action.
     */
    public void setAction(int... flags) {
        for (int flag : flags) {
            actionConfig |= flag;
        }
    }

    public void clearAction(int flag) {
        actionConfig &= ~flag;
    }

    public boolean containAction(int flag) {
        return (actionConfig & flag) == flag;
    }

    public int getAction() {
        return actionConfig;
    }
}
