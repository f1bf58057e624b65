/*
 * Event object that carries a list of BannerEntity items, fixed at construction and read through
 * getDatas.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

public class ClassListBannerDataEvent {
    private List<BannerEntity> datas;

    public List<BannerEntity> getDatas() {
        return datas;
    }

    public ClassListBannerDataEvent(List<BannerEntity> datas) {
        this.datas = datas;
    }
}
