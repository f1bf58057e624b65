/*
 * Shows a dialog anchored to the bottom that the user cannot cancel. Its card header carries an
 * icon, Chinese and English titles, and colors read from preferences, and below it is a
 * single-column list of text choices from the bean's datas. onCreateDialog builds the window,
 * calls bindCardViews for the header and then setupRecyclerView for the list, and onStart adds the
 * dim and the bottom offset. The bean is the one piece of state kept across recreation:
 * onSaveInstanceState writes it as JSON under "PopWindowBean" and onCreate reads it back, while
 * the listener is not saved. A tap on a choice reports its adapter position to the listener.
 */
package com.evdanix.guide.popwindow

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.AppResources
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.GuideConfig
import com.evdanix.ssx.lib_common.utils.PrefsUtils
import com.evdanix.guide.utils.UrlHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

/**
 * 弹窗样式一：卡片头部加选项列表
 */
class PopWindowStyleFirst<T : ItemTextInterface>(
    private var popWindowBean: PopWindowBean<T>? = null,
    val listener: ItemSelectListener? = null
) :
    DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // The type token gives Gson the generic bean type it cannot infer, and the key must
            // match the one written in onSaveInstanceState. If a null bean was saved, the stored
            // JSON is "null" and the bean comes back null.
            val bean = FirstBeanTypeToken().getType()
            popWindowBean = Gson().fromJson(getString("PopWindowBean"),bean)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(popWindowBean))
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity!! throws if the fragment is not attached, and the BottomDialog style is applied
        // from construction.
        val dialog = Dialog(activity!!, AppResources.StyleRes.BottomDialog)

        /**去掉标题栏*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        /**加载布局*/
        val view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.dialog_style_sku, null, false)
        bindCardViews(view)
        dialog.setContentView(view)
        /**设置recyclerView*/
        setupRecyclerView(view)
        /**设置点击外部*/
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.run {
            setWindowAnimations(AppResources.StyleRes.GuidePopAnimStyle)
            // A transparent window background lets only the layout's rounded card show.
            setBackgroundDrawable(ColorDrawable(0))
        }
        // Returning true for the back key consumes it, so back never closes the dialog, and
        // outside touches are disabled too. In this code the dialog closes only from an item tap,
        // and other keys return false and are handled normally.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode ==KeyEvent.KEYCODE_BACK
        }

        // The attributes are read, edited and written back at 87. For example, on a 1080 px screen
        // at density 3, the width is 1080 - 90 = 990 px.
        val lp = dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        // The width is the value from ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(30.0f), leaving a margin of 15 on each side.
        lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30.0f)

        dialog.window!!.attributes = lp
        return dialog
    }

    private fun bindCardViews(view: View) {
        val mSdvImg = view.findViewById<SimpleDraweeView>(AppResources.IdRes.sdv_img)
        mSdvImg.setImageURI(
            UrlHelper.buildUrl(
                popWindowBean?.icon
            )
        )
        view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).text = popWindowBean?.titleCn
        view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).text = popWindowBean?.titleEn

        try {
            // Any string that Color.parseColor rejects throws, and the catch falls back to black.
            // The English title and the background repeat this pattern with their own keys and
            // fallbacks.
            val paramColorCardCn = PrefsUtils.readString(GuideConfig.context, "paramColorCardCn", "#000")
            view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).setTextColor(Color.parseColor(paramColorCardCn))
        } catch (e: Exception) {
            view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).setTextColor(Color.BLACK)
        }

        try {
            val paramColorCardEn = PrefsUtils.readString(GuideConfig.context, "paramColorCardEn", "#000")
            view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).setTextColor(Color.parseColor(paramColorCardEn))
        } catch (e: Exception) {
            view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).setTextColor(Color.BLACK)
        }

        // The cast requires the layout's background to be a GradientDrawable and sits outside any
        // try, so another drawable type throws here. The 25 dp corners are set before the color.
        val gradientDrawable = view.findViewById<LinearLayout>(AppResources.IdRes.sku_layout_background).background as GradientDrawable
        gradientDrawable.cornerRadius = SizeUtils.dp2px(25.0f).toFloat()
        try {
            val paramColorCardBackground = PrefsUtils.readString(GuideConfig.context, "paramColorCardBackground", "#ffffff")
            gradientDrawable.setColor(Color.parseColor(paramColorCardBackground))
        } catch (e: Exception) {
            gradientDrawable.setColor(Color.parseColor("#ffffff"))
        }
        // Assigns the same drawable object back to the layout.
        view.findViewById<LinearLayout>(AppResources.IdRes.sku_layout_background).background = gradientDrawable
    }

    /**设置recyclerView*/
    fun setupRecyclerView(view: View) {
        // A GridLayoutManager with one span and no reversal lays the choices out as a plain
        // vertical list.
        val recyclerView = view.findViewById(AppResources.IdRes.rv_category) as RecyclerView
        val layoutManager = GridLayoutManager(
            context,
            1,
            GridLayoutManager.VERTICAL,
            false
        )
        recyclerView.layoutManager = layoutManager

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item, the last one included, gets 10 dp on each side and 20 dp beneath.
                outRect.right = SizeUtils.dp2px(10.0f)
                outRect.left = SizeUtils.dp2px(10.0f)
                outRect.bottom = SizeUtils.dp2px(20.0f)
            }
        })

        // Without datas the adapter stays null, so the list shows no rows and no click listener is
        // set.
        val adapter = if (popWindowBean?.datas != null) {
            Style1Adapter(popWindowBean?.datas!!)
        } else {
            null
        }
        adapter?.let {
            // The listener gets the adapter position, then the dialog closes; recreated with the
            // screen it has no listener and stays until the guide replaces it.
            it.setOnItemClickListener { _, _, position ->
                listener?.onItemSelected(position)
                if (listener != null) dismiss()
            }
        }
        recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        dialog!!.let {
            val window = it.window
            val params = window!!.attributes
            // Applied in onStart because the window attributes must be set after the dialog is
            // shown; y moves the bottom-gravity window SizeUtils.dp2px(15.0f) up from the edge.
            params.dimAmount = 0.2f
            params.y = SizeUtils.dp2px(15.0f)
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
