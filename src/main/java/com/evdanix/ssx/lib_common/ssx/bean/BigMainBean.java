/*
 * Serializable bean for one sku/category entry, mostly plain fields with getters and setters.
 * Selecting an instance with setSelected(true) posts a BigMainEvent carrying the bean on the
 * default EventBus, so subscribers react to the selection. The class also serves as its own
 * Comparator, ordering beans by subjectOrder from highest to lowest. getSku/setSku and
 * getSkuId/setSkuId read and write the same sku field.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Because compare reads only its two arguments and no state of the receiver, any instance can be
 * passed where a Comparator<BigMainBean> is needed.
 */
public class BigMainBean implements Serializable, Comparator<BigMainBean> {

    public boolean isOpenedSpecialArea() {
        return openedSpecialArea;
    }

    public void setOpenedSpecialArea(boolean openedSpecialArea) {
        this.openedSpecialArea = openedSpecialArea;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The field is stored before posting, so a subscriber that calls isSelected() on the event's
     * bean sees true.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        // Only a true value posts; setSelected(false) changes the field silently. Calling
        // setSelected(true) twice posts two events, since the old value is never compared.
        if (this.isSelected) {
            // The event holds this same instance, not a copy, so later changes to the bean are
            // visible through the event.
            EventBus.getDefault().post(new BigMainEvent(this));
        }
    }

    private boolean isSelected=false;
    private boolean openedSpecialArea=false;
    /**
     * Shared by getSku/setSku and getSkuId/setSkuId; whichever setter runs last decides the value
     * both getters return.
     */
    private int sku;


    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getAreaState() {
        return areaState;
    }

    public void setAreaState(int areaState) {
        this.areaState = areaState;
    }

    private int areaState;
    private String meiQiaId;
    private String selectedUrl;

    public String getMeiQiaId() {
        return meiQiaId;
    }

    public void setMeiQiaId(String meiQiaId) {
        this.meiQiaId = meiQiaId;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    private int categoryType;
    private String homeIconUrl;

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    public void setHomeIconUrl(String homeIconUrl) {
        this.homeIconUrl = homeIconUrl;
    }

    private int baobanTopicId;
    private String categoryName;
    private int categoryTeacher;
    private String coverUrl;
    private int id;
    private String skuCoverUrl;
    private String selectedCoverUrl;
    private String skuName;
    private int skuOrder;
    private int subjectOrder;
    /**
     * Null until setSubjectRelation is called; the getter returns the stored reference without
     * copying it.
     */
    private List<SubjectVo> subjectRelation;
    private int topic;
    private int virtualSku;
    private int state;
    private int appType;

    public int getSkuOrder() {
        return skuOrder;
    }

    public void setSkuOrder(int skuOrder) {
        this.skuOrder = skuOrder;
    }

    /**
     * virtualSku and virtualSkuId are separate int fields; setting one leaves the other unchanged.
     */
    public int getVirtualSku() {
        return virtualSku;
    }

    public void setVirtualSku(int virtualSku) {
        this.virtualSku = virtualSku;
    }

    public int getBaobanTopicId() {
        return baobanTopicId;
    }

    public void setBaobanTopicId(int baobanTopicId) {
        this.baobanTopicId = baobanTopicId;
    }

    public List<SubjectVo> getSubjectRelation() {
        return subjectRelation;
    }

    public void setSubjectRelation(List<SubjectVo> subjectRelation) {
        this.subjectRelation = subjectRelation;
    }

    public String getSkuCoverUrl() {
        return skuCoverUrl;
    }

    public void setSkuCoverUrl(String skuCoverUrl) {
        this.skuCoverUrl = skuCoverUrl;
    }

    public String getSelectedCoverUrl() {
        return selectedCoverUrl;
    }

    public void setSelectedCoverUrl(String selectedCoverUrl) {
        this.selectedCoverUrl = selectedCoverUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Can hold any object; as the class is Serializable and this field is not transient, a tag
     * that is not Serializable makes Java serialization of the bean throw.
     */
    private Object tag;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Same value as getSku(); both return the sku field.
     */
    public int getSkuId() {
        return sku;
    }

    /**
     * Writes the same field as setSku, so setSku(3) followed by setSkuId(7) leaves both getters
     * returning 7.
     */
    public void setSkuId(int sku) {
        this.sku = sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getVirtualSkuId() {
        return virtualSkuId;
    }

    public void setVirtualSkuId(int virtualSkuId) {
        this.virtualSkuId = virtualSkuId;
    }

    public String getVirtualSkuName() {
        return virtualSkuName;
    }

    public void setVirtualSkuName(String virtualSkuName) {
        this.virtualSkuName = virtualSkuName;
    }

    public String getXiaoneng() {
        return xiaoneng;
    }

    public void setXiaoneng(String xiaoneng) {
        this.xiaoneng = xiaoneng;
    }

    private int virtualSkuId;
    private String virtualSkuName;
    private String xiaoneng;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getCategoryTeacher() {
        return categoryTeacher;
    }

    public void setCategoryTeacher(int categoryTeacher) {
        this.categoryTeacher = categoryTeacher;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSubjectOrder() {
        return subjectOrder;
    }

    public void setSubjectOrder(int subjectOrder) {
        this.subjectOrder = subjectOrder;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    /**
     * Orders by subjectOrder, highest first.
     */
    @Override
    public int compare(BigMainBean o1, BigMainBean o2) {
        // Descending order: with subjectOrder 5 and 2, compare returns -1, so the bean with 5
        // sorts first. Using < and > rather than subtraction avoids int overflow for extreme
        // values.
        if (o1.subjectOrder > o2.subjectOrder) {
            return -1;
        } else if (o1.subjectOrder < o2.subjectOrder) {
            return 1;
        } else {
            return 0;
        }
    }
}
