/*
 * Shows the signed-in user's classes in a vertical RecyclerView inside a SmartRefreshLayout, with
 * an empty, network-error or not-logged-in hint in place of the list. onViewCreated wires the
 * adapter, layout manager, overlap decoration and refresh listener, then loads once;
 * pull-to-refresh, initData and every assignment to skuIds run loadClassList again. loadClassList
 * asks AiClassFrameHelper to fetch classes, and on success reads its held list, keeps entries
 * whose skuId is in skuIds and refills the shared classList in place. Every callback path and the
 * logged-out path end the refresh animation.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.adapters.SSXCourseAiClassAdapter
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.user.UserSession
import com.evdanix.library.util.DensityUtil2
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.utils.CommonUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SSXCourseAIClassFragment : BaseFragment(), OnRefreshListener {
    /**
     * Null until onViewCreated builds it, so callbacks that can run earlier go through adapter?.
     */
    private var adapter: SSXCourseAiClassAdapter? = null
    /**
     * The adapter holds this same instance, so loads clear and refill it in place and then call
     * notifyDataSetChanged instead of replacing the adapter.
     */
    private val classList = ArrayList<ClassListBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            CourseResources.Layout.ssx_course_fragment_recycler,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // course_container must sit in a FrameLayout, since its layoutParams are cast to
        // FrameLayout.LayoutParams for HeightSyncRunnable.
        val layout = requireView().findViewById<ConstraintLayout>(
            CourseResources.Id.course_container
        )
        val params = layout?.layoutParams as FrameLayout.LayoutParams
        // 根布局完成测量后，让容器高度与其一致
        view.post(HeightSyncRunnable(params, view, layout))
        // An inherited refreshLayout header, when set, replaces the SmartRefreshLayout's default
        // header.
        if (null != refreshLayout) requireView().findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)!!.setRefreshHeader(
            refreshLayout!!
        )
        adapter = SSXCourseAiClassAdapter(classList)
        val mRecycler = requireView().findViewById<RecyclerView>(CourseResources.Id.ssx_course_recycler)
        mRecycler.adapter = adapter
        val manager = LinearLayoutManager(mRecycler.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRecycler.layoutManager = manager
        // Load-more is off, so only the refresh listener below can trigger a reload from the list
        // itself.
        requireView().findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)!!.setOnRefreshListener(this)
        loadClassList()
        requireView().findViewById<RecyclerView>(CourseResources.Id.ssx_course_recycler)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(
                        outRect,
                        view,
                        parent,
                        state
                    )
                    // The layout position, not the adapter position, is compared with the last
                    // index.
                    val position = parent.getChildLayoutPosition(view)
                    // 如果不是最后一个的 item，减去自身间距
                    if (adapter == null || position != adapter!!.itemCount - 1) {
                        // Every item except the last gets a negative bottom offset of
                        // dp2px(context, 50f), so the next item is pulled up over it; with three
                        // items, positions 0 and 1 overlap their successor and position 2 keeps
                        // its normal bottom edge.
                        outRect.bottom = -DensityUtil2.dp2px(
                            context,
                            50f
                        )
                    }
                }
            })
    }

    /**
     * Called by onRefresh and the skuIds setter; simply reruns loadClassList.
     */
    override fun initData() {
        loadClassList()
    }

    private fun loadClassList() {
        Log.d(
            "initAction",
            "登录状态" + UserSession.isLoggedIn()
        )
        // Without a session no request is made; only the refresh is ended and the login hint
        // shown.
        if (UserSession.isLoggedIn()) {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(o: Any?) {
                    // The view may already be gone when the network answers, hence the safe calls.
                    view?.findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)?.finishRefresh()
                    classList.clear()
                    // Reads the list the helper holds after the fetch; the callback argument o is
                    // ignored.
                    val allClasses = AiClassFrameHelper.getClassList()

                    // A null skuIds becomes an empty set, so nothing matches and the empty hint
                    // appears; with skuIds [3, 5] and classes of skuId 3, 4 and 5, the classes
                    // with 3 and 5 remain.
                    val result = allClasses.filter { it.skuId in (skuIds?.toSet() ?: emptySet()) }
                    // When the companion flag is set every matching class is shown; otherwise only
                    // those with courseType 1.
                    if( isFlag()) {
                        classList.addAll(result)
                    }else{
                        classList.addAll(result.filter { it.courseType==1  })
                    }
                    adapter?.notifyDataSetChanged()
                    if (CommonUtils2.isListNotEmpty(
                            classList
                        )
                    ) {
                        hideEmptyHint()
                    } else {
                        // The hint's button asks a parent CoursesMainFragment to switch to tab 2;
                        // under any other parent, or none, the click does nothing.
                        setEmptyHint(CourseResources.Drawable2.ssx_course_ic_ai_class_empty_data, CourseResources.StringRes.ssx_course_ai_class_empty_data,
                            CourseResources.Drawable2.ssx_course_ic_select_class,
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val parent = parentFragment
                                    if (parent != null){
                                        if (parent is CoursesMainFragment){
                                            parent.selectTab(2)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }

                // Server-reported failure: clears the list and shows the network-error hint whose
                // button retries loadClassList.
                override fun onException(baseModel: BaseModel<*>?) {
                    view?.findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)?.finishRefresh()
                    classList.clear()
                    adapter?.notifyDataSetChanged()
                    setEmptyHint(CourseResources.Drawable2.ssx_course_net_error,
                        CourseResources.StringRes.ssx_course_net_error, CourseResources.Drawable2.ssx_course_click_retry,
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                loadClassList()
                            }
                        }
                    )
                }

                // A thrown failure is handled exactly like onException, with the same retry
                // button.
                override fun onError(throwable: Throwable?) {
                    view?.findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)?.finishRefresh()
                    classList.clear()
                    adapter?.notifyDataSetChanged()
                    setEmptyHint(CourseResources.Drawable2.ssx_course_net_error,
                        CourseResources.StringRes.ssx_course_net_error, CourseResources.Drawable2.ssx_course_click_retry,object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                loadClassList()
                            }
                        }
                    )
                }

            })
        } else {
            view?.findViewById<SmartRefreshLayout>(CourseResources.Id.course_refresh_layout)?.finishRefresh()
            setEmptyHint(CourseResources.Drawable2.ssx_course_not_login,
                CourseResources.StringRes.ssx_course_not_login, CourseResources.Drawable2.ssx_course_click_login, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // process for COURSE_LOGIN_ACTION get it; skipped when the fragment has no
                    // context.
                    val intent = Intent("COURSE_LOGIN_ACTION")
                    context?.let { androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                }
            })
        }
    }

    /**
     * Pull-to-refresh path; the callbacks in loadClassList call finishRefresh to end the
     * animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val pageName: String
        get() = "我的班级"

    companion object {
        /**
         * Shared by all instances rather than per fragment, and read only through isFlag.
         */
        private var flag=false

        fun isFlag(): Boolean {
            return flag
        }
    }

    /**
     * Each assignment, even of an equal list, starts another load, which may happen before the
     * view exists.
     */
    var skuIds: List<Int>? = null
        set(value) {
            field = value
            initData()
        }

}
