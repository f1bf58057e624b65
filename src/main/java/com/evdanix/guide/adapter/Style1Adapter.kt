/*
 * Lists option rows in a single layout, showing each item's text. Every bind builds a fresh
 * pressed/normal background and text colors from four color strings in PrefsUtils. Any string that
 * fails to parse falls back to black.
 */
package com.evdanix.guide.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.AppResources
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.utils.GuideConfig
import com.evdanix.ssx.lib_common.utils.PrefsUtils

class Style1Adapter<T : ItemTextInterface>(datas: List<T>) : BaseQuickAdapter<T, BaseViewHolder>(AppResources.LayoutRes.item_style1, datas) {

    /**
     * 绑定数据
     */
    protected override fun convert(helper: BaseViewHolder, item: T) {
        // New drawables are built on each bind, so no two rows share drawable state.
        val bg_read = StateListDrawable()
        val normalDrawable = GradientDrawable()
        val pressedDrawable = GradientDrawable()
        try {
            normalDrawable.setColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButton", "#000")))
        } catch (e: java.lang.Exception) {
            normalDrawable.setColor(Color.parseColor("#000000"))
        }
        try {
            pressedDrawable.setColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButtonClick", "#000")))
        } catch (e: java.lang.Exception) {
            pressedDrawable.setColor(Color.parseColor("#000000"))
        }
        // A negative attribute matches when that state is absent, so the normal drawable covers
        // every state except pressed.
        bg_read.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
        bg_read.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        helper.getView<TextView>(AppResources.IdRes2.tv_option).background = bg_read
        // Both font colors are parsed in one try, so if either one is malformed, both the normal
        // and pressed text become black.
        try {
            helper.getView<TextView>(AppResources.IdRes2.tv_option).setTextColor(createTextColors(normalColor = Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButtonFont", "#000")), pressedColor = Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButtonClickFont", "#000"))))
        } catch (e: java.lang.Exception) {
            helper.getView<TextView>(AppResources.IdRes2.tv_option).setTextColor(createTextColors(normalColor = Color.parseColor("#000000"), pressedColor = Color.parseColor("#000000")))
        }
        helper.setText(AppResources.IdRes2.tv_option, item.text)
    }


    /**
     * 文字颜色
     *
     * @param normalColor      一般颜色
     * @param pressedColor     点击颜色
     * @return 返回颜色
     */
    private fun createTextColors(normalColor: Int, pressedColor: Int): ColorStateList {
        // ColorStateList uses the first state set that matches. A view that is pressed and enabled
        // gets pressedColor, and one that is only enabled matches the second set and gets
        // normalColor.
        val colors = intArrayOf(pressedColor, normalColor, normalColor)
        val stateArray = arrayOfNulls<IntArray>(2)
        stateArray[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        stateArray[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(stateArray, colors)
    }
}
