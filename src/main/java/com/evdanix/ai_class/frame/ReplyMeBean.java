/*
 * Holds one reply record in fields that are mostly typed Object, plus a few int, long and String
 * ones, each read and written through a plain getter and setter. New beans come from the copy
 * constructor or from clone, and both copy field values without duplicating the objects those
 * values refer to. equals and hashCode both pass through timeToDate and read createTime alone, so
 * the day a reply was created decides how collections group beans.
 */
package com.evdanix.ai_class.frame;

import java.text.SimpleDateFormat;

public class ReplyMeBean implements Cloneable {

    private int id;
    /**
     * Fields typed Object accept any value, so readers must cast what the getters return, and the
     * compiler checks nothing.
     */
    private Object bbsId;
    private int topicId;
    private Object parentReplyId;
    private Object replyId;
    private int replyUserId;
    private String replyUserName;
    private Object replyUserType;
    private Object forUserType;
    private Object forUserId;
    private Object forUserName;
    private Object source;
    private Object replyNum;
    private Object upNum;
    private Object ip;
    private Object address;
    private int delType;
    /**
     * Epoch milliseconds: timeToDate passes this value to SimpleDateFormat.format, which reads a
     * Number as milliseconds since 1970 UTC.
     */
    private long createTime;
    private Object isRead;
    private String content;
    private Object sort;
    private Object reason;
    private String topicTitle;
    private int topicType;
    private Object replyUser;
    private Object forUser;
    private Object isPraise;
    private Object replys;

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    /**
     * An ordinary instance field despite its position after its accessors, and one the copy
     * constructor does not copy.
     */
    private String topicContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getBbsId() {
        return bbsId;
    }

    public void setBbsId(Object bbsId) {
        this.bbsId = bbsId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public Object getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(Object parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public Object getReplyId() {
        return replyId;
    }

    public void setReplyId(Object replyId) {
        this.replyId = replyId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public Object getReplyUserType() {
        return replyUserType;
    }

    public void setReplyUserType(Object replyUserType) {
        this.replyUserType = replyUserType;
    }

    public Object getForUserType() {
        return forUserType;
    }

    public void setForUserType(Object forUserType) {
        this.forUserType = forUserType;
    }

    public Object getForUserId() {
        return forUserId;
    }

    public void setForUserId(Object forUserId) {
        this.forUserId = forUserId;
    }

    public Object getForUserName() {
        return forUserName;
    }

    public void setForUserName(Object forUserName) {
        this.forUserName = forUserName;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Object replyNum) {
        this.replyNum = replyNum;
    }

    public Object getUpNum() {
        return upNum;
    }

    public void setUpNum(Object upNum) {
        this.upNum = upNum;
    }

    public Object getIp() {
        return ip;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getIsRead() {
        return isRead;
    }

    public void setIsRead(Object isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public Object getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(Object replyUser) {
        this.replyUser = replyUser;
    }

    public Object getForUser() {
        return forUser;
    }

    public void setForUser(Object forUser) {
        this.forUser = forUser;
    }

    public Object getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Object isPraise) {
        this.isPraise = isPraise;
    }

    public Object getReplys() {
        return replys;
    }

    public void setReplys(Object replys) {
        this.replys = replys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Like topicContent, this field is not copied by the copy constructor.
     */
    private int type;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    private  String classId;
    private long closeDate;

    public long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(long closeDate) {
        this.closeDate = closeDate;
    }

    /**
     * Copies each field of it through its getters, except topicContent and type, which keep their
     * defaults null and 0 in the new bean. Object-typed values such as replyUser and replys are
     * copied as references, so both beans share those objects. it must not be null, or the first
     * getter call throws NullPointerException. Because this constructor is declared, the class has
     * no no-argument constructor.
     */
    public ReplyMeBean(ReplyMeBean it){
        id = it.getId();
        bbsId = it.getBbsId();
        topicId = it.getTopicId();
        parentReplyId = it.getParentReplyId();
        replyId = it.getReplyId();
        replyUserId = it.getReplyUserId();
        replyUserName = it.getReplyUserName();
        replyUserType = it.getReplyUserType();
        forUserType = it.getForUserType();
        forUserId = it.getForUserId();
        forUserName = it.getForUserName();
        source = it.getSource();
        replyNum = it.getReplyNum();
        upNum = it.getUpNum();
        ip = it.getIp();
        address = it.getAddress();
        delType = it.getDelType();
        createTime = it.getCreateTime();
        isRead = it.getIsRead();
        content = it.getContent();
        sort = it.getSort();
        reason = it.getReason();
        topicTitle = it.getTopicTitle();
        topicType = it.getTopicType();
        replyUser = it.getReplyUser();
        forUser = it.getForUser();
        isPraise = it.getIsPraise();
        replys = it.getReplys();
        classId = it.getClassId();
        closeDate = it.getCloseDate();
    }

    /**
     * Object.clone makes a shallow copy of every field, topicContent and type included; it does
     * not throw because the class implements Cloneable. Being protected, it is callable only from
     * this package and from subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Equality is by calendar day of createTime only, formatted as yyyy-MM-dd in the default time
     * zone. Two different replies posted on the same day are therefore equal, and a reply is
     * unequal to itself once re-created on another day. hashCode is derived from the same day
     * string, so hash-based collections group same-day beans.
     */
    @Override
    public boolean equals(Object obj) {
        // Both sides go through the same formatting, so createTime values taken at 09:00 and at
        // 21:00 on one local day give equal strings and a true result.
        String ritht= timeToDate(this) ;
        String left=timeToDate((ReplyMeBean) obj);
        if(ritht.equals(left)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Beans that equals treats as equal produce the same day string and so the same hash,
        // which keeps HashMap and HashSet lookups consistent.
        return timeToDate(this).hashCode();
    }
    /**
     * Formats the bean passed in rather than this one, so equals can use it for both sides. A new
     * SimpleDateFormat is made on each call because instances of that class are not safe to share
     * between threads. The default time zone decides the day: createTime 0 gives 1970-01-01 in UTC
     * but 1969-12-31 in any zone behind UTC.
     */
    public String timeToDate(ReplyMeBean dataListBean) {
        long timeStamp=dataListBean.getCreateTime();
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
        return sdfTime.format(timeStamp);
    }

}
