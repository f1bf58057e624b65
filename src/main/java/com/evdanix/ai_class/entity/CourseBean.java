/*
 * A flat Serializable record of one lesson. It holds ids and order numbers as ints, schedule
 * values as raw strings, PDF and local-file fields, purchase and status flags, and test-paper
 * strings. It has no logic: each getter returns one field and each setter overwrites one field, so
 * nothing is derived, checked or kept in step. Instances are made either with the no-argument
 * constructor followed by setters, or with the all-fields constructor.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * greenDAO entity of table "COURSE_BEAN" (see dao/CourseBeanDao): one lesson of a class.
 * down_state is not stored; it holds the courseware download state while the list shows.
 */
public class CourseBean implements Serializable {

    /**
     * Boxed so it can hold null, unlike every other number in this class. A bean from the
     * no-argument constructor has a null id, while classId, courseId and the rest read 0.
     */
    private Long id;
    /**
     * classId and courseId are plain ints with no check, so a bean where they were never set
     * reports 0, the same as an explicit 0.
     */
    private int classId;
    private int courseId;
    private String courseName;
    /**
     * The date and both times are kept as the raw strings given. Nothing here parses or compares
     * them, so their format is whatever the setter received.
     */
    private String courseDate;
    private String courseStartTime;
    private String courseEndTime;
    private int type;
    private int playType;
    private int lectureId;
    /**
     * hasPdf is not tied to the three PDF fields below. Setting pdfUrl or pdfClassDataFilename
     * leaves it unchanged, and it has two readers, getHasPdf and isHasPdf.
     */
    private boolean hasPdf;
    private int pdfClassDataId;
    private String pdfClassDataFilename;
    private String pdfUrl;
    private String classroomType;
    private int courseStatus;
    private int homeworkStatus;
    /**
     * videoLength is a String here, while RecordUploadEntity carries videoLength as an int, so
     * moving a value between them needs a parse.
     */
    private String videoLength;
    private int chapterId;
    private boolean chapterIsBuy;
    private String chapterName;
    /**
     * fileName and filePath are separate strings; no code here joins them or checks that a file
     * exists at either.
     */
    private String fileName;
    private String filePath;
    private int playerType;
    private int exampointStatus;
    /**
     * examPointsNum is not counted from examPoints. Each is set on its own, so they agree only if
     * the caller sets both to match.
     */
    private String examPoints;
    private int examPointsNum;
    private int aiStatus;
    private int recite;
    private boolean cclassroomIsBig;
    private String courseUUID;
    private int homeworkTime;
    private int chapterOrder;
    private int classOrder;
    /**
     * courseIsBuy and chapterIsBuy are independent flags: setting one never changes the other, and
     * both start false.
     */
    private boolean courseIsBuy;
    private int baseClassScheduleCourseId;
    /**
     * courseUnlock, accuracy, watchProgress and the test-paper ids are Strings that stay null
     * until set, so numeric use needs a null check and a parse.
     */
    private String courseUnlock;
    private String accuracy;
    private String watchProgress;
    private String testPaperId;
    private String doTestPaperStatus;
    private String doTestPaperId;
    private String courseVideoId;
    /**
     * Java serialization skips transient fields, so a bean read back from a serialized stream has
     * down_state 0. The full constructor does not take it either, so it stays 0 until
     * setDown_state runs.
     */
    private transient int down_state;

    /**
     * Leaves every field at its Java default: null for the id and the Strings, 0 for ints and
     * false for booleans.
     */
    public CourseBean() {
    }

    /**
     * Takes all 43 stored fields in declaration order and assigns each one once; down_state is the
     * only field left out. Many neighbouring parameters share a type, for example chapterOrder and
     * classOrder, both int. Swapping such a pair still compiles and silently stores the values in
     * the wrong fields.
     */
    public CourseBean(Long id, int classId, int courseId, String courseName, String courseDate, String courseStartTime, String courseEndTime, int type, int playType, int lectureId, boolean hasPdf, int pdfClassDataId, String pdfClassDataFilename, String pdfUrl, String classroomType, int courseStatus, int homeworkStatus, String videoLength, int chapterId, boolean chapterIsBuy, String chapterName, String fileName, String filePath, int playerType, int exampointStatus, String examPoints, int examPointsNum, int aiStatus, int recite, boolean cclassroomIsBig, String courseUUID, int homeworkTime, int chapterOrder, int classOrder, boolean courseIsBuy, int baseClassScheduleCourseId, String courseUnlock, String accuracy, String watchProgress, String testPaperId, String doTestPaperStatus, String doTestPaperId, String courseVideoId) {
        this.id = id;
        this.classId = classId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseDate = courseDate;
        this.courseStartTime = courseStartTime;
        this.courseEndTime = courseEndTime;
        this.type = type;
        this.playType = playType;
        this.lectureId = lectureId;
        this.hasPdf = hasPdf;
        this.pdfClassDataId = pdfClassDataId;
        this.pdfClassDataFilename = pdfClassDataFilename;
        this.pdfUrl = pdfUrl;
        this.classroomType = classroomType;
        this.courseStatus = courseStatus;
        this.homeworkStatus = homeworkStatus;
        this.videoLength = videoLength;
        this.chapterId = chapterId;
        this.chapterIsBuy = chapterIsBuy;
        this.chapterName = chapterName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.playerType = playerType;
        this.exampointStatus = exampointStatus;
        this.examPoints = examPoints;
        this.examPointsNum = examPointsNum;
        this.aiStatus = aiStatus;
        this.recite = recite;
        this.cclassroomIsBig = cclassroomIsBig;
        this.courseUUID = courseUUID;
        this.homeworkTime = homeworkTime;
        this.chapterOrder = chapterOrder;
        this.classOrder = classOrder;
        this.courseIsBuy = courseIsBuy;
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
        this.courseUnlock = courseUnlock;
        this.accuracy = accuracy;
        this.watchProgress = watchProgress;
        this.testPaperId = testPaperId;
        this.doTestPaperStatus = doTestPaperStatus;
        this.doTestPaperId = doTestPaperId;
        this.courseVideoId = courseVideoId;
    }

    /**
     * Returns the boxed id as is; unboxing it into a long while it is null throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * The boolean getters here use the get prefix: getHasPdf, getChapterIsBuy, getCclassroomIsBig
     * and getCourseIsBuy. Only hasPdf also has an is-prefixed reader.
     */
    public boolean getHasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public int getPdfClassDataId() {
        return pdfClassDataId;
    }

    public void setPdfClassDataId(int pdfClassDataId) {
        this.pdfClassDataId = pdfClassDataId;
    }

    public String getPdfClassDataFilename() {
        return pdfClassDataFilename;
    }

    public void setPdfClassDataFilename(String pdfClassDataFilename) {
        this.pdfClassDataFilename = pdfClassDataFilename;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean getChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getExampointStatus() {
        return exampointStatus;
    }

    public void setExampointStatus(int exampointStatus) {
        this.exampointStatus = exampointStatus;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public int getExamPointsNum() {
        return examPointsNum;
    }

    public void setExamPointsNum(int examPointsNum) {
        this.examPointsNum = examPointsNum;
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public int getRecite() {
        return recite;
    }

    public void setRecite(int recite) {
        this.recite = recite;
    }

    public boolean getCclassroomIsBig() {
        return cclassroomIsBig;
    }

    public void setCclassroomIsBig(boolean cclassroomIsBig) {
        this.cclassroomIsBig = cclassroomIsBig;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public void setCourseUUID(String courseUUID) {
        this.courseUUID = courseUUID;
    }

    public int getHomeworkTime() {
        return homeworkTime;
    }

    public void setHomeworkTime(int homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public boolean getCourseIsBuy() {
        return courseIsBuy;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    public void setBaseClassScheduleCourseId(int baseClassScheduleCourseId) {
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
    }

    public String getCourseUnlock() {
        return courseUnlock;
    }

    public void setCourseUnlock(String courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(String testPaperId) {
        this.testPaperId = testPaperId;
    }

    public String getDoTestPaperStatus() {
        return doTestPaperStatus;
    }

    public void setDoTestPaperStatus(String doTestPaperStatus) {
        this.doTestPaperStatus = doTestPaperStatus;
    }

    public String getDoTestPaperId() {
        return doTestPaperId;
    }

    public void setDoTestPaperId(String doTestPaperId) {
        this.doTestPaperId = doTestPaperId;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public int getDown_state() {
        return down_state;
    }

    /**
     * Accepts any int; nothing here limits it to a fixed set of states.
     */
    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    /**
     * Reads the same hasPdf field as getHasPdf, so the two always agree. JavaBeans introspection
     * treats an is-prefixed method as the reader of a boolean property.
     */
    public boolean isHasPdf() {
        return hasPdf;
    }

}
