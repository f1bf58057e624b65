/*
 * Holds the two lists for a forum home item: one of TopicGeneralTop3 and one of
 * LabelLunTanHomeSearch. BaseHomeBean.getViewType returns -1 for this bean when both lists are
 * null or both are present and empty.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;

import java.util.List;

public class ForumBean {
    private List<TopicGeneralTop3> hot3Beans;
    private List<LabelLunTanHomeSearch> topicBeans;

    public List<LabelLunTanHomeSearch> getTopicBeans() {
        return topicBeans;
    }

    public void setTopicBeans(List<LabelLunTanHomeSearch> topicBeans) {
        this.topicBeans = topicBeans;
    }

    public List<TopicGeneralTop3> getHot3Beans() {
        return hot3Beans;
    }

    public void setHot3Beans(List<TopicGeneralTop3> hot3Beans) {
        this.hot3Beans = hot3Beans;
    }
}
