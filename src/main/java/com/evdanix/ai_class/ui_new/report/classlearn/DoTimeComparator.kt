/*
 * Orders homework items by dotime, largest first, so sorting puts the newest homework at the top,
 * and equal times compare as 0. dotime must already be set, as sortHomeworks does.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.ai_class.entity.ClassLearnHWorkBean

/**
 * 根据时间对作业进行排序
 */
class DoTimeComparator : Comparator<ClassLearnHWorkBean> {
    override fun compare(o1: ClassLearnHWorkBean, o2: ClassLearnHWorkBean): Int {
        return compareDoTime(o1, o2)
    }

    fun compareDoTime(o1: ClassLearnHWorkBean, o2: ClassLearnHWorkBean): Int {
        return if (o1.dotime > o2.dotime) {
            -1
        } else if (o1.dotime == o2.dotime) {
            0
        } else if (o1.dotime < o2.dotime) {
            1
        } else {
            0
        }
    }

}
