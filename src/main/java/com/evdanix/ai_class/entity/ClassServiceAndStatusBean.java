/*
 * Gathers the state of several class-service requests. Four int flags (change, rebuild, dropout,
 * close) each have a matching reason string. Three request kinds each carry an id, a status code
 * and a view URL string, alongside a rebuild order flag, a new class number and a list of entries
 * to hide. Nothing is validated, and each status field uses its own encoding, so each must be
 * decoded with its own mapping.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class ClassServiceAndStatusBean {
    /**
     * The four flags are independent ints that default to 0, and each reason string is stored
     * apart from its flag, so a flag can be set while its reason stays null.
     */
    private int change;
    private int rebuild;
    private int dropout;
    private int close;
    private String changeReason;
    private String rebuildReason;
    private String dropoutReason;
    private String closeReason;
    private int classDropOutId;//转班记录id
    /**
     * The values include -1, so the field must be treated as signed. An unset bean reads 0, the
     * same as the first listed state, so an unset field cannot be told from a real one.
     */
    private int classDropOutStatus;//转班状态 0审核中 1审核成功 -1审核失败
    private String classDropOutView;//转班url
    private int classRebuildId;//重建班记录id
    /**
     * Here 2, not 0, marks no application, so the default 0 reads as the second listed case rather
     * than as absent.
     */
    private int classRebuildStatus;//1申请班级一致 0重建班 2未申请
    /**
     * Defaults to 0 when never set, a value outside the 1 and -1 listed beside it.
     */
    private int classRebuildOrderId;//是否提交 1提交了续费信息 -1没有提交续费信息
    private String classRebuildView;//重建班url
    private String newClassNo;//重建班班号
    private int classStudentChangeId;//换声明章请求id
    /**
     * Four states are listed, including -1 and 2. The default 0 matches the first of them, so an
     * unset field reads the same as that state.
     */
    private int classStudentChangeStatus;//申请状态:0审核中 1审核成功 -1拒绝 2已领取证书
    private String classStudentChangeView;//转声明章url
    /**
     * Returned as stored and may be null, so check before iterating; edits through the getter
     * change this bean's list.
     */
    private List<String> hide;//需要隐藏的入口。AINewBenefitsAct.BenifitBean.showId的值

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public int getRebuild() {
        return rebuild;
    }

    public void setRebuild(int rebuild) {
        this.rebuild = rebuild;
    }

    public int getDropout() {
        return dropout;
    }

    public void setDropout(int dropout) {
        this.dropout = dropout;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getRebuildReason() {
        return rebuildReason;
    }

    public void setRebuildReason(String rebuildReason) {
        this.rebuildReason = rebuildReason;
    }

    public String getDropoutReason() {
        return dropoutReason;
    }

    public void setDropoutReason(String dropoutReason) {
        this.dropoutReason = dropoutReason;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getClassDropOutId() {
        return classDropOutId;
    }

    public void setClassDropOutId(int classDropOutId) {
        this.classDropOutId = classDropOutId;
    }

    public int getClassDropOutStatus() {
        return classDropOutStatus;
    }

    public void setClassDropOutStatus(int classDropOutStatus) {
        this.classDropOutStatus = classDropOutStatus;
    }

    public String getClassDropOutView() {
        return classDropOutView;
    }

    public void setClassDropOutView(String classDropOutView) {
        this.classDropOutView = classDropOutView;
    }

    public int getClassRebuildId() {
        return classRebuildId;
    }

    public void setClassRebuildId(int classRebuildId) {
        this.classRebuildId = classRebuildId;
    }

    public int getClassRebuildStatus() {
        return classRebuildStatus;
    }

    public void setClassRebuildStatus(int classRebuildStatus) {
        this.classRebuildStatus = classRebuildStatus;
    }

    public int getClassRebuildOrderId() {
        return classRebuildOrderId;
    }

    public void setClassRebuildOrderId(int classRebuildOrderId) {
        this.classRebuildOrderId = classRebuildOrderId;
    }

    public String getClassRebuildView() {
        return classRebuildView;
    }

    public void setClassRebuildView(String classRebuildView) {
        this.classRebuildView = classRebuildView;
    }

    public String getNewClassNo() {
        return newClassNo;
    }

    public void setNewClassNo(String newClassNo) {
        this.newClassNo = newClassNo;
    }

    public int getClassStudentChangeId() {
        return classStudentChangeId;
    }

    public void setClassStudentChangeId(int classStudentChangeId) {
        this.classStudentChangeId = classStudentChangeId;
    }

    public int getClassStudentChangeStatus() {
        return classStudentChangeStatus;
    }

    public void setClassStudentChangeStatus(int classStudentChangeStatus) {
        this.classStudentChangeStatus = classStudentChangeStatus;
    }

    public String getClassStudentChangeView() {
        return classStudentChangeView;
    }

    public void setClassStudentChangeView(String classStudentChangeView) {
        this.classStudentChangeView = classStudentChangeView;
    }

    public List<String> getHide() {
        return hide;
    }

    public void setHide(List<String> hide) {
        this.hide = hide;
    }
}
