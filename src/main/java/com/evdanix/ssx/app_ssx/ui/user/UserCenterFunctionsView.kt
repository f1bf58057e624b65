/*
 * Builds the user-center grid of function shortcuts: each constructor inflates a layout into this
 * ConstraintLayout, finds its RecyclerView, gives it a four-column grid and a MyFunctionAdapter,
 * then fills a list of ItemInfo entries and hands it to the adapter. The middle entries depend on
 * BuildManager's build type, which is read once during construction. All three constructors repeat
 * the same steps in the same order, so any change has to be made in each.
 */
package com.evdanix.ssx.app_ssx.ui.user

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ssx.app_ssx.AppResources.id.ssx_rv_function_item
import com.evdanix.ssx.app_ssx.AppResources.layout.ssx_layout_user_center_functions
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_comment
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_coupons
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_download
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_feedback
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_order
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_post
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_more_ic_problem
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_my_news
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_my_qbank_collect
import com.evdanix.ssx.app_ssx.AppResources.mipmap.ssx_my_qbank_error
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_coupon
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_feedback
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_give_comment
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_my_cache
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_my_invitation
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_my_order
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_my_qback_record
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_qbank_collect
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_qbank_error
import com.evdanix.ssx.app_ssx.AppResources.string.ssx_user_my_news
import com.evdanix.ssx.lib_common.BuildManager

/**
 * The entries are fixed when the view is created and nothing here rebuilds them, so a later change
 * to the build type does not affect an existing view.
 */
class UserCenterFunctionsView : ConstraintLayout {

    /**
     * Used when the view is created from code; the context has to be an Activity, because it is
     * cast to one for the adapter.
     */
    constructor(context: Context) : super(context) {
        // Inflating with this view as root attaches the layout's children here, which lets the
        // findViewById calls below find the RecyclerView, so the lookup must come after this line.
        View.inflate(context, ssx_layout_user_center_functions, this)
        // With four columns, the ten default entries wrap into rows of 4, 4 and 2, while the eight
        // entries of build type 12 fill exactly two rows.
        val layoutManager = GridLayoutManager(context, 4)
        val rv: RecyclerView = findViewById(ssx_rv_function_item)
        rv.layoutManager = layoutManager
        // The cast throws ClassCastException if the view is built with a context that is not an
        // Activity, such as the application context.
        val adapter = MyFunctionAdapter(context as Activity)
        // This is the same id lookup as above, so rv2 is the RecyclerView that already received
        // the layout manager.
        val rv2: RecyclerView = findViewById(ssx_rv_function_item)
        rv2.adapter = adapter

        // Each ItemInfo gets a number, a label and a mipmap icon; the numbers are distinct within
        // either branch, and list order is display order.
        val dataSource = ArrayList<ItemInfo>()
        dataSource.add(ItemInfo(1, context.getString(ssx_my_cache), ssx_more_ic_download))
        // build type 12 shows a single favourites entry instead of the question bank entries
        if (BuildManager.getInstance().buildType == 12) {
            // Unlike the other labels, this one is a literal in the code rather than a string
            // resource.
            dataSource.add(ItemInfo(11, "喜欢图片", ssx_my_qbank_collect))
        } else {
            dataSource.add(ItemInfo(2, context.getString(ssx_my_qback_record), ssx_more_ic_problem))
            dataSource.add(ItemInfo(3, context.getString(ssx_qbank_error), ssx_my_qbank_error))
            dataSource.add(ItemInfo(4, context.getString(ssx_qbank_collect), ssx_my_qbank_collect))
        }
        // The six entries from here on are shared by both branches and always follow the chosen
        // middle section.
        dataSource.add(ItemInfo(5, context.getString(ssx_user_my_news), ssx_my_news))
        dataSource.add(ItemInfo(6, context.getString(ssx_my_invitation), ssx_more_ic_post))
        dataSource.add(ItemInfo(7, context.getString(ssx_my_order), ssx_more_ic_order))
        dataSource.add(ItemInfo(8, context.getString(ssx_coupon), ssx_more_ic_coupons))
        dataSource.add(ItemInfo(9, context.getString(ssx_feedback), ssx_more_ic_feedback))
        dataSource.add(ItemInfo(10, context.getString(ssx_give_comment), ssx_more_ic_comment))
        // The list is handed over only after the adapter is attached to the RecyclerView; how it
        // is stored and shown is up to setFunctions.
        adapter.setFunctions(dataSource)
    }

    /**
     * Used when the view is inflated from XML with attributes; its body matches the code-only
     * constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, ssx_layout_user_center_functions, this)
        val layoutManager = GridLayoutManager(context, 4)
        val rv: RecyclerView = findViewById(ssx_rv_function_item)
        rv.layoutManager = layoutManager
        val adapter = MyFunctionAdapter(context as Activity)
        val rv2: RecyclerView = findViewById(ssx_rv_function_item)
        rv2.adapter = adapter

        val dataSource = ArrayList<ItemInfo>()
        dataSource.add(ItemInfo(1, context.getString(ssx_my_cache), ssx_more_ic_download))
        // This is the same switch as in the first constructor: the default path yields ten
        // entries, and build type 12 yields eight.
        if (BuildManager.getInstance().buildType == 12) {
            dataSource.add(ItemInfo(11, "喜欢图片", ssx_my_qbank_collect))
        } else {
            dataSource.add(ItemInfo(2, context.getString(ssx_my_qback_record), ssx_more_ic_problem))
            dataSource.add(ItemInfo(3, context.getString(ssx_qbank_error), ssx_my_qbank_error))
            dataSource.add(ItemInfo(4, context.getString(ssx_qbank_collect), ssx_my_qbank_collect))
        }
        dataSource.add(ItemInfo(5, context.getString(ssx_user_my_news), ssx_my_news))
        dataSource.add(ItemInfo(6, context.getString(ssx_my_invitation), ssx_more_ic_post))
        dataSource.add(ItemInfo(7, context.getString(ssx_my_order), ssx_more_ic_order))
        dataSource.add(ItemInfo(8, context.getString(ssx_coupon), ssx_more_ic_coupons))
        dataSource.add(ItemInfo(9, context.getString(ssx_feedback), ssx_more_ic_feedback))
        dataSource.add(ItemInfo(10, context.getString(ssx_give_comment), ssx_more_ic_comment))
        adapter.setFunctions(dataSource)
    }

    /**
     * The style attribute only reaches the ConstraintLayout superclass, and the grid setup below
     * is the same as in the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        View.inflate(context, ssx_layout_user_center_functions, this)
        val layoutManager = GridLayoutManager(context, 4)
        val rv: RecyclerView = findViewById(ssx_rv_function_item)
        rv.layoutManager = layoutManager
        val adapter = MyFunctionAdapter(context as Activity)
        val rv2: RecyclerView = findViewById(ssx_rv_function_item)
        rv2.adapter = adapter

        val dataSource = ArrayList<ItemInfo>()
        dataSource.add(ItemInfo(1, context.getString(ssx_my_cache), ssx_more_ic_download))
        if (BuildManager.getInstance().buildType == 12) {
            dataSource.add(ItemInfo(11, "喜欢图片", ssx_my_qbank_collect))
        } else {
            dataSource.add(ItemInfo(2, context.getString(ssx_my_qback_record), ssx_more_ic_problem))
            dataSource.add(ItemInfo(3, context.getString(ssx_qbank_error), ssx_my_qbank_error))
            dataSource.add(ItemInfo(4, context.getString(ssx_qbank_collect), ssx_my_qbank_collect))
        }
        dataSource.add(ItemInfo(5, context.getString(ssx_user_my_news), ssx_my_news))
        dataSource.add(ItemInfo(6, context.getString(ssx_my_invitation), ssx_more_ic_post))
        dataSource.add(ItemInfo(7, context.getString(ssx_my_order), ssx_more_ic_order))
        dataSource.add(ItemInfo(8, context.getString(ssx_coupon), ssx_more_ic_coupons))
        dataSource.add(ItemInfo(9, context.getString(ssx_feedback), ssx_more_ic_feedback))
        dataSource.add(ItemInfo(10, context.getString(ssx_give_comment), ssx_more_ic_comment))
        adapter.setFunctions(dataSource)
    }
}
