/*
 * Manages a single loading footer on a RecyclerView whose adapter is a
 * QbankWrongNewsetRecyclerViewAdapter. showFooter reuses the adapter's existing footer or creates
 * and adds one, then sets its state and scrolls to the end, but only when the inner adapter holds
 * at least minItemCount items. getFooterState and setFooterState read or change that footer's
 * state and do nothing when no footer is attached.
 */
package com.evdanix.qbank.utils

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState

class WrongFooterHelper {
    companion object {
        fun showFooter(activity: Activity?, recyclerView: RecyclerView, minItemCount: Int, state: FooterState, listener: View.OnClickListener?) {
            // A null or finishing activity shows nothing; the activity also serves as the context
            // for any newly created footer.
            if (activity == null || activity.isFinishing) return
            val outterAdapter = recyclerView.adapter
            if (outterAdapter !is QbankWrongNewsetRecyclerViewAdapter) {
                return
            }
            val adapter: RecyclerView.Adapter<*>? = outterAdapter.getInnerAdapter()
            // Only the inner adapter's items are counted. For example, with minItemCount 10 and 6
            // items, no footer is shown or updated.
            val count = adapter!!.itemCount
            if (count < minItemCount) {
                return
            }
            //如果列表存在FooterView
            if (outterAdapter.getFooterViewsCount() > 0) {
                val footer = outterAdapter.getFooterView() as QbankWrongLoadingFooter
                footer.setState(state)
                if (state == FooterState.NetWorkError) {
                    // The listener is set only for NetWorkError; in any other state, a reused
                    // footer keeps whatever listener was set on it earlier.
                    footer.setOnClickListener(listener)
                }
                recyclerView.scrollToPosition(outterAdapter.itemCount - 1)
            } else {
                //加入FooterView
                val footer = QbankWrongLoadingFooter(activity)
                footer.setState(state)
                if (state == FooterState.NetWorkError) {
                    footer.setOnClickListener(listener)
                }
                outterAdapter.addFooterView(footer)
                recyclerView.scrollToPosition(outterAdapter.itemCount - 1)
            }
        }

        fun getFooterState(recyclerView: RecyclerView): FooterState {
            // Normal is returned when the adapter is of another type or has no footer.
            var state = FooterState.Normal
            val outterAdapter = recyclerView.adapter
            if (outterAdapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (outterAdapter.getFooterViewsCount() > 0) {
                    val footer = outterAdapter.getFooterView() as QbankWrongLoadingFooter
                    state = footer.getState()
                }
            }
            return state
        }

        fun setFooterState(recyclerView: RecyclerView, state: FooterState) {
            val outterAdapter = recyclerView.adapter
            if (outterAdapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (outterAdapter.getFooterViewsCount() > 0) {
                    val footer = outterAdapter.getFooterView() as QbankWrongLoadingFooter
                    // When no footer is attached, this call changes nothing; it never adds a
                    // footer.
                    footer.setState(state)
                }
            }

        }
    }
}
