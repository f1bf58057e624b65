/*
 * Event object that carries a list of ClassListBean items together with an int type, which
 * defaults to 0 and is fixed by the constructor, while the list can be replaced through setDatas.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.ai_class.frame.ClassListBean;

import java.util.List;

public class ClassListDataEvent {
    private List<ClassListBean> datas;
    private int type=0;

    public int getType() {
        return type;
    }

    public ClassListDataEvent(List<ClassListBean> datas,int type) {
        this.datas = datas;
        this.type = type;
    }


    public List<ClassListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClassListBean> datas) {
        this.datas = datas;
    }
}
