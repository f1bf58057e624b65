/*
 * A Serializable holder of two int ids, paperId and userPaperId, and an int status. All three read
 * 0 until set, so 0 also marks an unset value.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class HomeWorkEntity implements Serializable {

    private int paperId;
    private int userPaperId;
    private int status;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(int userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
