/*
 * Groups the module's R ids by kind in nested objects. @JvmField makes each one a plain static
 * field, so Java code reads AppResources.LayoutRes.duiabang_activity_base with no getter call.
 * Each nested object reads its R values when it is first used.
 */
package com.evdanix.duiba.duiabang_core

/**
 * The forum base screens' resources, read through one holder.
 */
object AppResources {
    object LayoutRes {
        @JvmField val duiabang_activity_base = R.layout.duiabang_activity_base
        @JvmField val duiabang_activity_webview_util = R.layout.duiabang_activity_webview_util
        @JvmField val duiabang_dialog_loading_process = R.layout.duiabang_dialog_loading_process
    }

    object IdRes {
        @JvmField val duiabang_util_webview = R.id.duiabang_util_webview
        @JvmField val duiabang_tool_bar_title_tv = R.id.duiabang_tool_bar_title_tv
        @JvmField val duiabang_tool_bar_back_itv = R.id.duiabang_tool_bar_back_itv
    }

    object IdRes2 {
        @JvmField val baseOutLayer = R.id.baseOutLayer
    }

    object ColorRes2 {
        @JvmField val bang_color4 = R.color.bang_color4
    }

    object StyleRes2 {
        @JvmField val KjbLibActionSheetDialogStyle = R.style.KjbLibActionSheetDialogStyle
    }
}
