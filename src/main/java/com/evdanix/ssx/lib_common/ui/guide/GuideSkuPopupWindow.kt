/*
 * Shows the exam-picking grid in a fixed-size popup: a two-column RecyclerView backed by
 * GuideSkuAdapter, with this popup as the selection listener so that any tap closes it. Window
 * sizing and the dismiss fade match GuideIsFirstPopupWindow, and they read the Activity and
 * inflated view that initView must assign first. A private item decoration adds spacing between
 * grid rows.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.app.Activity
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.utils.DensityUtils

/**
 * 选择考试科目的引导弹窗
 */
class GuideSkuPopupWindow @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr), GuideSkuAdapter.OnSkuSelectListener {
    private lateinit var popupView: View
    private var screenWidth: Int = 0
    private lateinit var activity: Activity
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GuideSkuAdapter


    init {
        initView(context)
        initWindow()
    }

    private fun initView(context: Context) {
        // The constructor context must be an Activity, or this cast throws.
        activity = context as Activity
        popupView = LayoutInflater.from(context).inflate(R.layout.ssx_popup_guide_sku, null)
        recyclerView = popupView.findViewById(R.id.rv_category)
        recyclerView.addItemDecoration(SkuItemDecoration())
        // With two columns, positions 0 and 1 form the first row, and the item decoration depends
        // on that.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        // The listener is registered before the adapter is attached, so every bound row carries
        // it.
        adapter = GuideSkuAdapter().apply { setOnSkuSelectListener(this@GuideSkuPopupWindow) }
        recyclerView.adapter = adapter
    }

    private fun initWindow() {
        screenWidth = if (Build.VERSION.SDK_INT >= 21) {
            val outMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.widthPixels
        } else {
            activity.resources.displayMetrics.widthPixels
        }

        contentView = popupView
        animationStyle = R.style.GuidePopAnimStyle
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0x00000FFF))
        // Width is the screen width minus dip2px(30f), and height is fixed at dip2px(233f) however
        // many rows the grid holds.
        width = screenWidth - DensityUtils.dip2px(30f)
        height = DensityUtils.dip2px(233f)

        setOnDismissListener {
            val window = activity.window
            val lp = window.attributes
            val animator = ValueAnimator.ofFloat(0.6f, 1f).setDuration(650)
            animator.addUpdateListener { animator ->
                lp.alpha = animator.animatedValue as Float
                activity.window.attributes = lp
            }
            animator.start()
        }
    }

    /**
     * The selected name is ignored because the adapter stores the ids itself, so this only closes
     * the popup.
     */
    override fun onSkuSelected(skuName: String) {
        dismiss()
    }

    private class SkuItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val layoutManager = parent.layoutManager
            // The non-null assertion depends on the GridLayoutManager set in initView.
            val position = layoutManager!!.getPosition(view)
            // Converts 25dp to pixels with rounding: at density 3.0 it gives 3 * 25 + 0.5 = 75.5,
            // which truncates to 75.
            val decoration =
                (view.context.resources.displayMetrics.density * 25 + 0.5f).toInt()

            // 第一行之后的条目顶部留出 25dp 间距
            outRect.bottom = 0
            outRect.right = 0
            outRect.left = 0
            outRect.top = if (position > 1) decoration else 0
        }
    }
}
