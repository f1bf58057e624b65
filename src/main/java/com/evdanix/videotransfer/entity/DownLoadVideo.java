/*
 * Record of one downloaded lecture: who it is for (user, sku), where it sits in the course
 * (course, diccode, chapter, lecture order), its paths, its size and length, a study count, a
 * download state and a video type. The file length is a long, while videoSize and videoLength are
 * strings. It is filled through the full constructor or the setters; uu and vu are set by neither.
 */
package com.evdanix.videotransfer.entity;

public class DownLoadVideo {
    /**
     * Boxed, so it is null after the empty constructor, and unboxing getId then throws.
     */
    private Long id;
    /**
     * A long, unlike the other ids, which are ints.
     */
    private long duiaId;
    private int userId;
    private int skuId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    /**
     * chapterId and myChapterId are separate ints, each with its own getter and setter; the code
     * does not tie one to the other.
     */
    private int chapterId;
    private String chapterName;
    private int myChapterId;
    private int lectureOrder;
    private String title;
    private String coursePicPath;
    private String lecturePath;
    private String videoPath;
    private String filePath;
    /**
     * A long, so lengths past Integer.MAX_VALUE fit. videoSize and videoLength are free strings,
     * and no format is checked here.
     */
    private long fileLength;
    private String videoSize;
    private String videoLength;
    /**
     * Public, unlike every other field, so it can be read or written directly as well as through
     * getStudyNum and setStudyNum.
     */
    public int studyNum;
    /**
     * A String, not an enum, so any value is accepted.
     */
    private String downloadState;
    /**
     * Read through getIsSavedSD and written through setIsSavedSD; false after the empty
     * constructor.
     */
    private boolean isSavedSD;
    private int videoType;

    /**
     * Arguments follow field order. Many neighbouring arguments share a type (userId, skuId,
     * courseId and diccodeId are int, and the path strings sit together), so a swapped pair
     * compiles and silently lands in the wrong field.
     */
    public DownLoadVideo(Long id, long duiaId, int userId, int skuId, int courseId, int diccodeId, String diccodeName, int chapterId, String chapterName, int myChapterId, int lectureOrder, String title, String coursePicPath, String lecturePath, String videoPath, String filePath, long fileLength, String videoSize, String videoLength, int studyNum, String downloadState, boolean isSavedSD, int videoType) {
        this.id = id;
        this.duiaId = duiaId;
        this.userId = userId;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.myChapterId = myChapterId;
        this.lectureOrder = lectureOrder;
        this.title = title;
        this.coursePicPath = coursePicPath;
        this.lecturePath = lecturePath;
        this.videoPath = videoPath;
        this.filePath = filePath;
        this.fileLength = fileLength;
        this.videoSize = videoSize;
        this.videoLength = videoLength;
        this.studyNum = studyNum;
        this.downloadState = downloadState;
        this.isSavedSD = isSavedSD;
        this.videoType = videoType;
    }

    /**
     * Leaves every number 0, every boolean false and every reference, the id included, null.
     */
    public DownLoadVideo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive overload, boxed on assignment; setId(null) can only reach the Long one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getDuiaId() {
        return this.duiaId;
    }

    public void setDuiaId(long duiaId) {
        this.duiaId = duiaId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getMyChapterId() {
        return this.myChapterId;
    }

    public void setMyChapterId(int myChapterId) {
        this.myChapterId = myChapterId;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoursePicPath() {
        return this.coursePicPath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public String getLecturePath() {
        return this.lecturePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public boolean getIsSavedSD() {
        return this.isSavedSD;
    }

    public void setIsSavedSD(boolean isSavedSD) {
        this.isSavedSD = isSavedSD;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
    /**
     * Play ids of the lecture on the letv line (not stored).
     */
    private transient String uu;
    /**
     * Neither field is set by a constructor and the class has no setter for them, so both are null
     * unless assigned inside this class. transient keeps them out of Java serialization.
     */
    private transient String vu;

    public String getUu() {
        return uu;
    }

    public String getVu() {
        return vu;
    }
}
