package com.android.duia.courses.viewmodel

import com.android.duia.courses.model.PublicClassBean

// sort key: state 1 first, then 0, then 2; other states before all of them
object StateOrderSelector : (PublicClassBean) -> Int {
    /**
     * Rank used as secondary sort key: unlisted states -1, then state 1, then 0, then 2.
     */
    override fun invoke(bean: PublicClassBean):Int = when(bean.states){
        PublicClassBean.CLASS_STATE_NOT_STARTED-> 1
        PublicClassBean.CLASS_STATE_IN_CLASS->0
        PublicClassBean.CLASS_STATE_FINISHED->2
        else ->-1
    }
}
