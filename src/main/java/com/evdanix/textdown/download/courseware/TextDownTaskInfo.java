/*
 * Holds the state of one courseware download: where the file comes from and where it goes, what it
 * belongs to, and how far the download has got. The download manager keeps these objects in its
 * queue and saves them through its repository. It reads stateInte to choose what to start, pause
 * or resume. It uses readLength as the resume offset, and filepath as the key that links a task to
 * its observer. The listener gets pause and error callbacks from the manager.
 */
package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.listener.DownloadListener2;

public class TextDownTaskInfo {
    /**
     * Boxed, so it can be null.
     */
    private Long id;
    private long courseId;//课程id
    private int classtype;//班级类型
    private int classId;//班级id

    private String classname;//班级名称
    private String classImg;//班级图标
    private String downUrl;//下载地址
    /**
     * The manager's per-class methods compare this value with the class id they are given, so it
     * acts as the grouping key for startClass, cancelClass and similar calls.
     */
    private int downType;//下载类型

    private String chapterName;
    private int chapterOrder;
    private String courseName;
    private String courseOrder;

    /**
     * Target file for the bytes and the key of the manager's observer map; findTask looks tasks up
     * by it.
     */
    private String filepath;//文件路径
    /**
     * Set only through the constructor and its setter here.
     */
    private int currentReadPageNum;//当前页码

    private String title;//书名
    private String chiefEditor;//主编
    private String coverUrl;//封面url
    /**
     * When this is 0, writeBody takes the response body length as the total; otherwise it takes
     * readLength plus the body length.
     */
    private long countLength;//总大小
    /**
     * Byte offset to resume from: sent as the start of the Range header "bytes=N-" and used as the
     * start of the mapped file region.
     */
    private long readLength;//已经下载的大小

    /**
     * Not among the constructor parameters, so it stays false until setOnCheck is called.
     */
    private boolean onCheck;//是否已选中（删除）
    /**
     * Called with onPause when the task is paused and onError when it fails; detachListeners
     * clears it to null. Not set by the full constructor.
     */
    private DownloadListener2 listener;//下载监听

    /**
     * Download state as the manager uses it: 0 waiting, 1 running, 2 paused, 4 failed.
     * countUnfinished counts any value below 5 as unfinished.
     */
    private int stateInte;

    private Long skuId;//产品id
    private String skuName;//产品名称
    private String customJson;//课程下载信息的自定义json

    /**
     * Takes every field except onCheck and listener, which keep their defaults, false and null.
     */
    public TextDownTaskInfo(Long id, long courseId, int classtype, int classId, String classname, String classImg, String downUrl,
                            int downType, String chapterName, int chapterOrder, String courseName, String courseOrder, String filepath,
                            int currentReadPageNum, String title, String chiefEditor, String coverUrl, long countLength, long readLength,
                            int stateInte, Long skuId, String skuName, String customJson) {
        this.id = id;
        this.courseId = courseId;
        this.classtype = classtype;
        this.classId = classId;
        this.classname = classname;
        this.classImg = classImg;
        this.downUrl = downUrl;
        this.downType = downType;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.filepath = filepath;
        this.currentReadPageNum = currentReadPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;
        this.countLength = countLength;
        this.readLength = readLength;
        this.stateInte = stateInte;
        this.skuId = skuId;
        this.skuName = skuName;
        this.customJson = customJson;
    }

    /**
     * No-argument form: every field keeps its default, so state starts at 0 (waiting) and
     * readLength at 0.
     */
    public TextDownTaskInfo() {

    }


    /**
     * Lists every field, including onCheck and the listener's own toString. Unlike the other
     * numbers, skuId is wrapped in quotes.
     */
    @Override
    public String toString() {
        return "TextDownTaskInfo{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", classtype=" + classtype +
                ", classId=" + classId +
                ", classname='" + classname + '\'' +
                ", classImg='" + classImg + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downType=" + downType +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseName='" + courseName + '\'' +
                ", courseOrder='" + courseOrder + '\'' +
                ", filepath='" + filepath + '\'' +
                ", currentReadPageNum=" + currentReadPageNum +
                ", title='" + title + '\'' +
                ", chiefEditor='" + chiefEditor + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", onCheck=" + onCheck +
                ", listener=" + listener +
                ", stateInte=" + stateInte +
                ", skuId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getCurrentReadPageNum() {
        return currentReadPageNum;
    }

    public void setCurrentReadPageNum(int currentReadPageNum) {
        this.currentReadPageNum = currentReadPageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChiefEditor() {
        return chiefEditor;
    }

    public void setChiefEditor(String chiefEditor) {
        this.chiefEditor = chiefEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
}
