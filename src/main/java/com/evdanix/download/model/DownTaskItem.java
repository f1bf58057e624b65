/*
 * Mutable holder for one downloadable or cached lesson. It carries product, class, room, chapter
 * and course identifiers, the file location and download URL, video details, download type and
 * status, and a selection flag. Further groups hold the values read for offline playback and the
 * values shown on offline-cache screens. All members are plain field accessors, with two
 * exceptions: getTeacherName turns null into an empty string, and toString lists the first group
 * of fields.
 */
package com.evdanix.download.model;

public class DownTaskItem {

    /**
     * The product id is numeric here while classId and roomId are strings. The types must match
     * wherever these values are compared or stored.
     */
    private long skuId;//skuId
    private String skuName;//skuName
    private String classId;//科目Id
    private String className;//科目名
    private String roomId;//教室Id
    /**
     * Plain int with no range or meaning enforced in this class; it is only stored, returned and
     * printed.
     */
    private int classArg1;
    private String videoId; //视频id
    private String ccLiveId;
    /**
     * A long chapter id, separate from the string newChapterId further down. Neither is derived
     * from the other.
     */
    private long chapterId;//章节Id
    /**
     * 章节名
     */
    private String chapterName;
    /**
     * 章节排序
     */
    private int chapterOrder;
    /**
     * 课程Id
     */
    private long courseId;
    /**
     * 课程名
     */
    private String courseName;
    /**
     * 课程排序
     */
    private int courseOrder;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件保存路径
     */
    private String filePath;
    /**
     * 下载地址
     */
    private String downUrl;
    /**
     * Video length is kept as a string and is never parsed here, so any format the producer uses
     * passes through unchanged.
     */
    private String videoLength;//视频时长
    private String videoPlayerType;//视频播放类型
    /**
     * 下载类型
     */
    private int downType;
    //下载状态
    private int status;

    /**
     * 当前是否被选中
     **/

    private boolean onCheck;

    /**
     * Unlike the other string getters, this returns an empty string instead of null, so callers
     * can use the result directly.
     */
    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Declared after its accessors. toString prints it raw, so a null name shows as "null" there,
     * even though the getter would return an empty string.
     */
    private String teacherName;

    /**
     * 自定义扩展参数
     */
    private String customJson;


    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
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

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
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

    /**
     * Accepts any int, including values no other code recognises; there is no transition check
     * between states.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public void setVideoPlayerType(String videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    /**
     * Fields the offline player reads when a cached item is played: title, type (20 CC replay,
     * else Gensee), replay URL or id, chat id, play mode and offline type.
     */
    private String title;
    /**
     * Any int is accepted. The documented value 20 is not checked here, so every other value, 0
     * included, falls in the else case.
     */
    private int type;
    private String url;
    private String postChatId;
    /**
     * Play mode and offline type are plain ints with no defaults besides Java's zero.
     */
    private int playMode;
    private int offlineType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostChatId() {
        return postChatId;
    }

    public void setPostChatId(String postChatId) {
        this.postChatId = postChatId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    @Override
    public String toString() {
        // Covers the first field group plus teacherName and customJson, but none of the playback
        // or cache fields. Some output keys differ from field names, such as videoLength printed
        // as video_length.
        return "ClassDownedBean{" +
                "skuId=" + skuId +
                ", skuName='" + skuName + '\'' +
                ", classID='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", roomId='" + roomId + '\'' +
                ", classArg1=" + classArg1 +
                ", videoId='" + videoId + '\'' +
                ", ccLiveId='" + ccLiveId + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseOrder=" + courseOrder +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", video_length='" + videoLength + '\'' +
                ", video_playertype='" + videoPlayerType + '\'' +
                ", downType=" + downType +
                ", status=" + status +
                ", onCheck=" + onCheck +
                ", teacherName='" + teacherName + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }

    /**
     * Fields the offline-cache screens fill from the download cache (module = the class the task
     * belongs to, sizes in bytes). Not persisted.
     */
    private String module;
    /**
     * No unit or clock is fixed by this class; the value is stored exactly as set.
     */
    private long createTime;
    /**
     * Defaults to 0 when never set, so a zero cannot be told apart from an unset lecture index.
     */
    private int lectureIndex;
    private String coverUrl;
    private String newChapterId;
    /**
     * Both sort ids are longs that are only stored here. Ordering by them is left to the screens
     * that read them.
     */
    private long taskSortId;
    private long chapterSortId;
    private int continuousState;
    /**
     * No progress is computed here. A caller dividing downloadedSize by totalSize must handle
     * totalSize of 0, which is also its default.
     */
    private long totalSize;
    private long downloadedSize;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLectureIndex() {
        return lectureIndex;
    }

    public void setLectureIndex(int lectureIndex) {
        this.lectureIndex = lectureIndex;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getNewChapterId() {
        return newChapterId;
    }

    public void setNewChapterId(String newChapterId) {
        this.newChapterId = newChapterId;
    }

    public long getTaskSortId() {
        return taskSortId;
    }

    public void setTaskSortId(long taskSortId) {
        this.taskSortId = taskSortId;
    }

    public long getChapterSortId() {
        return chapterSortId;
    }

    public void setChapterSortId(long chapterSortId) {
        this.chapterSortId = chapterSortId;
    }

    public int getContinuousState() {
        return continuousState;
    }

    public void setContinuousState(int continuousState) {
        this.continuousState = continuousState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Read side of the status field written by setStatus above.
     */
    public int getStatus() {
        return status;
    }
}
