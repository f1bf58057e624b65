package com.evdanix.qbank.view.answercard

/**
 * Answer card numbering (missing class, written from its callers): AnswerCardGridViewAdapter keeps
 * the number each title was first shown with, keyed by title id, for the whole answer session.
 */
class QbankAnswerCardAdapter {
    object AnswerCache {
        private val titleNumberMap = HashMap<Long, Int>()

        @JvmStatic
        fun getTitleNumberMap(): HashMap<Long, Int> = titleNumberMap

        @JvmStatic
        fun clear() = titleNumberMap.clear()
    }
}
