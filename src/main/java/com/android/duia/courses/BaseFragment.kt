/*
 * Gives course screens a common fragment base that ties RxJava subscriptions, an overlay
 * empty-state hint, a view lookup cache and the hidden/shown flag to the fragment lifecycle.
 * Subclasses register subscriptions through addDisposable, and onDestroy disposes them together.
 * The empty hint must be inflated with addEmptyHintView after the view exists. Until then its view
 * fields are null, and setEmptyHint and hideEmptyHint change nothing on screen. The hidden flag
 * written in onSaveInstanceState is read back in onViewCreated, and the cache filled by
 * findCachedView is emptied in onDestroyView.
 */
package com.android.duia.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.scwang.smartrefresh.layout.api.RefreshHeader
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 所有fragment的基类
 */
abstract class BaseFragment : Fragment() {

    companion object{
        /**
         * Bundle key under which onSaveInstanceState stores isHidden and onViewCreated reads it
         * back.
         */
        private const val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }
    /**
     * 需要添加到emptyView上层，初始化为null
     */
    private var emptyHintLayout: ConstraintLayout? = null
    private var emptyHintImage: ImageView? = null
    private var emptyHintText: TextView? = null
    private var emptyHintActionImage: ImageView? = null
    /**
     * Set to true in onViewCreated and never reset in this class.
     */
    private var viewCreated = false
    /**
     * View的缓存保存在HashMap中
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     *  Disposable的容器，当fragment退出时，将所有的Disposable从容器移除
     */
    private val disposables = CompositeDisposable()


    /**
     * Observer的SubScription即返回的Disposable类型，来替代Subscription
     */
    protected fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The container is disposed even when empty; once disposed, any Disposable added later is
        // disposed at once instead of being kept.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }

    }

    /**
     * 恢复重建前fragment的显示/隐藏状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Runs only when the fragment is recreated from saved state. A missing key reads as false,
        // so the fragment is shown. If fragmentManager is null, every transaction call is skipped.
        savedInstanceState?.let {
            val isHidden = it.getBoolean(STATE_SAVE_IS_HIDDEN)
            val transaction: FragmentTransaction? = fragmentManager?.beginTransaction()
            if (isHidden) {
                transaction?.hide(this)
            } else {
                transaction?.show(this)
            }
            transaction?.commit()
        }
    }

    /**
     * 引入@IdRes viewId,代表显示在哪个界面的上方
     */
    protected fun addEmptyHintView(@IdRes viewId: Int): ConstraintLayout? {
        // The lookup starts from the fragment's root, so viewId must name a ViewGroup in this
        // fragment's layout. For any other id, or before the view exists, nothing is inflated and
        // the current emptyHintLayout, possibly null, is returned. Exceptions are printed, and the
        // method still returns through finally.
        try {
            val viewGroupContent = view?.findViewById<View>(viewId)
            if (viewGroupContent is ViewGroup) {
                val inflater = LayoutInflater.from(viewGroupContent.context)
                // Inflated with attachToRoot false so it gets layout params from the parent. It is
                // then added as the last child, so it draws over the parent's earlier children.
                val hintView = inflater.inflate(CourseResources.Layout.ssx_course_layout_empty_hint, viewGroupContent, false)
                viewGroupContent.addView(hintView)
                // 从fragment的根布局中查找提示控件
                emptyHintLayout = view?.findViewById(CourseResources.Id.ssx_course_cl_empty_hint)
                emptyHintImage = view?.findViewById(CourseResources.Id.ssx_course_iv_empty)
                emptyHintText = view?.findViewById(CourseResources.Id.ssx_course_tv_empty_hint)
                emptyHintActionImage = view?.findViewById(CourseResources.Id.ssx_course_iv_empty_action)
                // Starts hidden; setEmptyHint makes it visible.
                emptyHintLayout?.visibility = View.GONE
            }
        }catch (e:Exception){
            e.printStackTrace()
        } finally {
            return emptyHintLayout
        }
    }

    /**
     * 有的时候fragment在用户界面不可见时，虽然会暂停线程和其他操作，
     * 但是fragment已被回收，为了避免出现问题
     * 可以把fragment的隐藏状态保存下来，下次展示
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }

    /**
     * A null listener hides the action image; otherwise the image is shown and wired to the
     * listener. The whole hint is made visible at the end. Before addEmptyHintView has found the
     * views, only getString runs and nothing on screen changes.
     */
    open fun setEmptyHint(@DrawableRes imageRes: Int, @StringRes textRes: Int, @DrawableRes actionImageRes: Int, listener: View.OnClickListener?) {
        emptyHintImage?.setImageResource(imageRes)
        emptyHintText?.text = getString(textRes)
        emptyHintActionImage?.setImageResource(actionImageRes)
        if (listener == null) {
            emptyHintActionImage?.visibility = View.GONE
        } else {
            emptyHintActionImage?.visibility = View.VISIBLE
            emptyHintActionImage?.setOnClickListener(listener)
        }
        emptyHintLayout?.visibility = View.VISIBLE
    }

    protected fun hideEmptyHint() {
        emptyHintLayout?.visibility = View.GONE
    }

    /**
     * 将刷新重置布局给子类
     */
    var refreshLayout: RefreshHeader? = null

    /**
     * 获取当前页面的名称
     */
    abstract val pageName: String


    /**
     * Checks the cache first and falls back to findViewById on the fragment root, storing whatever
     * it finds. A null result is stored too, but null counts as a miss, so the search is repeated
     * on the next call. Returns null without caching while the fragment has no view.
     */
    open fun findCachedView(viewId:Int): View? {
       if(viewCache==null){
           viewCache = hashMapOf()
       }
        var v = viewCache?.get(viewId)
        if (v==null){
            val root=view?:return null
            v = root.findViewById(viewId)
            viewCache?.put(viewId,v)
        }
        return v
    }
    /**
     * 加载各种数据
     */
    abstract fun initData()

    open fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is emptied and a recreated view
     * is looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
