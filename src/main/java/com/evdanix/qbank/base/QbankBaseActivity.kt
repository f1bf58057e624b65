/*
 * onCreate calls a long, fixed list of empty hooks, so a subclass overrides only the ones it needs
 * and each runs at a set point: before the layout exists, right after setContentView, or after the
 * views are set up. A view-model from createViewModel or initViewModel is observed for page state,
 * toasts and finishing. Page states are drawn by showPageState on one cover view that is made on
 * first need and then reused; showLoading, hideLoading and onNetError drive the same cover without
 * a view-model.
 */
package com.evdanix.qbank.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base of the question-bank screens. onCreate: view-model, layout, data, views, listeners, data. The
 * view-model's page state shows as a loading / empty / error cover over the content; tapping an
 * error cover calls refreshData().
 */
abstract class QbankBaseActivity : RxAppCompatActivity() {

    /**
     * Set to this activity at the start of onCreate, before any hook runs.
     */
    lateinit var mContext: Activity
    private var baseViewModel: QbankBaseViewModel? = null
    private var stateCover: FrameLayout? = null

    abstract fun getLayoutId(): Int

    open fun createViewModel(): QbankBaseViewModel? = null
    open fun initViewModel(): QbankBaseViewModel? = null
    open fun parseIntent(intent: Intent?) {}
    /** Called after the view-model is created, with the intent's extras. */
    open fun parseIntent(bundle: Bundle?) {}
    open fun getThemeId(): Int = 0
    open fun initDataBeforeView(savedInstanceState: Bundle?) {}
    open fun initView(view: View?) {}
    open fun initListener() {}
    open fun setListener() {}
    open fun setListeners() {}
    open fun initData(savedInstanceSaved: Bundle?) {}
    open fun initData() {}
    open fun initDataAfterView() {}
    open fun refreshData() {}
    open fun onRelease() {}
    open fun bindListeners() {}
    open fun afterInit() {}
    /** Called with refreshData() when the error cover is tapped. */
    open fun reloadData() {}
    open fun setupViews() {}
    open fun initViewData() {}
    open fun initRecyclerView() {}
    open fun setupRecyclerView() {}
    open fun bindEvents() {}
    open fun firstLoadData(savedInstanceState: Bundle?) {}
    open fun loadData() {}
    /** Called with refreshData() when the error cover is tapped. */
    open fun reload() {}
    /** Called with refreshData() when the error cover is tapped. */
    open fun onReload() {}
    /** Screen hooks some question-bank screens override; the base has nothing to do in them. */
    open fun onLoadComplete() {}
    open fun initCloseIv() {}
    open fun onFirstShow() {}
    open fun reloadOnNetworkRestore() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so the window and views are built with it.
        if (getThemeId() != 0) setTheme(getThemeId())
        super.onCreate(savedInstanceState)
        mContext = this
        parseIntent(intent)
        // createViewModel wins when both return one; with neither, no page state, toast or finish
        // is observed.
        baseViewModel = createViewModel() ?: initViewModel()
        baseViewModel?.let { bindViewModel(it) }
        parseIntent(intent?.extras)
        initDataBeforeView(savedInstanceState)
        // Runs before setContentView, so no view of the layout exists yet.
        firstLoadData(savedInstanceState)
        setContentView(getLayoutId())
        initData(savedInstanceState)
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        // The first child of the content frame is the root of the layout set just above; the state
        // cover is added later, after it.
        initView(content.getChildAt(0))
        setupViews()
        initViewData()
        initListener()
        setListener()
        setListeners()
        bindListeners()
        bindEvents()
        initData()
        initRecyclerView()
        setupRecyclerView()
        loadData()
        initDataAfterView()
        afterInit()
    }

    private fun bindViewModel(viewModel: QbankBaseViewModel) {
        // A null state is taken as STATE_NONE, which hides the cover.
        viewModel.pageStateLiveData.observe(this, Observer { state -> showPageState(state ?: QbankBaseViewModel.STATE_NONE) })
        viewModel.toastLiveData.observe(this, Observer { msg -> showToast(msg) })
        viewModel.finishLiveData.observe(this, Observer { if (it == true) finish() })
    }

    private fun showPageState(state: Int) {
        if (state == QbankBaseViewModel.STATE_CONTENT || state == QbankBaseViewModel.STATE_NONE) {
            stateCover?.visibility = View.GONE
            return
        }
        // The cover is added once, full size, over the content and reused for every later state;
        // being clickable keeps touches from reaching the views beneath.
        val cover = stateCover ?: FrameLayout(this).also {
            it.setBackgroundColor(Color.WHITE)
            it.isClickable = true
            findViewById<ViewGroup>(android.R.id.content)!!.addView(it,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            stateCover = it
        }
        // Each call starts from an empty cover with no retry handler, so a loading state shown
        // after an error cannot be tapped into a reload.
        cover.removeAllViews()
        cover.visibility = View.VISIBLE
        cover.setOnClickListener(null)
        val center = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        if (state == QbankBaseViewModel.STATE_LOADING) {
            cover.addView(ProgressBar(this), center)
            return
        }
        val text = TextView(this)
        text.setTextColor(Color.DKGRAY)
        text.text = when (state) {
            QbankBaseViewModel.STATE_EMPTY -> "暂无数据"
            QbankBaseViewModel.STATE_NET_ERROR -> "网络连接失败，点击重试"
            else -> "加载失败，点击重试"
        }
        cover.addView(text, center)
        // The empty state has no retry; any other error state runs all four reload hooks in this
        // order.
        if (state != QbankBaseViewModel.STATE_EMPTY) {
            cover.setOnClickListener { refreshData(); reloadData(); reload(); onReload() }
        }
    }

    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** Loading hooks of QbankLoadingCallback, for screens that implement it. */
    open fun showLoading() = showPageState(QbankBaseViewModel.STATE_LOADING)

    open fun hideLoading() = showPageState(QbankBaseViewModel.STATE_CONTENT)

    open fun onNetError() = showPageState(QbankBaseViewModel.STATE_NET_ERROR)

    override fun onDestroy() {
        // onRelease runs first, before the base class tears the activity down.
        onRelease()
        super.onDestroy()
    }
}
