/*
 * Fragment counterpart of the base activity: onCreateView inflates the shared base layout, and
 * onViewCreated fills its outer layer with getLayoutId() and then runs initData before initView.
 * The host activity is captured at attach time and exposed lazily as mContext, and EventBus
 * registration spans onAttach to onDetach. Substitute-state helpers act on the outer layer only
 * where a view exists. A view cache is emptied in onDestroyView.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evdanix.duiba.duiabang_core.AppResources
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

abstract class BaseFragment : RxFragment(), ClickListener {
    /**
     * Computed from hostActivity on first access and then kept; reading it before attach throws.
     */
    val mContext: Activity by lazy { this.hostActivity!! }
    var hostActivity: Activity? = null
        private set
    var rootView: View? = null
        private set
    abstract fun getLayoutId(): Int

    /** The host activity; throws when the fragment is not attached. */
    val nonNullActivity: Activity
        get() = requireActivity()

    fun getNonNullContext(): Context = requireContext()

    private var requestCalls: List<Call<*>?>? = null
    private var progressDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment", "onCreate " + javaClass.simpleName + " " + tag)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(AppResources.LayoutRes.duiabang_activity_base, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        val baseOuterLayer: BaseOuterLayer? = this.view?.findViewById(AppResources.IdRes2.baseOutLayer)
        // mContext is available here because attach precedes view creation.
        baseOuterLayer?.inflateContent(mContext, getLayoutId());
        initData()
        initView()
    }

    abstract fun initView()

    abstract fun initData()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity = activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostActivity = activity
    }

    override fun onPause() {
        Log.d("BaseFragment", "onPause " + javaClass.simpleName + " " + tag)
        super.onPause()
    }

    override fun onResume() {
        Log.d("BaseFragment", "onResume " + javaClass.simpleName + " " + tag)
        super.onResume()
    }

    override fun onDestroy() {
        Log.d("BaseFragment", "onDestroy " + javaClass.simpleName + " " + tag)
        super.onDestroy()
        cancelRequests()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Cancels each non-null call that is not already cancelled; a null or empty list does nothing.
     */
    protected fun cancelRequests() {
        if (requestCalls != null && requestCalls!!.size > 0) {
            for (call in requestCalls!!) {
                if (call != null && !call.isCanceled()) {
                    call.cancel()
                }
            }
        }
    }

    /**
     * 显示空布局
     */
    fun showEmpty(
        symbol: BaseSubstituteEnum,
        block: (BaseSubstituteEnum.() -> Unit)? = null
    ) {
        // Both loading values show the full-page loading substitute and ignore block; other values
        // reach the outer layer only while the fragment has a view.
        when (symbol) {
            BaseSubstituteEnum.loading -> {
                showLoadingPage()
            }
            BaseSubstituteEnum.loadingwithpage -> {
                showLoadingPage()
            }
            else -> {
                val baseOuterLayer: BaseOuterLayer? = view?.findViewById(
                    AppResources.IdRes2.baseOutLayer
                )
                baseOuterLayer?.let {
                    it.showSubstitute(symbol, block)
                }
            }
        }

    }

    val safeContext: Context?
        get() = mContext

    fun hideEmptyState() {
        val baseOuterLayer: BaseOuterLayer? = view?.findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer?.let {
            it.hideSubstitute()
        }
        hideProgressDialog()
    }


    /**
     * In androidx, super.onAttach(context) also invokes the Activity overload when the host is an
     * activity, so hostActivity is set before registering. The guard avoids a second registration,
     * which EventBus rejects with an exception. "0" is posted once this fragment can receive it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        EventBus.getDefault()
            .post("0")
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault()
            .unregister(this)
    }

    /**
     * Like the activity's handler, this empty sticky String subscriber gives the class a method
     * EventBus can register.
     */
    @Subscribe(
        priority = 0,
        sticky = true,
        threadMode = ThreadMode.POSTING
    )
    fun onEvent(event: String) {
    }

    fun showLoadingPage() {
        // requireView throws without a view, unlike the null-tolerant lookups in showEmpty and
        // hideEmptyState.
        requireView().findViewById<BaseOuterLayer>(AppResources.IdRes2.baseOutLayer).showSubstitute(BaseSubstituteEnum.loadingwithpage, null)
    }

    /**
     * Dismisses progressDialog if it is showing, printing any dismiss error, then clears the
     * substitute when a view exists.
     */
    fun hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing()) {
                try {
                    progressDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val baseOuterLayer: BaseOuterLayer? = view?.findViewById(AppResources.IdRes2.baseOutLayer)
        baseOuterLayer?.hideSubstitute()
    }


    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Without a view it returns null and caches nothing; otherwise a miss is looked up in the
     * current view, and stored nulls are retried on the next call.
     */
    open fun getViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = view ?: return null
            v = v.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from the destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }
}
