/*
 * Base row holder that sizes each row from two overridable properties and leaves item binding to
 * update.
 */
package com.android.duia.courses.holder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<Bean> (itemView: View): RecyclerView.ViewHolder(itemView) {

    protected open val itemWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT
    protected open val itemHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Runs inside the base constructor, so overrides of itemWidth and itemHeight must not read
     * subclass fields, which are not set yet.
     */
    init {
        itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
    }

    open fun clickEventInside(): Boolean {
        return false
    }

    abstract fun update(item: Bean)

    fun updateOnPayload(item: Bean) {}
}
