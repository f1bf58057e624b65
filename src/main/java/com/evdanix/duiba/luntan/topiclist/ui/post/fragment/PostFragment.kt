/*
 * Shows a user's forum posts in a pull-to-load list, asking PostPresenter for pages and getting
 * them back through the PostView callbacks. initView reads the uid and own-page flag and requests
 * a first page. onDataLoaded then routes each result by its type code to first display,
 * replacement or appending. Load-more pages are keyed by cursorId, the last listed post's id, and
 * placeholders appear only while nothing is listed.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter
import com.evdanix.duiba.luntan.topiclist.ui.post.presenter.PostPresenter
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostView
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_post.*

class PostFragment : BaseFragment(), MyPostAdapter.RemoveClickListener, PostView {
    // Created by showRefreshData on the first non-empty page; until then null, which the error
    // handlers treat as an empty list.
    private var adapter: MyPostAdapter? = null
    private var userId: Long = 0
    // Only together with userId matching the signed-in user does this let rows get the remove
    // listener.
    private var isSelfPage = true
    private var tag = PostFragment::class.java.canonicalName
    private var disposables:CompositeDisposable = CompositeDisposable()
    // Built on first use with the host activity and this fragment as its view.
    val postPresenter: PostPresenter by lazy { PostPresenter(nonNullActivity, this) }

    companion object {
        var personCenterKey = "persionCenterEntered"
            private set
        val initialId = 0L
        private var pageSize = 20
        private val appType = AppTypeHelper.APP_TYPE
        private val TAG = javaClass.simpleName
        /**
         * The type codes 0, 1 and 2 tag each request and come back in onDataLoaded to choose show,
         * replace or append.
         */
        val refreshType = 0
        private var replaceType = 1
        var loadMoreType = 2
            private set
        // set once posts have been shown, so an empty load-more page keeps the list
        private var hasLoadedData = false
    }

    override fun finishRefresh() {
        fragment_mine_post_refresh_layout?.finishRefresh(0)
    }

    override fun finishLoadMore() {
        fragment_mine_post_refresh_layout?.autoRefresh(0)
    }

    override fun getContext2(): Context {
        return nonNullActivity
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    // Shows the no-network placeholder only when nothing is listed; its retry reruns initView,
    // which rereads the arguments and requests a first page.
    override fun showError(throwable: Throwable) {
        if (adapter == null || (adapter?.itemCount ?: 0) <= 0) {
            showEmpty(BaseSubstituteEnum.noNet ) {
                hideEmptyState()
                initView()
            }
        }
    }


    // Shows the empty-data placeholder, only while nothing is listed; onDeleteSuccess also calls
    // it once the last row is gone.
    override fun showNetworkError(throwable: Throwable) {
        if (adapter == null || (adapter?.itemCount ?: 0) <= 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    // The retry requests with the refresh type, so a new adapter is built from the result.
    override fun showLoadError(throwable: Throwable) {
        if (adapter == null || (adapter?.itemCount ?: 0) <= 0) {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                hideEmptyState()
                requestPage(refreshType)
            }
        }
    }

    override fun showMessage(toastString: String) {
        if (context != null) {
            ToastUtils.showToast(context, toastString)
        }
    }

    override fun showException(throwable: Throwable) {
        showLoadError(throwable)
    }

    // Builds a fresh adapter and sets up the RecyclerView for it; an empty first page only shows
    // the empty placeholder and leaves any earlier adapter in place.
    private fun showRefreshData(list: List<TopicGeneral>) {
        if (list.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        } else {
            hasLoadedData = true
            adapter = MyPostAdapter(activity!!, list)
            fragment_mine_post_rv.adapter = adapter
            fragment_mine_post_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
            fragment_mine_post_rv.itemAnimator = DefaultItemAnimator()
            fragment_mine_post_rv.addItemDecoration(RecyclerViewDividerDecoration(
                    DensityUtil2.dip2px(ApplicationHelper.mAppContext, 0.5f),
                    ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)
            ))
            Log.d(tag, "判断条件$isSelfPage" + "uid" + userId.toInt() + "UserHelper.USERID" + UserHelper.USERID)
            // Rows become removable only on the signed-in user's own page; another uid, or the
            // own-page flag false, keeps them read-only.
            if (isSelfPage && userId.toInt() == UserHelper.USERID.toInt()){
                adapter?.setOnRemoveClickListener(this)
            }
            adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                adapter?.let {
                    // Every listed item must be a TopicPublic here, or the cast throws.
                    val topic = it.data[position] as TopicPublic
                    TopicDetailActivity.start(context!!, topic.id, topic.typeName, topic.topicCoverUrl)
                }
            }
        }
    }

    // An empty result clears the list and resets hasLoadedData, so a later empty load-more shows
    // the placeholder again.
    private fun replaceData(list:List<TopicGeneral>){
        if (list.isEmpty()) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            hasLoadedData = false
            adapter?.clearData()
        } else {
            hasLoadedData = true
            adapter?.replaceData(list)
        }
    }

    // Type 0 shows a first page, 1 replaces the list, 2 appends; any other code is ignored.
    override fun onDataLoaded(type: Int, list: List<TopicGeneral>?) {
        if (list == null){
            // without data only a pending load-more has to be finished
            if (type == refreshType){

            } else if (type == replaceType){

            }else if (type == loadMoreType){
                fragment_mine_post_refresh_layout?.finishLoadMore()
            }
        }else{
            if (type == refreshType){
                showRefreshData(list)
            } else if (type == replaceType){
                replaceData(list)
            }else if (type == loadMoreType){
                appendData(list)
            }
        }
    }

    // The load-more animation is ended whether or not the page had posts; an empty page also
    // toasts that there is no more data.
    private fun appendData(list: List<TopicGeneral>) {
        if (list.isEmpty()) {
            if (!hasLoadedData) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            ToastUtils.showToast(activity, getString(R.string.duia_base_no_more_data))
        } else {
            hideEmptyState()
            adapter?.addData(list)
        }
        fragment_mine_post_refresh_layout?.finishLoadMore()
    }

    // positon is the index given to onRemove and passed through deletePost, so it must still point
    // at the same row when the delete returns.
    override fun onDeleteSuccess(positon: Int) {
        adapter?.removeAt(positon)
        if (adapter == null || adapter?.itemCount == 0){
            showNetworkError(Throwable("adapter itemCount is 0"))
        }
        ToastUtils.showToast(context,"删除成功！")
    }


    // Cursor for the next page: 0 until the load-more listener sets it to the last listed post's
    // id.
    var cursorId:Long = initialId

    override fun getLayoutId(): Int = R.layout.lt_fragment_post

    override fun initView() {
        // With arguments, a missing uid still falls back to the signed-in user; with none, both
        // fields take the own-page defaults.
        arguments?.let {
            userId = it.getLong("uid", UserHelper.USERID.toLong())
            isSelfPage = it.getBoolean(personCenterKey, true)
        }?: let {
            userId = UserHelper.USERID.toLong()
            isSelfPage = true
        }

        fragment_mine_post_refresh_layout.setEnableAutoLoadMore(false)
        fragment_mine_post_refresh_layout.setEnableOverScrollDrag(false)
        fragment_mine_post_refresh_layout.setEnableOverScrollBounce(false)
        requestPage(refreshType)
    }

    // Without a network it ends any load-more and shows the no-network placeholder instead of
    // calling the presenter; otherwise each request carries the current cursorId and page size 20.
    private fun requestPage(type:Int){
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            fragment_mine_post_refresh_layout?.finishLoadMore()
            showError(Throwable("no net"))
            return
        }
        this.postPresenter.loadPosts(type, userId, cursorId , pageSize, appType)
    }

    private fun initRefreshListener() {
        fragment_mine_post_refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: if the last listed post has id 1234, the request passes cursorId 1234;
                // with no adapter yet the cursor keeps its old value.
                adapter?.data?.let {
                    if (it.isEmpty()){
                        cursorId = initialId
                    }else{
                        cursorId = it[it.size - 1].id
                    }
                }
                requestPage(loadMoreType)
            }


        })
    }

    // The presenter answers through onDeleteSuccess with the same position; the host activity must
    // be an RxAppCompatActivity or the cast throws.
    override fun onRemove(topicId: Long, position: Int) {
        postPresenter.deletePost(position, userId, topicId, activity as RxAppCompatActivity)
    }


    override fun click(v: View) {}

    override fun initData() {
        initRefreshListener()
    }

    override fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    // Clearing before super disposes pending presenter work before the views go away.
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
