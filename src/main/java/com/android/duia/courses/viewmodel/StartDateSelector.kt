/*
 * Gives a bean's startDate as the primary key for compareBy.
 */
package com.android.duia.courses.viewmodel

import com.android.duia.courses.model.PublicClassBean

object StartDateSelector : (PublicClassBean) -> Long? {
    override fun invoke(bean: PublicClassBean) =bean.startDate
}
