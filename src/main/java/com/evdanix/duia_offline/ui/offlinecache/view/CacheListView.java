/*
 * Display contract that receives a loaded TextDownBean list to show on screen.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

public interface CacheListView {
    /**
     * 加载缓存列表
     */
    void showCacheList(List<TextDownBean> list);
}
