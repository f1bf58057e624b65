/*
 * Declares what a collection list screen implements: showCollectList receives a result that may be
 * null, and onLoadFailed reports a failed load.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.network2.QbankLoadingCallback

/**
 * 背题-我的收藏view
 */
interface CollectView {
    interface CollectListView : QbankLoadingCallback{
        fun showCollectList(aiCollectListVo: AiCollectListVo?)
        fun onLoadFailed()
    }
}
