/*
 * Callback contract for actions on a testing-point row: most methods receive the row's entity,
 * while selection passes the point id, its RecyclerView and the new selected state.
 */
package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.bean.points.TestingPointsEntity

interface PointActionListener {
    fun onPointsSelected(id: Long, recyclerView: RecyclerView, isSelect: Boolean)

    fun onPointsClick(item: TestingPointsEntity)

    fun onPointsExpand(item: TestingPointsEntity)

    fun onPointsCollapse(item: TestingPointsEntity)

    fun onPointsCheck(item: TestingPointsEntity)

    fun onPointsDelete(item: TestingPointsEntity)

    fun onPointsShare(item: TestingPointsEntity)
}
