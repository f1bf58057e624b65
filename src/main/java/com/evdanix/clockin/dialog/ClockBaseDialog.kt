/*
 * Base for dialog fragments whose content comes from a subclass hook and whose window is shaped
 * when the dialog starts. onCreateView asks createView first and falls back to the context-taking
 * onCreateView overload, so a subclass overrides either one. The setters only record size, gravity
 * and cancel flags in fields. onStart reads those fields, so the setters must be called before the
 * dialog starts or their values apply only from the next start.
 */
package com.evdanix.clockin.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base of the clock-in dialogs: the subclass builds its view in createView (or onCreateView with
 * a context) and sets the window's size, position and cancel behaviour through the setters; they
 * are applied when the dialog starts.
 */
abstract class ClockBaseDialog : DialogFragment() {

    private var widthScale = 0f
    private var heightScale = 0f
    private var dialogWidth = 0
    private var showBottom = false
    private var cancelOnTouchOutside = true
    private var cancelOnBack = true

    /**
     * The default returns null, which makes onCreateView try the overload below.
     */
    open fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? = null

    open fun onCreateView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If both hooks return null, the fragment gets no view.
        return createView(context, inflater, container) ?: onCreateView(context, inflater, container)
    }

    fun setWidthScale(scale: Float) {
        widthScale = scale
    }

    fun setWidthRatio(ratio: Float) = setWidthScale(ratio)

    fun setHeightScale(scale: Float) {
        heightScale = scale
    }

    fun setDialogWidth(width: Int) {
        dialogWidth = width
    }

    fun setShowBottom(bottom: Boolean) {
        showBottom = bottom
    }

    /**
     * Sets both cancel flags at once; the two setters below change them one at a time.
     */
    fun setOutCancel(cancel: Boolean) {
        cancelOnTouchOutside = cancel
        cancelOnBack = cancel
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        cancelOnTouchOutside = cancel
    }

    fun setCancelOnBack(cancel: Boolean) {
        cancelOnBack = cancel
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog there is no window to shape, so the cancel flags and layout stay
        // unapplied.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // With cancelOnBack false the dialog is not cancelable, so outside touches do not cancel
        // it either, whatever cancelOnTouchOutside says.
        isCancelable = cancelOnBack
        val window = dialog.window ?: return
        // A transparent window background leaves only the content view's own background visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = resources.displayMetrics
        val params = window.attributes
        // A fixed pixel width takes precedence over a scale. For example, widthScale 0.8 on a
        // 1080-pixel-wide screen gives 864, but a dialogWidth of 600 would win over it; with
        // neither set the width is WRAP_CONTENT.
        params.width = when {
            dialogWidth > 0 -> dialogWidth
            widthScale > 0 -> (metrics.widthPixels * widthScale).toInt()
            else -> WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Height has only the scale option; for example, 0.5 on a 1920-pixel-high screen gives
        // 960.
        params.height = if (heightScale > 0) (metrics.heightPixels * heightScale).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = if (showBottom) Gravity.BOTTOM else Gravity.CENTER
        // Assigning the attributes back is what pushes the changed params to the window.
        window.attributes = params
    }
}
