/*
 * A grid-pager long-click listener that ignores every long click; the indexes and entity it
 * receives go unused.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.prilania.GridViewPager

class ModelInfoClickListener internal constructor() : GridViewPager.OnGridItemLongClickListener {
    override fun onGridItemLongClick(index: Int, subIndex: Int, modelinfo: HomeModelInfoEntity) {

    }

}
