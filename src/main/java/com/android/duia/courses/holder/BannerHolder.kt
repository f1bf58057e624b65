/*
 * A list row holder that inflates the banner item layout and binds nothing from its String item.
 */
package com.android.duia.courses.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.android.duia.courses.CourseResources

class BannerHolder (itemView: View): BaseHolder<String>(itemView) {

    companion object {

        /**
         * Inflated without a parent; BaseHolder then assigns the row's layout params.
         */
        fun newInstance(context: Context): BannerHolder {
            @SuppressLint("InflateParams")
            val view = View.inflate(context, CourseResources.Layout.ssx_course_item_banner, null)
            return BannerHolder(view)
        }
    }

    override fun update(item: String) {

    }
}
