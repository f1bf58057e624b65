/*
 * Shows the first-level chapter list and, when a second-level chapter is clicked, loads its papers
 * into the same adapter. createViewModel registers chapterObserver and paperObserver and requests
 * level 1 under parent 0; chapterObserver builds QbankChapterOneAdapter from the result,
 * chapterListener stores the clicked id and requests level 2, and paperObserver hands the first
 * entry's paperList to that adapter. Fragment arguments decide whether the title, the VIP badge
 * and a no-data listener are used. chapterId and oneAdapter are the state shared between these
 * callbacks, and rv and chapterCl must be assigned by initView before chapterObserver receives
 * data.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterOneAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank.listener.ChapterItemListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel

class QbankTestChapterFragment : QbankBaseFragment() {
    private lateinit var rv: RecyclerView
    lateinit var ll_chapter_layout: LinearLayout
    /**
     * 数据是否为空，回调给主页
     */
    var listener: QbankHomeNotDataListener? = null
        /**
         * Only this fragment assigns it, from the "flistener" argument in initView.
         */
        private set
    /**
     * 是否是vip
     */
    var isVip: Boolean = false
        private set
    lateinit var qbank_gv_vip: ImageView
    private var showTitle: Boolean = true
    /**
     * 父容器，包含recyclerview、loading、empty等
     */
    lateinit var chapterCl: ConstraintLayout
    /**
     * 一级目录列表适配器
     */
    lateinit var oneAdapter: QbankChapterOneAdapter
    lateinit var qbankTestChapterViewModel: QbankTestChapterViewModel
    /**
     * Stays 0 until a second-level chapter is clicked; onResume requests level 2 with whatever
     * value it holds.
     */
    var chapterId: Long = 0

    /**
     * 是否显示标题
     */
    val isShowTitle: Boolean
        get() = showTitle

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_chapter
    }
    /**
     * Returns a new fragment holding bundle as its arguments; the instance it is called on is left
     * unchanged.
     */
    fun newInstance(bundle: Bundle): QbankTestChapterFragment {
        val fragment = QbankTestChapterFragment()
        fragment.arguments = bundle
        return fragment
    }
    override fun createViewModel(): QbankBaseViewModel {
        // Both observers use this fragment as lifecycle owner, so they are removed when the
        // fragment is destroyed.
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
        qbankTestChapterViewModel.chapterLiveData.observe(this, chapterObserver)
        qbankTestChapterViewModel.examChapterLiveData.observe(this, paperObserver)
        // Level 1 under parent 0 requests the top-level chapters.
        qbankTestChapterViewModel.loadChapters(QbankConfig.userId, 0, 1)
        return qbankTestChapterViewModel
    }

    override fun refreshData() {
        super.refreshData()
        // Pull-to-refresh style reload of the top level only; the second-level papers are reloaded
        // by onResume.
        qbankTestChapterViewModel.loadChapters(QbankConfig.userId, 0, 1)
    }

    override fun onResume() {
        super.onResume()
        // Before any click chapterId is 0, so this requests level 2 under parent 0.
        qbankTestChapterViewModel.loadChapters(QbankConfig.userId, chapterId, 2)
    }

    override fun initView(view: View?) {
        ll_chapter_layout = view!!.findViewById(R.id.ll_chapter_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)

        // A missing or wrongly typed "flistener" leaves listener null, and isVip is still read
        // from the arguments.
        try {
            if (arguments != null) {
                listener = arguments?.getParcelable<QbankHomeNotDataListener>("flistener") as? QbankHomeNotDataListener
                // The !! cannot fail here, since this line runs only after arguments was checked
                // non-null and getBoolean has a default.
                isVip = (arguments?.getBoolean("model_vip_state", false))!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Defaults to true both when the key is absent and when arguments is null.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_chapter_layout.visibility = View.VISIBLE
        } else {
            ll_chapter_layout.visibility = View.GONE
        }
        if (isVip) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_chapter_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        chapterCl = view.findViewById(R.id.qbank_fragment_list_chapter_cl)
        helper.setSpacing(150f)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun bindEvents() {

    }

    override fun setupViews() {}


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 一级目录数据改变监听
     */
    private val chapterObserver = Observer<ArrayList<TestChapterEntity>?> {
        // Three cases: an empty list, a non-empty list, and null.
        if (it != null) {
            if (it.size == 0) {
                listener?.onNotData()
                // The empty view is shown only when the title is hidden; in both cases the
                // listener is told there is no data and the list container is hidden.
                if (!isShowTitle) qbankTestChapterViewModel.showEmptyView()
                chapterCl.visibility = View.GONE
            } else {
                qbankTestChapterViewModel.showContent()
                chapterCl.visibility = View.VISIBLE
                // A new adapter is built for every non-empty emission, carrying the current isVip
                // value and chapterListener.
                oneAdapter = QbankChapterOneAdapter(it, chapterListener, isVip, fragmentManager)
                rv.adapter = oneAdapter
            }
        } else {
            listener?.onNotData()
            // Null is treated as a network failure, again shown only when the title is hidden.
            if (!isShowTitle) qbankTestChapterViewModel.showNetError()
            chapterCl.visibility = View.GONE
        }
    }

    /**
     * 二级目录点击监听
     */
    val chapterListener: ChapterItemListener = object : ChapterItemListener {
        override fun onChapterClick(id: Long, parentId: Int) {
            // Stored so that onResume reloads the same chapter's papers after returning to this
            // screen.
            chapterId = id
            qbankTestChapterViewModel.loadChapters(QbankConfig.userId, id, 2)
        }
    }

    /**
     * 二级目录数据改变监听
     */
    private val paperObserver = Observer<ArrayList<TestChapterEntity>?> {
        try {
            // A null or empty list, or oneAdapter not yet built, throws here; the catch logs it
            // and the adapter keeps its previous second-level data.
            oneAdapter.setTwoData(it!![0].paperList)
            oneAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
