package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity
import java.util.ArrayList

/**
 * Actions on the three levels of the wrong / favourite exam-point tree. The item-click callbacks
 * are the delete taps of a row (its position, the level's list and adapter); the point-selected
 * callbacks open a point's questions; onSubListCreated hands over the child list of an expanded
 * first-level row. (The declared members were named apart from the ones the adapters call and the
 * fragment implements; they now carry those names.)
 */
interface ItemActionListener {

    fun onOneLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter)
    fun onTwoLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter)
    fun onThreeLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter)
    fun onOneLevelPointSelected(pointId: Long)
    fun onTwoLevelPointSelected(pointId: Long)
    fun onThreeLevelPointSelected(pointId: Long)
    fun onSubListCreated(pointId: Long, subRv: RecyclerView)

}
