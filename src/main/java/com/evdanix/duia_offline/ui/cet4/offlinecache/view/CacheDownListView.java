/*
 * Declares the callback through which a view receives a list of CacheDownBean entries.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;

import java.util.List;

public interface CacheDownListView {
    void setCacheDownList(List<CacheDownBean> list);
}
