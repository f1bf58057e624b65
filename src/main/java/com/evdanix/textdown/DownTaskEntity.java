/*
 * Holds one download task as a mutable bean. DownTaskEntityDao writes forty of its fields to the
 * DOWN_TASK_ENTITY table and reads them back, either through the all-fields constructor or through
 * the setters on an existing instance. The id is the row key: it is null until an insert, when the
 * DAO writes the SQLite rowid back through setId. Primitive fields map to NOT NULL columns and are
 * always written, while String fields may be null and are then stored as NULL. The seven fields
 * declared after setType are never written or read by the DAO, so they exist only in memory.
 */
package com.evdanix.textdown;

public class DownTaskEntity {
    /**
     * Null marks an entity that has no row yet, and DownTaskEntityDao.hasKey tests exactly this.
     * After an insert, updateKeyAfterInsert fills in the rowid.
     */
    private Long id;
    private String downId;
    /**
     * Stored in the NOT NULL STATE column, so an instance built with the no-argument constructor
     * saves 0 here unless the field is set.
     */
    private int state;
    private String belongId;
    private String playPath;
    private String classId;
    private String classImg;
    private String className;
    private String courseId;
    private String courseName;
    /**
     * Kept as a String in a TEXT column, so SQL ordering on it compares text ("10" sorts before
     * "9"). chapterOrder below is an INTEGER column and is compared numerically.
     */
    private String courseOrder;
    private String chapterName;
    private int chapterOrder;
    private String path;
    private int downType;
    /**
     * progress, start, end, totalSize and downloadedSize are long, while readSize is int. The DAO
     * reads each back with the cursor getter that matches these Java types, so changing a field's
     * type here also means changing its Property type and its getInt or getLong call in
     * DownTaskEntityDao.
     */
    private long progress;
    private String title;
    private String memo;
    private String videoId;
    private String shareTitle;
    private int shareNum;
    private String shareContent;
    private int readSize;
    private int status;
    private String shareEntry;
    private String stage;
    private String imgUrl;
    private String downUrl;
    private String fileName;
    private String filePath;
    private long start;
    private long end;
    private long totalSize;
    private String sessionId;
    private String extraData;
    private String workGuId;
    private String errorInfo;
    private int continuousState;
    private long downloadedSize;
    /**
     * This is the last persisted field: ordinal 39 in DownTaskEntityDao.Properties, bound at
     * statement index 40 and read at cursor offset + 39.
     */
    private int type;

    /**
     * Parameters come in exactly the column order of DownTaskEntityDao.Properties, and
     * DownTaskEntityDao.readEntity(Cursor, int) passes cursor columns to them by position. Many
     * neighbouring parameters share a type (runs of String, or int and long), so reordering or
     * inserting a parameter still compiles but puts values into the wrong fields. Any change here
     * must be mirrored in the DAO.
     */
    public DownTaskEntity(Long id, String downId, int state, String belongId, String playPath, String classId, String classImg, String className, String courseId, String courseName, String courseOrder, String chapterName, int chapterOrder, String path, int downType, long progress, String title, String memo, String videoId, String shareTitle, int shareNum, String shareContent, int readSize, int status, String shareEntry, String stage, String imgUrl, String downUrl, String fileName, String filePath, long start, long end, long totalSize, String sessionId, String extraData, String workGuId, String errorInfo, int continuousState, long downloadedSize, int type) {
        this.id = id;
        this.downId = downId;
        this.state = state;
        this.belongId = belongId;
        this.playPath = playPath;
        this.classId = classId;
        this.classImg = classImg;
        this.className = className;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.path = path;
        this.downType = downType;
        this.progress = progress;
        this.title = title;
        this.memo = memo;
        this.videoId = videoId;
        this.shareTitle = shareTitle;
        this.shareNum = shareNum;
        this.shareContent = shareContent;
        this.readSize = readSize;
        this.status = status;
        this.shareEntry = shareEntry;
        this.stage = stage;
        this.imgUrl = imgUrl;
        this.downUrl = downUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.totalSize = totalSize;
        this.sessionId = sessionId;
        this.extraData = extraData;
        this.workGuId = workGuId;
        this.errorInfo = errorInfo;
        this.continuousState = continuousState;
        this.downloadedSize = downloadedSize;
        this.type = type;
    }

    /**
     * Leaves id null, every String null and every number 0. The DAO treats the result as new, and
     * an insert assigns it a fresh rowid.
     */
    public DownTaskEntity() {
    }

    /**
     * DownTaskEntityDao.getKey and hasKey read the key through this getter.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Called by DownTaskEntityDao.updateKeyAfterInsert with the new rowid, and by
     * readEntity(Cursor, DownTaskEntity, int) when it refills an existing instance.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDownId() {
        return this.downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBelongId() {
        return this.belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getPlayPath() {
        return this.playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassImg() {
        return this.classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return this.courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownType() {
        return this.downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getShareNum() {
        return this.shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getReadSize() {
        return this.readSize;
    }

    public void setReadSize(int readSize) {
        this.readSize = readSize;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareEntry() {
        return this.shareEntry;
    }

    public void setShareEntry(String shareEntry) {
        this.shareEntry = shareEntry;
    }

    public String getStage() {
        return this.stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStart() {
        return this.start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return this.end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getWorkGuId() {
        return this.workGuId;
    }

    public void setWorkGuId(String workGuId) {
        this.workGuId = workGuId;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getContinuousState() {
        return this.continuousState;
    }

    public void setContinuousState(int continuousState) {
        this.continuousState = continuousState;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lecture details some download sources carry along; not columns of the task table.
     */
    private long createTime;
    /**
     * chapterId and newChapterId sit beside the persisted chapterName and chapterOrder but have no
     * column. A task built by DownTaskEntityDao.readEntity(Cursor, int) therefore has chapterId 0
     * and newChapterId null, while refilling an existing instance in place leaves both untouched.
     */
    private long chapterId;
    private int lectureIndex;
    private long skuId;
    private String teacherName;
    private String duration;
    private String newChapterId;

    /**
     * createTime, lectureIndex, skuId, teacherName and duration behave the same way: saving the
     * entity does not store them, so they survive only as long as this object does.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getLectureIndex() {
        return lectureIndex;
    }

    public void setLectureIndex(int lectureIndex) {
        this.lectureIndex = lectureIndex;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNewChapterId() {
        return newChapterId;
    }

    public void setNewChapterId(String newChapterId) {
        this.newChapterId = newChapterId;
    }
}
