/*
 * Shows the footer of a paged list in one of four states. It inflates a base layout into itself,
 * then lazily inflates a separate ViewStub pane for loading, end of list or network error the
 * first time each state is entered. setState hides the other panes and shows or hides the current
 * one according to showView. It also remembers the state, so repeat calls are ignored, and caches
 * each inflated pane so each stub is inflated at most once per footer.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbank.R

/**
 * 错题记录 和 刷题记录  加载更多的footer
 */
class QbankWrongLoadingFooter : RelativeLayout {
    /**
     * Each pane field stays null until its state is first entered, so the ?. calls in other
     * branches simply skip panes that were never inflated.
     */
    private var loadingView: View? = null
    private var networkErrorView: View? = null
    private var endView: View? = null
    private var progressBar: ProgressBar? = null
    private var loadingText: TextView? = null

    /**
     * Starts as Normal, so no pane is inflated until some other state is set.
     */
    private var currentState: FooterState = FooterState.Normal

    //底部状态
    enum class FooterState {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * Reads and writes the same state as setState but changes no view visibility, and a later
     * setState to that same value would then return early without updating the views.
     */
    protected var mState: FooterState
        get() = currentState
        set(state) {
            currentState = state
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        View.inflate(context, R.layout.nqbank_wrong_common_list_footer, this)
        setOnClickListener(null)
        // Since currentState already starts as Normal, this call returns at once and leaves the
        // freshly inflated views untouched.
        setState(FooterState.Normal, true)
    }

    fun getState(): QbankWrongLoadingFooter.FooterState {
        return currentState
    }

    fun setState(status: FooterState) {
        setState(status, true)
    }

    fun setState(status: FooterState, showView: Boolean) {
        // showView is ignored on a repeat: setState(Loading, false) followed by setState(Loading,
        // true) leaves the loading pane hidden.
        if (currentState == status) {
            return
        }
        currentState = status
        when (currentState) {
            QbankWrongLoadingFooter.FooterState.Normal -> {
                this.setOnClickListener(null)
                loadingView?.visibility = View.GONE
                endView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
            }

            QbankWrongLoadingFooter.FooterState.Loading -> {
                this.setOnClickListener(null)
                endView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE

                if (loadingView == null) {
                    // Inflating a ViewStub replaces it in the hierarchy, so this lookup only works
                    // once and the cached loadingView is used afterwards.
                    val rootView = (findViewById<View>(R.id.qbank_wrong_footer_loading_viewstub) as ViewStub).inflate()
                    loadingView = rootView
                    progressBar = rootView.findViewById<View>(R.id.qbank_wrong_footer_loading_progress) as ProgressBar
                    loadingText = rootView.findViewById<View>(R.id.qbank_wrong_footer_loading_text) as TextView
                } else {
                    loadingView?.visibility = View.VISIBLE
                }

                // Overrides the visibility set just above, so showView alone decides whether the
                // pane is seen.
                loadingView?.visibility = if (showView) View.VISIBLE else View.GONE
                progressBar?.visibility = View.VISIBLE
            }

            QbankWrongLoadingFooter.FooterState.TheEnd -> {
                this.setOnClickListener(null)
                loadingView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                if (endView == null) {
                    endView =
                            (findViewById<View>(R.id.qbank_wrong_footer_end_viewstub) as ViewStub).inflate()
                } else {
                    endView?.visibility = View.VISIBLE
                }

                endView?.visibility = if (showView) View.VISIBLE else View.GONE
            }

            // Unlike the other states, this branch leaves any click listener already set on the
            // footer in place.
            QbankWrongLoadingFooter.FooterState.NetWorkError -> {
                loadingView?.visibility = View.GONE
                endView?.visibility = View.GONE
                if (networkErrorView == null) {
                    networkErrorView = (findViewById<View>(R.id.qbank_wrong_footer_network_error_viewstub) as ViewStub).inflate()
                } else {
                    networkErrorView?.visibility = View.VISIBLE
                }

                networkErrorView?.visibility = if (showView) View.VISIBLE else View.GONE
            }
        }
    }
}
