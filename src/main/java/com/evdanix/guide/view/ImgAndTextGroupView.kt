/*
 * Shows an image with a title inside a view group whose background switches between two rounded
 * colours read from preferences, normal and pressed. bind fills the inflated layout, hides it and
 * hands over to animateIn. animateIn builds a slide-up animator that makes the layout visible when
 * it begins. The animator is stored in objectAnimator.
 */
package com.evdanix.guide.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.guide.R
import com.evdanix.guide.utils.GuideConfig
import com.evdanix.ssx.lib_common.utils.PrefsUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.properties.Delegates

class ImgAndTextGroupView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Inflated lazily on first access. With attachToRoot set to true, inflate returns the root it
     * was given, so rootview is this group itself and its visibility covers the whole view.
     */
    val rootview: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.item_img_text, this,
        true)
    }

    /**
     * Constructor for creating the view in code: it has no attributes and binds the image and
     * title at once.
     */
    constructor(context: Context, img: String, title: String) : this(context, null) {
        bind(img, title)
    }

    fun bind(url: String, title: String) {
        val txt = rootview.findViewById<TextView>(R.id.text_university)
        txt.text = title
        val img: SimpleDraweeView = rootview.findViewById(R.id.image_university)
        img.setImageURI(url)
        // Hidden before animateIn so the content only appears once the slide begins.
        rootview.visibility = View.INVISIBLE
        animateIn()

        val stateList = StateListDrawable()
        val gradientDrawableNormal = GradientDrawable()
        val gradientDrawablePressed = GradientDrawable()
        // Any stored string that parseColor rejects, for example a malformed hex value, throws
        // here and falls back to black.
        try {
            gradientDrawableNormal.setColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButton", "#000")))
        } catch (e: Exception) {
            gradientDrawableNormal.setColor(Color.BLACK)
        }
        // The 5dp corner radius is converted to pixels because GradientDrawable expects pixel
        // values.
        gradientDrawableNormal.cornerRadius = ConvertUtils.dp2px(5F).toFloat()
        try {
            gradientDrawablePressed.setColor(Color.parseColor(PrefsUtils.readString(GuideConfig.context, "paramColorButtonClick", "#000")))
        } catch (e: Exception) {
            gradientDrawablePressed.setColor(Color.BLACK)
        }
        gradientDrawablePressed.cornerRadius = ConvertUtils.dp2px(5F).toFloat()

        // The unpressed and pressed entries are mutually exclusive, so exactly one drawable
        // matches at any time.
        stateList.addState(intArrayOf(-android.R.attr.state_pressed), gradientDrawableNormal)
        stateList.addState(intArrayOf(android.R.attr.state_pressed), gradientDrawablePressed)

        rootview.findViewById<RelativeLayout>(R.id.image_university_layout).background = stateList
    }

    /**
     * Reading this before animateIn has assigned it throws IllegalStateException.
     */
    var objectAnimator: ObjectAnimator by Delegates.notNull()

    // Prepares the slide-in animation; the view becomes visible once it starts
    fun animateIn(){
        // Moves the view from 200dp below its laid-out position back to 0 in 300 ms.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", ConvertUtils.dp2px(200F).toFloat(),0f)
        objectAnimator.duration = 300

        objectAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {
                rootview.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

    }

}
