/*
 * Shows a dialog anchored to the bottom that the user cannot cancel. Its card header has an icon,
 * Chinese and English titles and preference colors, and the bean's datas become image-and-text
 * views added one by one to a container, each taking an equal share of its width. onCreateDialog
 * builds the window and calls bindCardViews, which fills the header and calls addImageTextItem for
 * each data entry, and onStart then adds the dim and the bottom offset. The bean survives
 * recreation as JSON under "PopWindowBean", but the listener does not. Each added view's animator
 * is kept in animators and started on a delayed, staggered schedule.
 */
package com.evdanix.guide.popwindow

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.AppResources
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.GuideConfig
import com.evdanix.ssx.lib_common.utils.PrefsUtils
import com.evdanix.guide.utils.UrlHelper
import com.evdanix.guide.view.ImgAndTextGroupView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import kotlin.properties.Delegates

/**
 * 职业弹窗样式：卡片头部加横向排列的图文选项
 */
class PopWindowStyleProfession<T : ItemTextInterface>(
    private var popWindowBean: PopWindowBean<T>? = null,
    val listener: ItemSelectListener? = null
) : DialogFragment() {

    /**
     * Assigned in bindCardViews, and reading it before then throws IllegalStateException. This is
     * why addImageTextItem must only run after the assignment at 305.
     */
    var llcontainer: LinearLayout by Delegates.notNull()
    /**
     * Holds one animator per added item in insertion order, so list index i belongs to the item
     * for data index i.
     */
    val animators: MutableList<ObjectAnimator> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // The type token gives Gson the generic bean type, and the key matches
            // onSaveInstanceState. A saved null bean comes back as null.
            val bean = ProfessionBeanTypeToken().getType()
            popWindowBean = Gson().fromJson(getString("PopWindowBean"),bean)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(popWindowBean))
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity!! throws if the fragment is not attached to an activity.
        val dialog = Dialog(activity!!, AppResources.StyleRes.BottomDialog)

        /**去掉标题栏*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        /**加载布局*/
        val view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_style_profession, null, false)
        dialog.setContentView(view)

        bindCardViews(view)

        /**设置点击外部*/
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.run {
            /**设置动画*/
            setWindowAnimations(AppResources.StyleRes.GuidePopAnimStyle)
            // A transparent window background lets the rounded card's corners show.
            setBackgroundDrawable(ColorDrawable(0))
        }
        // Consuming the back key keeps the dialog open, so in this code only a choice tap
        // dismisses it. Other keys return false.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode ==KeyEvent.KEYCODE_BACK
        }

        // The width is the screen width minus 30 dp. For example, a 1080 px screen at density 3
        // gives 990 px, and the edited attributes are written back at 264.
        val lp = dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        //修改宽度
        lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30.0f)
        dialog.window!!.attributes = lp
        return dialog
    }

    /**设置卡片内容和选项*/
    private fun bindCardViews(view: View) {
        val mSdvImg = view.findViewById<SimpleDraweeView>(AppResources.IdRes.sdv_img)
        mSdvImg.setImageURI(
            UrlHelper.buildUrl(
                popWindowBean?.icon
            )
        )
        view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).text = popWindowBean?.titleCn
        view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).text = popWindowBean?.titleEn
        //中文颜色
        try {
            // A color string that parseColor rejects throws, and the catch falls back to opaque
            // black. The English title works the same way.
            val paramColorCardCn = PrefsUtils.readString(GuideConfig.context, "paramColorCardCn", "#000")
            view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).setTextColor(Color.parseColor(paramColorCardCn))
        } catch (e: Exception) {
            view.findViewById<TextView>(AppResources.IdRes.tv_cn_desc).setTextColor(Color.parseColor("#000000"))
        }

        //英文颜色
        try {
            val paramColorCardEn = PrefsUtils.readString(GuideConfig.context, "paramColorCardEn", "#000")
            view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).setTextColor(Color.parseColor(paramColorCardEn))
        } catch (e: Exception) {
            view.findViewById<TextView>(AppResources.IdRes.tv_en_desc).setTextColor(Color.parseColor("#000000"))
        }

        //背景颜色
        val gradientDrawable = view.findViewById<LinearLayout>(AppResources.IdRes.profess_layout_background).background as GradientDrawable
        // The cast above requires a GradientDrawable background and is not inside the try. Corners
        // are rounded to 25 dp before the color is set.
        gradientDrawable.cornerRadius = SizeUtils.dp2px(25.0f).toFloat()
        try {
            val paramColorCardBackground = PrefsUtils.readString(GuideConfig.context, "paramColorCardBackground", "#ffffff")
            gradientDrawable.setColor(Color.parseColor(paramColorCardBackground))
        } catch (e: Exception) {
            gradientDrawable.setColor(Color.parseColor("#ffffff"))
        }
        // Assigns the same drawable object back to the layout.
        view.findViewById<LinearLayout>(AppResources.IdRes.profess_layout_background).background = gradientDrawable

        llcontainer = view.findViewById(AppResources.IdRes.ll_container)
        // A null bean or null datas adds no items. Otherwise items are added in list order with
        // their index, and that index is what a tap reports.
        popWindowBean?.let { popWind ->
            popWind.datas?.let {
                for (i in it.indices) {
                    addImageTextItem(
                        url = UrlHelper.buildUrl(it[i].url),
                        title = it[i].text,
                        index = i
                    )
                }
            }

        }
    }

    /**
     * Needs llcontainer to be assigned already. If the fragment has no context, no view is added,
     * but the animation scheduling below still runs.
     */
    fun addImageTextItem(url: String, title: String, index: Int) {
        context?.apply {
            val itemView = ImgAndTextGroupView(this, url, title).apply {
                // Width 0 with weight 1 splits the container's width evenly, so with four items
                // each takes a quarter.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        weight = 1f
                    }
            }
            llcontainer.addView(itemView)
            animators.add(itemView.objectAnimator)
            itemView.setOnClickListener {
                // Reports the data index captured when the item was added, then closes the dialog;
                // recreated with the screen it has no listener and stays until the guide replaces it.
                listener?.onItemSelected(index)
                if (listener != null) dismiss()
            }
        }
        // 依次间隔100ms启动各选项的动画
        Handler().postDelayed({
            for (index in animators.indices) {
                // After the 300 ms wait, the animator at index i starts a further 100*i ms later.
                // With three items, they start about 300, 400 and 500 ms after this call.
                Handler().postDelayed({
                    animators[index].start()
                }, 100 * index.toLong())
            }
        }, 300)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.let {
            val window = it.window
            val params = window!!.attributes
            // Applied after the dialog is shown; y lifts the bottom-gravity window by SizeUtils.dp2px(15.0f).
            params.dimAmount = 0.2f
            params.y = SizeUtils.dp2px(15.0f)
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
