/*
 * Plain data holder of the signed-in user, filled from the login reply and read through getters
 * or, for four fields, directly. Every getter returns its field and every setter replaces it, with
 * no checks or copies, so a field written one way reads back the other way.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the login service returns it. username, picUrl, password and mobile are
 * public because callers read them as fields.
 */
public class UserInfoEntity implements Serializable {

    /**
     * Zero until set; the int fields have no separate marker for a missing value.
     */
    private int id;
    /**
     * The public fields and their getters and setters share storage, so a direct write is seen by
     * getUsername and the like.
     */
    public String username;
    public String picUrl;
    public String password;
    public String mobile;
    private String email;
    private int studentId;
    private String studentName;
    private String sid;
    /** Login token the web pages and pay pages send for this user. */
    private String token;
    /** Skus the user has bought (VIP). */
    private List<Long> skuIds;
    /** Classes the user has joined. */
    private List<Integer> classIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this user's
     * skus; null until setSkuIds runs.
     */
    public List<Long> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<Long> skuIds) {
        this.skuIds = skuIds;
    }

    /**
     * Same as getSkuIds: the live list, or null if it was never set.
     */
    public List<Integer> getClassIds() {
        return classIds;
    }

    public void setClassIds(List<Integer> classIds) {
        this.classIds = classIds;
    }
}
