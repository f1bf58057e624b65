/*
 * Builds a popup that inflates one fixed layout as its content. It takes focus, closes on outside
 * touches, and is sized to almost the full screen width with a height that wraps the content. All
 * setup runs once, from the constructor.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.QbankResources

class PowerPopupWindow(private val context: Context?) : PopupWindow(context) {
    private var popView: View? = null

    init {
        init()
    }

    fun init() {
        popView = LayoutInflater.from(context).inflate(QbankResources.LayoutRes.nqbank_power_pop, null)
        contentView = popView
        isFocusable = true
        isOutsideTouchable = true
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own drawing is
        // visible.
        setBackgroundDrawable(ColorDrawable(0))
        // Width is the screen width less 28 dp, about 14 per side.
        width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(28f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
