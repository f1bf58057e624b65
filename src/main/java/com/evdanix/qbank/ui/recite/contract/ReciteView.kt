/*
 * Declares the one callback an exam point screen implements to receive a possibly null
 * AiExampointListVo, alongside QbankLoadingCallback.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.network2.QbankLoadingCallback

interface ReciteView {
    interface ExampointView:QbankLoadingCallback{
        fun showExampointList(aiExampointListVo: AiExampointListVo?)
    }
}
