/*
 * Event object that carries a list of ClassListBean items, set by the constructor and replaceable
 * through setDatas, with no type field.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.ai_class.frame.ClassListBean;

import java.util.List;

public class ClassListDataNewEvent {

    private List<ClassListBean> datas;

    public List<ClassListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClassListBean> datas) {
        this.datas = datas;
    }

    public ClassListDataNewEvent(List<ClassListBean> datas) {
        this.datas = datas;
    }
}
