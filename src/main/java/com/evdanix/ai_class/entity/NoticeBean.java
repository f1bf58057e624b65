/*
 * Holds a notice id, its text, a long createTime and a nested User that carries only a username.
 * Every field is stored exactly as set.
 */
package com.evdanix.ai_class.entity;

/**
 * Newest class notice of the class forum (duiaBbs/classBbsNotice/f-n-n).
 */
public class NoticeBean {

    private int id;
    private String notice;
    /**
     * Stored as given, with no conversion or check of its value.
     */
    private long createTime;
    /**
     * Stays null until setUser runs, so getUser().getUsername() throws NullPointerException on a
     * bean whose user was never set.
     */
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Author of the notice.
     */
    public static class User {
        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
