/*
 * Wraps one payload of type T with an integer view type, and getViewType decides whether the item
 * should show. It returns -1 for a null payload unless the view type is 8, for a QbankBean or
 * ForumBean whose two lists are both null or both present and empty, and for an empty List;
 * otherwise it returns the stored view type.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

public class BaseHomeBean<T> {
    private T t;
    private int viewType;

    public void setT(T t) {
        this.t = t;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        // A null payload with view type 8 passes this check and fails every instanceof test, so
        // the final branch returns 8.
        if (t == null && viewType != 8) {
            return -1;
        }
        if (t instanceof QbankBean) {
            QbankBean qbankBean = (QbankBean) t;
            if (qbankBean.getChapter() == null && qbankBean.getJmyt() == null) {
                return -1;
            }
            // Only both lists present and empty hides the item; with jmyt null and chapter of size
            // 0, the checks fall through and viewType is returned.
            if (qbankBean.getJmyt() != null
                    && qbankBean.getJmyt().size() == 0
                    && qbankBean.getChapter() != null
                    && qbankBean.getChapter().size() == 0) {
                return -1;
            }
            return viewType;
        } else if (t instanceof ForumBean) {
            ForumBean forumBean = (ForumBean) t;
            if (forumBean.getHot3Beans() == null&&forumBean.getTopicBeans()==null) {
                return -1;
            }
            if (forumBean.getTopicBeans()!=null
                    &&forumBean.getTopicBeans().size()==0
                    &&forumBean.getHot3Beans() != null
                    && forumBean.getHot3Beans().size() == 0) {
                return -1;
            }

            return viewType;
        } else if (t instanceof List) {

            // Any List type counts, checked by size alone, so a list holding only null elements
            // still shows.
            if (((List) t).size() > 0) {
                return viewType;
            } else {
                return -1;
            }
        } else {
            return viewType;
        }
    }

    public T getT() {
        return t;
    }
}
