/*
 * Holds one download record as plain mutable fields: video, course and sku ids, the downloadUrl
 * and bakUrl addresses, the target file name and save path, three byte counts, state, progress and
 * two flags. Every getter and setter reads or writes its field directly, with no checks and no
 * derived values. Related fields such as the byte counts and progress therefore agree only if
 * callers set them together. The switchNode, autoRename and autoResume fields each have two
 * accessor names over the same storage. A listener object can be attached while a download runs;
 * the constructor does not take it.
 */
package com.evdanix.videotransfer.entity;

public class DownloadInfoBean {
    /**
     * Boxed Long, so a record built with the no-argument constructor has a null id, unlike the int
     * and long fields, which start at zero.
     */
    private Long id;
    private String videoId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private int skuId;
    private String picpath;
    private String downloadUrl;
    private String bakUrl;
    private int currentNode;
    /**
     * Stored and returned as an int by both isSwitchNode and getIsSwitchNode, so callers compare
     * it as a number.
     */
    private int switchNode;
    private String fileName;
    private String fileSavePath;
    /**
     * countLength, readLength and fileLength are independent longs; nothing in this class compares
     * them or derives progress from them, so progress must be set separately.
     */
    private long countLength;
    private long readLength;
    private long fileLength;
    private String videoSize;
    private String videoSubject;
    private int videoType;
    private int stateInte;
    private int progress;
    private int selected;
    private boolean autoRename;
    private boolean autoResume;

    /**
     * Copies all 24 arguments into the fields of the same name, with no validation; the listener
     * stays null.
     */
    public DownloadInfoBean(Long id, String videoId, int courseId, int diccodeId, String diccodeName, int skuId, String picpath, String downloadUrl, String bakUrl, int currentNode, int switchNode, String fileName, String fileSavePath, long countLength, long readLength, long fileLength, String videoSize, String videoSubject, int videoType, int stateInte, int progress, int selected, boolean autoRename, boolean autoResume) {
        this.id = id;
        this.videoId = videoId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.skuId = skuId;
        this.picpath = picpath;
        this.downloadUrl = downloadUrl;
        this.bakUrl = bakUrl;
        this.currentNode = currentNode;
        this.switchNode = switchNode;
        this.fileName = fileName;
        this.fileSavePath = fileSavePath;
        this.countLength = countLength;
        this.readLength = readLength;
        this.fileLength = fileLength;
        this.videoSize = videoSize;
        this.videoSubject = videoSubject;
        this.videoType = videoType;
        this.stateInte = stateInte;
        this.progress = progress;
        this.selected = selected;
        this.autoRename = autoRename;
        this.autoResume = autoResume;
    }

    /**
     * Leaves every field at its Java default: null for id and the strings, zero for the numbers,
     * false for autoRename and autoResume.
     */
    public DownloadInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBakUrl() {
        return this.bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public int getCurrentNode() {
        return this.currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public int isSwitchNode() {
        return this.switchNode;
    }

    public void setSwitchNode(int switchNode) {
        this.switchNode = switchNode;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getCountLength() {
        return this.countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return this.readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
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

    public String getVideoSubject() {
        return this.videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getStateInte() {
        return this.stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isAutoRename() {
        return this.autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoResume() {
        return this.autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }
    /**
     * Second name for switchNode: reads the same field as isSwitchNode, and setIsSwitchNode writes
     * the same field as setSwitchNode, so a write through either pair is seen by both.
     */
    public int getIsSwitchNode() {
        return this.switchNode;
    }

    public void setIsSwitchNode(int switchNode) {
        this.switchNode = switchNode;
    }

    /**
     * getAutoRename and getAutoResume repeat isAutoRename and isAutoResume over the same fields,
     * so either naming returns identical values.
     */
    public boolean getAutoRename() {
        return this.autoRename;
    }

    public boolean getAutoResume() {
        return this.autoResume;
    }

    /**
     * Progress listener of the running download (not stored).
     */
    private transient Object listener;

    /**
     * Returns the object last passed to setListener, or null; because the field is transient, Java
     * serialization skips it and a deserialized record has it null again.
     */
    public Object getListener() {
        return this.listener;
    }

    /**
     * Accepts any Object with no type check; a caller reading it back must cast to the listener
     * type it stored.
     */
    public void setListener(Object listener) {
        this.listener = listener;
    }
}
