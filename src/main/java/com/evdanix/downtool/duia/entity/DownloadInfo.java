/*
 * Plain record of one replay download's progress, filled and read through getters and setters.
 * Each setter returns the same object, so a record can be built in one chained expression.
 */
package com.evdanix.downtool.duia.entity;

/**
 * Progress record of one live-class replay download: file name and URL, VOD id (Gensee), status
 * code and byte range (start = bytes done, end = total).
 */
public class DownloadInfo {
    private String fileName;
    private String downloadUrl;
    private String vodId;
    private int status;
    private int progress;
    /**
     * start and end together give the share done: with start 250 and end 1000, a quarter of the
     * file is on disk.
     */
    private long start;
    private long end;

    public String getFileName() {
        return fileName;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getVodId() {
        return vodId;
    }

    public DownloadInfo setVodId(String vodId) {
        this.vodId = vodId;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public DownloadInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadInfo setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public long getStart() {
        return start;
    }

    public DownloadInfo setStart(long start) {
        this.start = start;
        return this;
    }

    public long getEnd() {
        return end;
    }

    public DownloadInfo setEnd(long end) {
        this.end = end;
        return this;
    }
}
