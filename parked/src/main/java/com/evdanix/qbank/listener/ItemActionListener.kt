package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity
import java.util.ArrayList

/**
 * Implementers receive each adapter with its data and view position; the chapter callbacks get
 * only an id, plus the RecyclerView when scrolled.
 */
interface ItemActionListener {

    fun setupSetOneAdapter(viewPosition: Int,data:ArrayList<TestingPointsEntity>,adapter:QbankWrongTopicSetOneAdapter)
    fun setupSetThreeAdapter(viewPosition: Int,data:ArrayList<TestingPointsEntity>,adapter:QbankWrongTopicSetThreeAdapter)
    fun setupSetTwoAdapter(viewPosition: Int,data:ArrayList<TestingPointsEntity>,adapter:QbankWrongTopicSetTwoAdapter)
    fun onChapterSelected(id: Long)

    fun onChapterScrolled(id: Long, view: RecyclerView)

    fun onChapterExpand(id: Long)

    fun onChapterCollapse(id: Long)

}
