/*
 * onCreateView wraps the inflated layout in a FrameLayout so a state cover can be stacked over it,
 * and returns that frame as the fragment's view while rootView keeps the layout itself.
 * onViewCreated then runs the hooks in a fixed order, all empty here, with the view-model's page
 * state and toasts observed for as long as the view lives. showPageState draws loading, empty and
 * error on one cover inside the frame.
 */
package com.evdanix.qbank.base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Base of the question-bank fragments: the layout is inflated into a frame that also holds the
 * loading / empty / error cover of the view-model's page state (tapping an error cover calls
 * refreshData()). onViewCreated: view-model, views, listeners, data.
 */
abstract class QbankBaseFragment : RxFragment() {

    var rootView: View? = null
    private var baseViewModel: QbankBaseViewModel? = null
    private var frame: FrameLayout? = null
    private var stateCover: FrameLayout? = null

    abstract fun getLayoutId(): Int

    open fun createViewModel(): QbankBaseViewModel? = null
    open fun initViewModel(): QbankBaseViewModel? = null
    open fun parseIntent(arguments: Bundle?) {}
    open fun onPreInit(savedInstanceState: Bundle?) {}
    open fun beforeInitView(view: View?) {}
    open fun initView(view: View?) {}
    open fun setupViews() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun setListeners() {}
    open fun bindListeners() {}
    open fun bindEvents() {}
    open fun initEvents() {}
    open fun initObserver() {}
    open fun initPresenter() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun loadData() {}
    open fun refreshData() {}
    /** Called once the page is set up (the wrong/favourite lists load their first page here). */
    open fun onLazyLoad() {}

    /**
     * Returns the same fragment so arguments can be set while creating it in one expression.
     */
    fun withArgs(args: Bundle?): QbankBaseFragment {
        arguments = args
        return this
    }

    fun withArguments(args: Bundle?): QbankBaseFragment = withArgs(args)

    /** The list fragments' spacing (setSpacing(dp) gives the value in pixels, as the special list's DensityUtils.dp2px does). */
    val helper = SpacingHelper()

    class SpacingHelper {
        // Converts density-independent pixels to pixels for the current screen, e.g. 8 on a screen
        // of density 2 gives 16.
        fun setSpacing(dp: Float): Int = com.blankj.utilcode.util.SizeUtils.dp2px(dp)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = inflater.inflate(getLayoutId(), container, false)
        rootView = content
        // A new view gets a new frame, so any cover from an earlier view is dropped and made again
        // on need.
        stateCover = null
        frame = FrameLayout(inflater.context).also {
            it.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onPreInit runs before the arguments are read and before the view-model exists.
        onPreInit(savedInstanceState)
        parseIntent(arguments)
        baseViewModel = createViewModel() ?: initViewModel()
        baseViewModel?.let { vm ->
            vm.pageStateLiveData.observe(viewLifecycleOwner, Observer { showPageState(it ?: QbankBaseViewModel.STATE_NONE) })
            vm.toastLiveData.observe(viewLifecycleOwner, Observer { showToast(it) })
        }
        beforeInitView(rootView)
        // Hooks get rootView, the layout's root, not the frame around it.
        initView(rootView)
        setupViews()
        initObserver()
        initPresenter()
        initListener()
        initListeners()
        setListeners()
        bindListeners()
        bindEvents()
        initEvents()
        initData(savedInstanceState)
        initData()
        loadData()
        // Runs last, after the data hooks, so the views and listeners are ready when it starts
        // loading.
        onLazyLoad()
    }

    private fun showPageState(state: Int) {
        // Returns without drawing when no view has been created yet.
        val parent = frame ?: return
        if (state == QbankBaseViewModel.STATE_CONTENT || state == QbankBaseViewModel.STATE_NONE) {
            stateCover?.visibility = View.GONE
            return
        }
        // Made once per view and stacked on top of the content; clickable so taps do not fall
        // through to it.
        val cover = stateCover ?: FrameLayout(parent.context).also {
            it.setBackgroundColor(Color.WHITE)
            it.isClickable = true
            parent.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            stateCover = it
        }
        cover.removeAllViews()
        cover.visibility = View.VISIBLE
        cover.setOnClickListener(null)
        val center = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        if (state == QbankBaseViewModel.STATE_LOADING) {
            cover.addView(ProgressBar(parent.context), center)
            return
        }
        val text = TextView(parent.context)
        text.setTextColor(Color.DKGRAY)
        text.text = when (state) {
            QbankBaseViewModel.STATE_EMPTY -> "暂无数据"
            QbankBaseViewModel.STATE_NET_ERROR -> "网络连接失败，点击重试"
            else -> "加载失败，点击重试"
        }
        cover.addView(text, center)
        if (state != QbankBaseViewModel.STATE_EMPTY) {
            // Only refreshData is called on retry; the empty state gets no handler.
            cover.setOnClickListener { refreshData() }
        }
    }

    fun showToast(msg: String?) {
        // Returns when the fragment has no context, as when it is not attached.
        val ctx = context ?: return
        if (!msg.isNullOrEmpty()) Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
