/*
 * Builds the fixed pair of filter labels, already fixed and not fixed, that the forum label list
 * offers besides server-provided ones.
 */
package com.evdanix.duiba.luntan.label.source

import android.content.Context
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

class DefaultLabelProvider {

    /**
     * A new list is built on each call, in the same order every time: already fixed first, then
     * not fixed.
     */
    fun getDefaultLabels(context: Context): MutableList<LabelLunTanHomeSearch> {
        val alreadyFixes = LabelLunTanHomeSearch()
        alreadyFixes.showLabel = context.getString(LuntanResources.String.lt_list_already_fix)
        alreadyFixes.type = LabelLunTanHomeSearch.TYPE_FIXED
        val unFixes = LabelLunTanHomeSearch()
        unFixes.showLabel = context.getString(LuntanResources.String.lt_list_un_fix)
        unFixes.type = LabelLunTanHomeSearch.TYPE_NO_FIX
        return mutableListOf<LabelLunTanHomeSearch>(alreadyFixes, unFixes)
    }
}
