/*
 * Shows a bottom-anchored dialog with an icon, Chinese and English titles and a two-column grid of
 * options taken from a PopWindowBean, then reports the tapped position to an ItemSelectListener
 * and dismisses. onCreateDialog inflates the layout, fills text and colours through bindContent
 * and builds the grid in setupRecycler, while onStart reapplies dim and offset on each start. The
 * bean goes to JSON in onSaveInstanceState and comes back in onCreate, but the listener is not
 * saved. Colours come from PrefsUtils keys, with fallbacks when a stored value fails to parse.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.AppResources
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.GuideConfig
import com.evdanix.ssx.lib_common.utils.PrefsUtils
import com.evdanix.guide.utils.UrlHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * T only types the constructor bean; restoring from saved state always yields GuidePopOptionBean
 * items whatever T was.
 */
class PopWindowStyleSku<T : ItemTextInterface>(
        private var popWindowBean: PopWindowBean<T>?,
        private var listener: ItemSelectListener?
) : DialogFragment() {


    /**
     * Returns true only for the back key, consuming it so Back never closes the dialog; other keys
     * return false and get default handling.
     */
    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int, event: KeyEvent?
        ): Boolean = keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * No-argument constructor for when the framework recreates the fragment: the bean comes back
     * from saved state, but the listener stays null, so a pick leaves it open until the guide
     * replaces it.
     */
    constructor() : this(null, null)

    fun getListener(): ItemSelectListener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved Bundle exists only on recreation, so a first creation keeps the bean passed to
        // the constructor.
        if (savedInstanceState != null) {
            // The item type is named, not T, which the JVM erases: with T, Gson would build the
            // options as maps that the adapter cannot cast to ItemTextInterface.
            val type = object : TypeToken<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>() {
            }.getType()

            // Gson returns null for a null string, so a missing key leaves popWindowBean null:
            // blank titles and an empty grid.
            popWindowBean = Gson().fromJson(savedInstanceState.getString("PopWindowBean"), type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null bean is written as "null", which Gson reads back as null.
        outState.putString("PopWindowBean", Gson().toJson(popWindowBean))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, AppResources.StyleRes.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater
                .from(context)
                .inflate(
                        AppResources.LayoutRes.dialog_style_sku,
                        null,
                        false)

        // Both helpers look up children on the inflated view itself, not the dialog, so they work
        // on either side of setContentView.
        bindContent(view)
        dialog.setContentView(view)
        setupRecycler(view)


        // With the back key consumed too, the code here closes the dialog only from an item click.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.setWindowAnimations(AppResources.StyleRes.GuidePopAnimStyle)
        // A transparent window background lets the layout's rounded GradientDrawable show at its
        // corners.
        window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setOnKeyListener(BackKeyListener())

        val window1 = dialog.window!!
        val layoutParams = window1.attributes
        layoutParams.gravity = Gravity.BOTTOM
        // Width is ScreenUtils.getScreenWidth() less the value of SizeUtils.dp2px(30f).
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f);
        // For example, on a 1080 px wide screen at density 3 the width is 1080 - 90 = 990 px.
        window1.attributes = layoutParams

        return dialog
    }

    /**
     * 绑定文案
     */
    private fun bindContent(view: View) {

        val sdvImg = view.findViewById<SimpleDraweeView>(
                AppResources.IdRes2.sdv_img)
        sdvImg.setImageURI(UrlHelper.buildUrl(popWindowBean?.icon))

        val tvCnDesc = view.findViewById<TextView>(
                AppResources.IdRes2.tv_cn_desc)
        tvCnDesc.text = popWindowBean?.titleCn

        val tvEnDesc = view.findViewById<TextView>(
                AppResources.IdRes2.tv_en_desc)
        tvEnDesc.text = popWindowBean?.titleEn

        // Color.parseColor accepts only #RRGGBB or #AARRGGBB and names, so the default "#000"
        // throws and, with nothing stored, the catch applies black.
        try {
            view.findViewById<TextView>(
                    AppResources.IdRes2.tv_cn_desc
            ).setTextColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorCardCn", "#000")))
        } catch (e: java.lang.Exception) {
            view.findViewById<TextView>(
                    AppResources.IdRes2.tv_cn_desc
            ).setTextColor(Color.parseColor("#000000"))
        }
        try {
            view.findViewById<TextView>(
                    AppResources.IdRes2.tv_en_desc
            ).setTextColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorCardEn", "#000")))
        } catch (e: java.lang.Exception) {
            view.findViewById<TextView>(
                    AppResources.IdRes2.tv_en_desc
            ).setTextColor(Color.parseColor("#000000"))
        }

        val layoutBackground = view.findViewById<LinearLayout>(
                AppResources.IdRes2.sku_layout_background)
        //绘制GradientDrawable
        val drawable = layoutBackground.background as GradientDrawable
        // At density 3 the 25 dp radius is 75 px.
        drawable.cornerRadius = SizeUtils.dp2px(25F).toFloat()
        try {
            // Unlike the text defaults, "#ffffff" parses, so the catch runs only for a bad stored
            // value.
            drawable.setColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorCardBackground", "#ffffff")))
        } catch (e: java.lang.Exception) {
            drawable.setColor(Color.parseColor("#ffffff"))
        }
        view.findViewById<LinearLayout>(
                AppResources.IdRes2.sku_layout_background).background = drawable
    }


    /**
     * 绑定UI
     */
    private fun setupRecycler(view: View) {
        val rvCategory = view.findViewById<RecyclerView>(
                AppResources.IdRes2.rv_category)

        // Items fill row by row, so positions 0 and 1 share the first row.
        val spanCount = 2
        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        rvCategory.layoutManager = layoutManager
        rvCategory.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                if (spanCount == 2) {
                    // Even positions sit in the left column and get right padding, odd ones the
                    // left column gap, with SizeUtils.dp2px(10f) on one side each.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        // Position 4 gets 10 dp on its right and position 5 gets 10 dp on its
                        // left, so the columns sit 20 dp apart.
                        outRect.right = SizeUtils.dp2px(10f)
                    } else {
                        outRect.left = SizeUtils.dp2px(10f)
                    }
                } else {
                    outRect.right = SizeUtils.dp2px(10f)
                    outRect.left = SizeUtils.dp2px(10f)
                }
                // Every item gets 20 dp below it, including those in the last row.
                outRect.bottom = SizeUtils.dp2px(20f)
            }
        })

        // A null bean or null datas leaves the adapter null, giving an empty grid with no click
        // handling.
        val adapter = popWindowBean?.datas?.let { Style1Adapter(it) }
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
            ) {
                // Reports the clicked adapter position, then dismisses; with a null listener
                // nothing is sent and it stays open.
                getListener()?.onItemSelected(position)
                // Dismissal is tied to the listener being present.
                if (getListener() != null) dismiss()
            }
        }
        rvCategory.adapter = adapter

    }


    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateDialog, so dialog is set when the fragment shows as a dialog.
        val window = dialog!!.window
        val params = window!!.attributes
        // Window attributes are set again on every start, adding a light dim and a bottom offset
        // of SizeUtils.dp2px(15f).
        params.dimAmount = 0.2f
        // With bottom gravity, y lifts the window from the bottom edge, 45 px at density 3.
        params.y = SizeUtils.dp2px(15f)
        window.attributes = params
        // Repeats the BOTTOM gravity so it holds on every start as well.
        window.setGravity(Gravity.BOTTOM)
    }


}
