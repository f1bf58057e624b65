/*
 * Shows guide images over a report screen. An inflated layout supplies four image views, and each
 * is tied to one of four position codes kept in the companion object. Callers first choose a
 * drawable for a code with setImageByPosition. They then call showAtView with an anchor view and
 * the same code, which makes that image visible and places it relative to the anchor's top edge on
 * screen. Both methods ignore codes other than 0 to 3.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.QbankResources

class QbankReportGuidView : FrameLayout {
    lateinit var mContext: Context
    lateinit var view: View
    lateinit var rateRightImg: ImageView
    lateinit var rateCenterImg: ImageView
    lateinit var rightImg: ImageView
    lateinit var centerImg: ImageView

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    /**
     * Every constructor calls this after storing the context, so the lateinit fields are set
     * before any other method reads them. Because the layout is inflated with a null parent, its
     * root's XML layout params are dropped before addView attaches it to this frame.
     */
    fun init() {
        view = LayoutInflater.from(mContext).inflate(QbankResources.LayoutRes.nqbank_view_reportguid, null)
        rateRightImg = view.findViewById(QbankResources.IdRes2.qbank_report_guid_rate_right)
        rateCenterImg = view.findViewById(QbankResources.IdRes2.qbank_report_guid_rate_center)
        rightImg = view.findViewById(QbankResources.IdRes2.qbank_report_guid_right)
        centerImg = view.findViewById(QbankResources.IdRes2.qbank_report_guid_center)
        addView(view)
    }

    /**
     * Maps a position code to its image view and sets the drawable. An unknown code changes
     * nothing.
     */
    fun setImageByPosition(position: Int, imageRes: Int) {
        if (position == RATE_RIGHT) {
            rateRightImg.setImageResource(imageRes)
        } else if (position == RATE_CENTER) {
            rateCenterImg.setImageResource(imageRes)
        } else if (position == RIGHT) {
            rightImg.setImageResource(imageRes)
        } else if (position == CENTER) {
            centerImg.setImageResource(imageRes)
        }
    }

    /**
     * Builds wrap-content constraint params against the qbank_fl_guid id. The two right-style
     * codes pin the image to that id's right edge with a 26 dp right margin. The two center-style
     * codes constrain both sides, which centers the image horizontally. For every code the top
     * margin is the anchor's screen y minus 37 dp. For example, an anchor at y = 400 px at 3x
     * density gives 400 - 111 = 289 px, and an anchor less than 37 dp from the screen top gives a
     * negative margin.
     */
    fun showAtView(view: View, position: Int) {
        val location = IntArray(2)
        // Index 0 receives x and index 1 receives y; only y is used below.
        view.getLocationOnScreen(location)

        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        if (position == RATE_RIGHT) {
            params.rightToRight = QbankResources.IdRes2.qbank_fl_guid
            params.topToTop = QbankResources.IdRes2.qbank_fl_guid
            params.setMargins(0, location[1] - SizeUtils.dp2px(37f), SizeUtils.dp2px(26f), 0)
            rateRightImg.visibility = View.VISIBLE
            rateRightImg.layoutParams = params
        } else if (position == RATE_CENTER) {
            params.rightToRight = QbankResources.IdRes2.qbank_fl_guid
            params.topToTop = QbankResources.IdRes2.qbank_fl_guid
            params.leftToLeft = QbankResources.IdRes2.qbank_fl_guid
            params.setMargins(0, location[1] - SizeUtils.dp2px(37f), 0, 0)
            rateCenterImg.visibility = View.VISIBLE
            rateCenterImg.layoutParams = params
        } else if (position == RIGHT) {
            params.rightToRight = QbankResources.IdRes2.qbank_fl_guid
            params.topToTop = QbankResources.IdRes2.qbank_fl_guid
            params.setMargins(0, location[1] - SizeUtils.dp2px(37f), SizeUtils.dp2px(26f), 0)
            rightImg.visibility = View.VISIBLE
            rightImg.layoutParams = params
        } else if (position == CENTER) {
            params.rightToRight = QbankResources.IdRes2.qbank_fl_guid
            params.topToTop = QbankResources.IdRes2.qbank_fl_guid
            params.leftToLeft = QbankResources.IdRes2.qbank_fl_guid
            params.setMargins(0, location[1] - SizeUtils.dp2px(37f), 0, 0)
            centerImg.visibility = View.VISIBLE
            centerImg.layoutParams = params
        }
    }

    /**
     * The codes are private, so callers get them through these getters and pass the same value to
     * both setImageByPosition and showAtView.
     */
    companion object {
        private val RATE_RIGHT = 0
        private val RATE_CENTER = 1
        private val RIGHT = 2
        private val CENTER = 3

        fun getRateRight(): Int {
            return RATE_RIGHT
        }

        fun getRateCenter(): Int {
            return RATE_CENTER
        }

        fun getRight(): Int {
            return RIGHT
        }

        fun getCenter(): Int {
            return CENTER
        }
    }
}
