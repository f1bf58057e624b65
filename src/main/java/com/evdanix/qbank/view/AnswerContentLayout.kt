/*
 * Splits its height evenly between its first two children, then adds a drag handle and a one-pixel
 * divider just above the second child. Setup waits until SizeUtils reports a measured height,
 * because every height here is derived from it. Dragging the handle reports a proposed top height.
 * The first child takes that height and the second gets the rest, so the two always add up to the
 * measured height.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils

import com.evdanix.qbank.R

class AnswerContentLayout : RelativeLayout {
    lateinit var iv: MoveImageView
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var lineView: View
    /**
     * Measured height, captured in initLayout; it stays -1 until then.
     */
    var layoutHeight = -1

    constructor(context: Context):super(context){
        observeMeasuredHeight(context)
    }
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        observeMeasuredHeight(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        observeMeasuredHeight(context)
    }

    //监听布局高度用于拖拽
    private fun observeMeasuredHeight(context: Context) {
        SizeUtils.forceGetViewSize(this, object: SizeUtils.OnGetSizeListener {
            override fun onGetSize(view: View) {
                initLayout(view.getMeasuredHeight())
            }
        })
    }
    private fun applyTopHeight(topH:Int) {
        var layoutParams = viewTop.getLayoutParams()
        layoutParams.height = topH
        viewTop.layoutParams = layoutParams
    }

    private fun applyBottomHeight(buttomH:Int){
        Log.e("changeButtomHeight",buttomH.toString()+"")
        var layoutParams = viewBottom.getLayoutParams()
        layoutParams.height = buttomH
        viewBottom.layoutParams = layoutParams
    }
    /**
     * Needs at least two children, and the second must have an id, because both the handle and the
     * divider are placed ABOVE it. Example: mH 1000 gives each child 500; a drag reporting 600
     * then gives top 600 and bottom 400.
     */
    private fun initLayout(mH: Int) {
        iv = MoveImageView(context, mH)
        // Runs only on later drags, after layoutHeight below has been set.
        iv.setHeightChangeListener {
            applyTopHeight(it)
            applyBottomHeight(layoutHeight - it)
        }
        viewTop = getChildAt(0)
        viewBottom = getChildAt(1)
        layoutHeight = mH
        val topParams = viewTop.getLayoutParams() as LayoutParams
        topParams.height = layoutHeight / 2
        viewTop.setLayoutParams(topParams)
        val bottomParams = viewBottom.getLayoutParams()
        bottomParams.height = layoutHeight / 2
        viewBottom.setLayoutParams(bottomParams)

        // 在底部视图上方居中放置拖动条
        var lp = LayoutParams(SizeUtils.dp2px(82f), SizeUtils.dp2px(27f))
        lp.addRule(RelativeLayout.ABOVE, viewBottom.getId())
        lp.addRule(CENTER_HORIZONTAL)
        iv.setBackgroundResource(R.drawable.nqbank_tuku_chouti_daynight)
        addView(iv, lp)
        //添加分线
        lineView = View(getContext())
        var lineParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        lineParams.addRule(RelativeLayout.ABOVE, viewBottom.getId())
        lineView.setBackgroundColor(getContext().resources.getColor(R.color.nqbank_daynight_group32))
        addView(lineView, lineParams)
    }
}
