/*
 * Presenter-to-view callbacks for showing records, empty or error states and floating headers.
 */
package com.evdanix.ai_class.ui_new.report.view

interface LearnReportView {
    fun showRecords(list: List<Any>,type: Int,footerNoMoreData:Boolean,isLoadMore:Boolean);

    fun showEmpty();

    fun showNetError();

   fun setFloatingMap(floatingMap: HashMap<Int, String>)

}
