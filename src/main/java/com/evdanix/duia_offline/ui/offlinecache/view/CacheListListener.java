/*
 * Receives a TextDownBean list once loading finishes and again whenever the list changes.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

public interface CacheListListener {
    /**
     * 加载完成
     */
    void onListLoaded(List<TextDownBean> list);

    /**
     * 改变列表状态
     */
    void onListChanged(List<TextDownBean> list);
}
