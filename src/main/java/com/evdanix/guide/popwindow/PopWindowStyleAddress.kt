/*
 * Shows a bottom-anchored dialog with three address labels and a WheelAreaPicker, and reports the
 * chosen province, city and district to an AddressSelectListener. onCreateDialog builds the dialog
 * and calls initViews, which fills the icon, titles and labels from bean and wires the edit icon
 * and the confirm button. While the picker is visible, confirm closes it and copies the picker's
 * values into province, city and area; otherwise confirm reports to the listener. The edit icon
 * reopens the picker seeded from those fields, or from the presets before any confirm. bean
 * survives recreation as Gson JSON in the saved state.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.GuideInfoBean.GuidePopOptionBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.UrlHelper
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PopWindowStyleAddress(
        var bean: PopWindowBean<GuidePopOptionBean>?,
        val listener: AddressSelectListener?) : DialogFragment() {

    /**
     * Lets the system recreate the fragment without arguments; bean is then restored in onCreate,
     * but listener stays null.
     */
    internal constructor() : this(null, null)

    // 选择好的省
    var province: String = ""

    // 选择好的市
    var city: String = ""

    // 选择好的县
    var area: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation; the anonymous TypeToken keeps the generic type so datas comes
        // back as GuidePopOptionBean items, and a saved null bean comes back as null.
        savedInstanceState?.let {
            bean = Gson().fromJson(it.getString("PopWindowBean"),object :TypeToken<PopWindowBean<GuidePopOptionBean>>(){
            }.type)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreate reads back.
        outState.putString("PopWindowBean",Gson().toJson(bean))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_style_address, null, false)
        dialog.setContentView(view)
        initViews(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (null != window) {
            window.setWindowAnimations(R.style.GuidePopAnimStyle)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Only width and gravity are set here; onStart adds the dimming and the bottom offset.
        val lp = dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        // Width is ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(30f), presumably screen width less a 30 dp margin.
        lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
        dialog.window!!.attributes = lp
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes the back key, so neither back nor an outside
        // touch closes the dialog.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        return dialog
    }

    fun initViews(view: View) {
        val wheelPicker: WheelAreaPicker = view.findViewById(R.id.area_picker)
        val confirmView: TextView = view.findViewById(R.id.confirm)
        val locationEditView: SimpleDraweeView = view.findViewById(R.id.location_edit)
        val titleLayoutView: ConstraintLayout = view.findViewById(R.id.title_layout)
        val provinceView: TextView = view.findViewById(R.id.province)
        val cityView: TextView = view.findViewById(R.id.city)
        val areaView: TextView = view.findViewById(R.id.area)
        // The layout's background must be a GradientDrawable or this cast throws; it is rounded to
        // 25 dp and painted white.
        val background = (view.findViewById<View>(R.id.address_layout_background) as ConstraintLayout).background as GradientDrawable
        background.cornerRadius = SizeUtils.dp2px(25f).toFloat()
        background.setColor(Color.parseColor("#ffffff"))
        (view.findViewById<View>(R.id.address_layout_background) as ConstraintLayout).background = background
        val iconView : SimpleDraweeView = view.findViewById(R.id.sdv_img)
        iconView.setImageURI(UrlHelper.buildUrl(bean?.icon))
        val titleCnView : TextView = view.findViewById(R.id.tv_cn_desc)
        titleCnView.text = bean?.titleCn
        val titleEnView : TextView = view.findViewById(R.id.tv_en_desc)
        titleEnView.text = bean?.titleEn

        val datas = bean?.datas

        // Items 0, 1 and 2 feed the province, city and area labels, so datas needs at least three
        // entries. Labels keep four characters: a six-character text shows its first four plus
        // "...", while a four-character text is shown whole.
        if (null != datas) {
            if (datas[0].text.length > 4) {
                provinceView.text = datas[0].text.subSequence(0, 4).toString() + "..."
            } else {
                provinceView.text = datas[0].text
            }

            if (datas[1].text.length > 4) {
                cityView.text = datas[1].text.subSequence(0, 4).toString() + "..."
            } else {
                cityView.text = datas[1].text
            }

            if (datas[2].text.length > 4) {
                areaView.text = datas[2].text.subSequence(0, 4).toString() + "..."
            } else {
                areaView.text = datas[2].text
            }

            // The picker gets the preset texts before it is ever shown.
            wheelPicker.a(datas[0].text, datas[1].text, datas[2].text)


            // Wired only when datas exists; it swaps the title and labels for the picker.
            locationEditView.setOnClickListener {
                wheelPicker.visibility = View.VISIBLE
                titleLayoutView.visibility = View.GONE
                provinceView.visibility = View.GONE
                cityView.visibility = View.GONE
                areaView.visibility = View.GONE
                // province stays empty until a confirm closes the picker, so before that the
                // picker is reset to the presets and afterwards to the last confirmed values.
                if (province == "") {
                    wheelPicker.a(datas[0].text, datas[1].text, datas[2].text)
                } else {
                    wheelPicker.a(province, city, area)
                }
            }
        }

        // One button with two roles, chosen by the picker's visibility: close the picker, or
        // report and finish.
        confirmView.setOnClickListener {
            if (wheelPicker.visibility == View.VISIBLE) {
                wheelPicker.visibility = View.GONE
                titleLayoutView.visibility = View.VISIBLE
                provinceView.visibility = View.VISIBLE
                cityView.visibility = View.VISIBLE
                areaView.visibility = View.VISIBLE

                // Same four-character truncation as the preset labels.
                if (wheelPicker.province.length > 4) {
                    provinceView.text = wheelPicker.province.subSequence(0, 4).toString() + "..."
                } else {
                    provinceView.text = wheelPicker.province
                }

                if (wheelPicker.city.length > 4) {
                    cityView.text = wheelPicker.city.subSequence(0, 4).toString() + "..."
                } else {
                    cityView.text = wheelPicker.city
                }

                if (wheelPicker.area.length > 4) {
                    areaView.text = wheelPicker.area.subSequence(0, 4).toString() + "..."
                } else {
                    areaView.text = wheelPicker.area
                }

                // These fields keep the full picker values, so the picker can match them when
                // reopened.
                province = wheelPicker.province
                city = wheelPicker.city
                area = wheelPicker.area
            } else {
                // When all three labels read "——", three empty strings are reported.
                if (provinceView.text == "——" && cityView.text == "——" && areaView.text == "——") {
                    listener?.onProvinceSelected("")
                    listener?.onCitySelected("")
                    listener?.onDistrictSelected("")
                } else {
                    // Otherwise each level falls back to its preset text when the picker's value
                    // is empty; if datas is null, nothing is reported.
                    val presets = bean?.datas
                    presets?.let {
                        listener?.onProvinceSelected(if (TextUtils.isEmpty(wheelPicker.province)) presets[0].text else wheelPicker.province)
                        listener?.onCitySelected(if (TextUtils.isEmpty(wheelPicker.city)) presets[1].text else wheelPicker.city)
                        listener?.onDistrictSelected(if (TextUtils.isEmpty(wheelPicker.area)) presets[2].text else wheelPicker.area)
                    }
                }
                // Recreated with the screen it has no listener and stays until the guide replaces it.
                if (listener != null) dialog?.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onCreateDialog has run by now, so the dialog exists.
        val dialog = this.dialog!!
        val window = dialog.window
        val layoutParams = window!!.attributes
        layoutParams.dimAmount = 0.2f
        // With bottom gravity, y lifts the dialog 15 dp off the bottom edge.
        layoutParams.y = SizeUtils.dp2px(15f)
        window.attributes = layoutParams
        window.setGravity(Gravity.BOTTOM)
    }

}
