/*
 * Base for screens whose own layout is inflated into a shared outer layer, which can overlay
 * loading and other substitute states on the content. onCreate sets the base layout, fills that
 * layer with getLayoutId(), styles the status bar, registers with EventBus, then calls initData
 * before initView. Loading shows either as a full-page substitute or as a lazily built dialog, and
 * the hide methods clear both. Lifecycle callbacks also record page analytics and logs.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.slidingpanelayout.widget.SlidingPaneLayout

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.duiabang_core.AppResources
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity: RxAppCompatActivity(), SlidingPaneLayout.PanelSlideListener, ClickListener {
    protected var immersionBar: ImmersionBar? = null
        private set
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Simple name of the runtime subclass, set in the init block at construction, so it is ready
     * as the log tag in every callback.
     */
    val className: String?
    private var loadingDialog: Dialog? = null
    private var progressDialog: LoadingDialog? = null

    abstract fun getLayoutId(): Int
    abstract fun initData()
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(className, "onCreate")
        super.onCreate(savedInstanceState)
        // The base layout must come first because the outer layer is found in it; subclass views
        // are inflated before initData and initView run.
        setContentView(AppResources.LayoutRes.duiabang_activity_base)
        val baseOuterLayer: BaseOuterLayer? = findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer?.inflateContent(this, getLayoutId());
        // Above API level 20 the bar is set up, but for models whose name contains either listed
        // string it also needs API level 23 or higher; otherwise immersionBar stays null.
        if (Build.VERSION.SDK_INT > 20) {
            val model = Build.MODEL
            android.util.Log.e("xinhao", model.toString())
            if (model.contains("vivo") || model.contains("OPPO")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    initImmersionBar()
                }
            } else {
                initImmersionBar()
            }
        }
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        // Posted after registering, so this activity's own basegetEvent receives it on the posting
        // thread.
        EventBus.getDefault()
            .post("0")
        initData()
        initView()
    }

    override fun onStart() {
        super.onStart()
        Log.e(className, "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        Log.e(className, "onRestart")
    }

    val appContext: Context
        get() = applicationContext

    /**
     * The default -1, or any other negative value, selects bang_color4; any value from 0 upward is
     * used as given.
     */
    open fun initImmersionBar(barcolor: Int = -1) {
        immersionBar = ImmersionBar.with(this)
        immersionBar
            ?.fitsSystemWindows(true)
            ?.statusBarDarkFont(true, 0.2f)
            ?.statusBarColor(if (barcolor > -1) barcolor else AppResources.ColorRes2.bang_color4)
            ?.keyboardEnable(false)
            ?.navigationBarEnable(false)
            ?.init()
    }

    override fun onPause() {
        super.onPause()
        Log.e(className, "onPause")
        // Start and end use the same getLocalClassName string, so each pause closes the page its
        // matching resume opened.
        MobclickAgent.onPageEnd(
            getLocalClassName().toString() + ""
        )
        MobclickAgent.onPause(applicationContext)
        XlogApi.e("PagePathPause",getLocalClassName())
    }

    override fun onResume() {
        super.onResume()
        Log.e(className, "onResume")
        MobclickAgent.onPageStart(
            getLocalClassName().toString() + ""
        )
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume",getLocalClassName())
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(className, "onDestroy")
        immersionBar = null
        // The dialog is dismissed before the reference is dropped; a failing dismiss is only
        // printed.
        if (loadingDialog?.isShowing == true) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadingDialog = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * 显示空布局
     */
    fun showEmpty(
        symbol: BaseSubstituteEnum,
        block: (BaseSubstituteEnum.() -> Unit)? = null
    ) {
        // loading becomes the full-page loadingwithpage substitute and ignores block; every other
        // value goes to the outer layer with block.
        when (symbol) {
            BaseSubstituteEnum.loading -> {
                showLoadingPage()
            }
            else -> {
                val baseOuterLayer: BaseOuterLayer = findViewById(AppResources.IdRes2.baseOutLayer)
                baseOuterLayer.showSubstitute(symbol, block)
            }
        }

    }

    fun hideAllStates() {
        val baseOuterLayer: BaseOuterLayer = findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer.hideSubstitute()

        hideProgressDialog()

    }

    /**
     * The dialog is built on the first call and reused after that. Touching outside does not close
     * it, but back can, since it stays cancelable.
     */
    fun showProgressDialog(text: String? = null) {
        if (loadingDialog == null) {
            val keyListener =
                DialogInterface.OnKeyListener { _, keyCode, event ->
                    if (KeyEvent.KEYCODE_SEARCH == keyCode && event.repeatCount == 0) {
                        true
                    } else false
                }
            loadingDialog =
                Dialog(this, AppResources.StyleRes2.KjbLibActionSheetDialogStyle)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnKeyListener(keyListener)
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setContentView(AppResources.LayoutRes.duiabang_dialog_loading_process)
        }
        try {
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideEmptyState() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                try {
                    loadingDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        }
        val baseOuterLayer: BaseOuterLayer = findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer.hideSubstitute()
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {}
    /**
     * Opening the pane closes this activity, with both transition resources 0, so no animation
     * plays.
     */
    override fun onPanelOpened(panel: View) {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onPanelClosed(panel: View) {}
    open fun shouldHideKeyboard(): Boolean {
        return true
    }

    /**
     * On ACTION_DOWN, when shouldHideKeyboard allows it, a tap outside the focused EditText hides
     * the keyboard; the event still goes to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (shouldHideKeyboard()) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isTouchOutside(v, ev)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns false unless an EditText has focus. Bounds are strict: for a field at (100, 200)
     * sized 300x50, a tap at (250, 220) is inside, but x exactly 100 is outside.
     */
    private fun isTouchOutside(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    fun showLoadingPage() {
        val baseOuterLayer: BaseOuterLayer = findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer.showSubstitute(BaseSubstituteEnum.loadingwithpage, null)

    }

    /**
     * Dismisses loadingDialog, the dialog from showProgressDialog, as hideEmptyState also does.
     */
    fun hideProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                try {
                    loadingDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val baseOuterLayer: BaseOuterLayer = findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer.hideSubstitute()

    }

    /**
     * A miss calls findViewById and stores the result; a stored null counts as a miss, so that
     * lookup repeats. The cache is never cleared.
     */
    open fun getViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * sticky = true also delivers the latest sticky String event on registration. The empty body
     * still gives the class a subscriber method, which EventBus requires for register to succeed.
     */
    @Subscribe(
        priority = 0,
        sticky = true,
        threadMode = ThreadMode.POSTING
    )
    fun basegetEvent(event: String) {
    }

    init {
        className = javaClass.simpleName
    }
}
