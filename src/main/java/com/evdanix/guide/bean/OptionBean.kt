/*
 * An option list entry carrying either option text or a BigMainBean, and its item type follows
 * which one is set.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean

data class OptionBean(var strOption: String? = null,
                      var sku: BigMainBean? = null

) : MultiItemEntity {
    override fun getItemType(): Int {
        // Type 99 when strOption is set, even if sku is too; otherwise 100.
        return if (strOption != null) {
            99
        } else {
            100
        }
    }

}
