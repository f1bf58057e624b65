/*
 * Presents a full-screen dialog that steps through a queue of earned awards one at a time, showing
 * the image and day count of the award at the head of the list. Awards added through addAward or
 * addAwards are sorted by limitDays ascending. refreshAwardView redraws the view whenever the list
 * changes, the view is created or the dialog is shown. Each OK tap drops the award on screen; once
 * the list is empty the button is disabled and the content shrinks toward the host activity's
 * anchor view before the dialog dismisses. The pending list is written to the instance state
 * bundle and read back when the dialog is recreated.
 */
package com.evdanix.clockin.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.view.AnchorViewProvider
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

class ClockAwardCompleteDialog : ClockBaseDialog() {
    /**
     * The view that animateDismiss scales, moves and fades; createView assigns it, so it is only
     * usable after the view exists.
     */
    lateinit var content_view: View
    lateinit var awardImageView: SimpleDraweeView
    lateinit var mOkV: View
    /**
     * Kept sorted by limitDays ascending by addAwards, so index 0 is the award with the fewest
     * days.
     */
    private val awardList = ArrayList<BaseAward>()
    /**
     * The award currently displayed, which the next OK tap removes from awardList.
     */
    private var currentAward: BaseAward? = null

    companion object Factory{
        fun newInstance() = ClockAwardCompleteDialog()
    }


    lateinit var mInflateView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated dialog has a bundle; it restores the list that onSaveInstanceState
        // stored under "GIFT_LIST".
        if (savedInstanceState == null) return
        val giftList = savedInstanceState.getParcelableArrayList<BaseAward>("GIFT_LIST")
        awardList.addAll(giftList)
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        setWidthScale(1.0f)
        setHeightScale(1.0f)
        setOutCancel(false)
        setShowBottom(false)
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_award_complete, container, false)
        content_view = mInflateView.findViewById(R.id.content_view)
        awardImageView = mInflateView.findViewById(R.id.clock_award_complete_award_sdv)
        mOkV = mInflateView.findViewById(R.id.clock_award_complete_ok_sdv)
        mOkV.setOnClickListener(View.OnClickListener { onOkClicked() })
        // Draws any awards that were added before the view existed.
        refreshAwardView()
        return mInflateView
    }

    /**
     * Example: with awards of 3 and 7 days, the first tap removes the 3-day award and shows the
     * 7-day one; the second tap empties the list, so refreshAwardView disables the button and
     * starts the dismissal.
     */
    fun onOkClicked() {
        if (awardList.isEmpty()) {
            disableOkButton()
        } else {
            val giftInfo = currentAward
            if (giftInfo != null) {
                awardList.remove(giftInfo)
            }
            refreshAwardView()
        }
    }

    fun addAward(award: BaseAward) {
        addAwards(arrayListOf(award))
    }

    /**
     * Because sorting happens before the refresh, a newly added award with fewer days replaces the
     * one on screen.
     */
    fun addAwards(awards: ArrayList<BaseAward>) {
        awardList.addAll(awards)
        sortAwards()
        refreshAwardView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // If the view is not created yet, the guard in refreshAwardView makes this call return
        // without drawing.
        refreshAwardView()
    }

    fun refreshAwardView() {
        // Awards may arrive before the view has been created
        if (!this::mInflateView.isInitialized) return
        if (awardList.isEmpty() ) {
            disableOkButton()
            return
        }

        // Always the head of the sorted list, which onOkClicked later removes.
        currentAward = awardList[0]
        mInflateView.findViewById<SimpleDraweeView>(R.id.clock_award_complete_award_sdv).setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(currentAward?.giftImg))
        mInflateView.findViewById<TextView>(R.id.clock_award_complete_limit_day_tv).text = Utils.getApp().getString(R.string.clock_award_complete_obtain_day_format, currentAward?.limitDays)
    }

    /**
     * Disabling the button stops further taps while the 250 ms animation plays.
     */
    fun disableOkButton() {
        mOkV.isEnabled = false
        mOkV.isClickable = false
        animateDismiss()
    }

    private fun sortAwards() {
        // Example: awards with limitDays 7, 3 and 30 are ordered 3, 7, 30.
        Collections.sort(awardList) { first, second -> first.limitDays.compareTo(second.limitDays) }
    }

    // Shrinks the content towards the activity's anchor view, or dismisses at once if there is none
    private fun animateDismiss() {
        // Remains true when the activity is not an AnchorViewProvider or has no anchor view, which
        // leads to an immediate dismiss below.
        var dismissImmediately = true
        val callback = activity
        if (callback is AnchorViewProvider) {
            val provider = (callback as AnchorViewProvider).anchorView
            if (provider != null) {
                dismissImmediately = false
                val anchorLoc = IntArray(2)
                provider.getLocationOnScreen(anchorLoc)
                val contentLoc = IntArray(2)
                content_view.getLocationOnScreen(contentLoc)
                val eRadius = content_view.getMeasuredWidth()
                val eHeight = content_view.getMeasuredHeight()
                // Example: an anchor at (500, 1800) with height 100 and content at (100, 400) with
                // height 600 gives a move of (500-100)/2 = 200 on x and 1800-(400+300)+50 = 1150
                // on y.
                val shouldMoveX = (anchorLoc[0] - contentLoc[0]) / 2
                val shouldMoveY =
                    anchorLoc[1] - (contentLoc[1] + eHeight / 2) + provider.getMeasuredHeight() / 2
                // Scale, translation and fade to 0.1 alpha run together over 250 ms.
                val scaleX = ObjectAnimator.ofFloat(content_view, "scaleX", 1.0f, 0f)
                val scaleY = ObjectAnimator.ofFloat(content_view, "scaleY", 1.0f, 0f)
                val translateX = ObjectAnimator.ofFloat(content_view, "translationX", 0f, shouldMoveX.toFloat())
                val translateY = ObjectAnimator.ofFloat(content_view, "translationY", 0f, shouldMoveY.toFloat())
                val alpha = ObjectAnimator.ofFloat(content_view, "alpha", 1.0f, 0.1f)
                val animSet = AnimatorSet()
                animSet.setDuration(250)
                animSet.playTogether(scaleX, scaleY, translateX, translateY, alpha)
                animSet.start()
                animSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // The dialog dismisses only once the animation ends.
                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
        if (dismissImmediately) {
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the remaining, already sorted awards so onCreate can restore them.
        outState.putParcelableArrayList("GIFT_LIST", awardList)
    }
}
