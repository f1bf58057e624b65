/*
 * Declares the callback through which a view receives a list of ClassDowningBean entries to show.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

public interface ClassDowningListView {
    void setClassDowningList(List<ClassDowningBean> list);
}
