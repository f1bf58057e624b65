/*
 * Holds one row of PLAY_STATE_CHAPTER_BY_USER. PlayStateChapterByUserDao builds it through the
 * four-argument constructor in column order and writes it back through the getters.
 */
package com.evdanix.video.bean;

/**
 * Whether a user has watched every lecture of a chapter.
 */
public class PlayStateChapterByUser {
    private long id;
    private int userId;
    private long chapterId;
    /**
     * This is an int, not a boolean, and it is copied unchanged to and from the IS_SEE_FINISH
     * column, so any value the caller sets is kept as is.
     */
    private int isSeeFinish;

    public PlayStateChapterByUser() {
    }

    public PlayStateChapterByUser(long id, int userId, long chapterId, int isSeeFinish) {
        this.id = id;
        this.userId = userId;
        this.chapterId = chapterId;
        this.isSeeFinish = isSeeFinish;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsSeeFinish() {
        return isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }

}
