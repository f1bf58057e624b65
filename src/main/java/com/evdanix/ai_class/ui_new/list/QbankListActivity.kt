/*
 * Shows a chapter list of either wrong questions or collected items and lets the user pick courses
 * from it for a PDF export. ChapterPresenter does the loading and selection work, and it reports
 * back through the ChapterContract.View2 callbacks (showChapters, showEmpty, showLoadError,
 * setSelectAllState, showCourseInfo, onPdfHomeworkSuccess). The presenter is built from the intent
 * in initDataBeforeView, and initView reads its mMold, so the presenter must already exist at that
 * point. The header export button switches edit mode, and that reloads the list in the matching
 * mode. In edit mode, course taps toggle checks, and the presenter answers through
 * setSelectAllState, which turns confirm-export on or off.
 */
package com.evdanix.ai_class.ui_new.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.ai_class.hepler.QbankNavigator
import com.evdanix.ai_class.ui_new.list.adapter.ClassChapterAdapter
import com.evdanix.ai_class.ui_new.list.presenter.ChapterPresenter
import com.evdanix.ai_class.ui_new.list.view.ChapterContract
import com.evdanix.qbank_transfer.QbankConstants
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.gyf.immersionbar.ImmersionBar
import java.util.HashMap

class QbankListActivity : DActivity(), ChapterContract.View2 {
    private lateinit var qbankListPresenter: ChapterPresenter
    private lateinit var mClassQbankListFinish: ImageView
    private lateinit var mClassQbankListTitle: TextView
    private lateinit var mClassQbankListExport: TextView
    private lateinit var mClassQbankListError: ConstraintLayout
    private lateinit var mClassQbankListErrorInfo: TextView
    private lateinit var mClassQbankListErrorImg: ImageView
    private lateinit var mClassQbankListRecyclerView: RecyclerView
    private lateinit var mClassQbankListShade: View
    private lateinit var mClassQbankListClBottomBtn: ConstraintLayout
    private lateinit var mClassQbankListTvSelectAll: TextView
    private lateinit var mClassQbankListTvConfirmExport: TextView

    /**
     * Null until initDataAfterView runs. Every use goes through ?., so a callback that arrives
     * earlier changes nothing in the list.
     */
    private var adapter: ClassChapterAdapter? = null

    /**
     * Set by showChapters, showEmpty and showLoadError. While it is false, onResume starts no
     * load, so the only request is the one from initDataAfterView until a result has come back.
     */
    private var hasLoaded = false
    /**
     * Flipped by the header export button and cleared by onPdfHomeworkSuccess. It decides whether
     * a course tap toggles a check or opens the course, and showChapters copies it into
     * adapter.editMode.
     */
    private var isEditMode = false
    /**
     * Starts true, so confirm-export does nothing until setSelectAllState reports at least one
     * checked course.
     */
    private var exportDisabled = true

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_qbank_list
    }

    override fun initDataBeforeView() {
        qbankListPresenter = ChapterPresenter(this)
        qbankListPresenter.initFromIntent(intent)
    }

    override fun findView(v: View?, savedInstanceState: Bundle?) {
        mClassQbankListFinish = findViewById(R.id.class_qbank_list_finish)
        mClassQbankListTitle = findViewById(R.id.class_qbank_list_title)
        mClassQbankListExport = findViewById(R.id.class_qbank_list_export)
        mClassQbankListError = findViewById(R.id.class_qbank_list_error)
        mClassQbankListErrorInfo = findViewById(R.id.class_qbank_list_error_info)
        mClassQbankListErrorImg = findViewById(R.id.class_qbank_list_error_img)
        mClassQbankListRecyclerView = findViewById(R.id.class_qbank_list_recyclerview)
        mClassQbankListShade = findViewById(R.id.class_qbank_list_shade)
        mClassQbankListClBottomBtn = findViewById(R.id.class_qbank_list_cl_bottom_btn)
        mClassQbankListTvSelectAll = findViewById(R.id.class_qbank_list_tv_select_all)
        mClassQbankListTvConfirmExport = findViewById(R.id.class_qbank_list_tv_confirm_export)
    }

    override fun initView(v: View?, savedInstanceState: Bundle?) {
        // "CT" is the wrong-question list, anything else the collection list
        if (qbankListPresenter.mMold == "CT") {
            mClassQbankListTitle.text = "我的错题"
            mClassQbankListExport.visibility = View.VISIBLE
        } else {
            mClassQbankListTitle.text = "我的收藏"
            mClassQbankListExport.visibility = View.GONE
        }
    }

    override fun initDataAfterView() {
        mClassQbankListRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ClassChapterAdapter()
        mClassQbankListRecyclerView.adapter = adapter
        // The first load is in browse mode (false), which hides the shade and the bottom export
        // bar.
        qbankListPresenter.loadChapters(false)
    }

    override fun initListener() {
        BindingClickHelper.bindClickDefault(mClassQbankListFinish, this)
        BindingClickHelper.bindClickDefault(mClassQbankListExport, this)
        BindingClickHelper.bindClickDefault(mClassQbankListTvSelectAll, this)
        BindingClickHelper.bindClickDefault(mClassQbankListTvConfirmExport, this)
    }

    override fun onResume() {
        super.onResume()
        // Skipped in edit mode. A reload with false would hide the shade and bottom bar while
        // course taps still toggle checks, because isEditMode would stay true.
        if (hasLoaded && !isEditMode) {
            qbankListPresenter.loadChapters(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.class_qbank_list_finish -> {
                finish()
            }
            R.id.class_qbank_list_export -> {
                // -1 means no row selected and no chapter expanded, so the list reloaded in either
                // mode starts collapsed.
                adapter?.selectedPosition = -1
                adapter?.expandedChapterId = -1
                // Example: the first tap goes from false to true, the label becomes "取消", the list
                // loads with true and the select-all label is reset. A second tap reverses all of
                // this.
                isEditMode = !isEditMode
                if (!isEditMode) {
                    mClassQbankListExport.text = "导出"
                    qbankListPresenter.loadChapters(false)
                } else {
                    mClassQbankListExport.text = "取消"
                    qbankListPresenter.loadChapters(true)
                    mClassQbankListTvSelectAll.text = "选中全部"
                }
            }
            R.id.class_qbank_list_tv_select_all -> {
                // The current label text is the only record of the select-all state here;
                // setSelectAllState also rewrites it after each check change.
                if (mClassQbankListTvSelectAll.text == "选中全部") {
                    mClassQbankListTvSelectAll.text = "取消全选"
                    qbankListPresenter.selectAll(true)
                } else {
                    mClassQbankListTvSelectAll.text = "选中全部"
                    qbankListPresenter.selectAll(false)
                }
                // Redraws every row after the presenter's selectAll call.
                adapter?.notifyDataSetChanged()
            }
            R.id.class_qbank_list_tv_confirm_export -> {
                // Ignored while setSelectAllState reports that no course is checked.
                if (!exportDisabled) {
                    qbankListPresenter.exportPdfHomework()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showLoadError(isFilter: Boolean) {
        // Set on failure too, so a later onResume retries the load.
        hasLoaded = true
        mClassQbankListErrorInfo.text = "网络连接失败"
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_empty)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE

        // When isFilter is false the header export button is hidden too. When it is true its
        // current visibility is left as it is.
        if (!isFilter) {
            mClassQbankListExport.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showEmpty(isFilter: Boolean) {
        hasLoaded = true
        if (qbankListPresenter.mMold == "CT") {
            mClassQbankListErrorInfo.text = "暂无错题"
        } else {
            mClassQbankListErrorInfo.text = "暂无收藏"
        }
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_error)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE

        if (!isFilter) {
            mClassQbankListExport.visibility = View.GONE
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun showChapters(list: List<ClassChapterBeam>, isEdit: Boolean) {
        // The error panel and the list are shown one at a time, the reverse of showEmpty and
        // showLoadError.
        mClassQbankListError.visibility = View.GONE
        mClassQbankListRecyclerView.visibility = View.VISIBLE
        if (isEdit) {
            mClassQbankListShade.visibility = View.VISIBLE
            mClassQbankListClBottomBtn.visibility = View.VISIBLE
        } else {
            mClassQbankListShade.visibility = View.GONE
            mClassQbankListClBottomBtn.visibility = View.GONE
        }
        hasLoaded = true

        // The listener is rebuilt on each showChapters call and captures this call's list, so
        // position indexes the list being shown. Example: tapping row 2 while selectedPosition is
        // 2 sets it to -1; otherwise it sets it to 2.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            this.adapter?.apply {
                selectedPosition = if (this.selectedPosition == position) -1 else position
            }

            this.adapter?.apply {
                // Expansion toggles by chapterId, not by position. Tapping the expanded chapter
                // collapses it, and tapping another chapter moves the expansion to that one.
                if (expandedChapterId == list[position].chapterId) {
                    expandedChapterId = -1
                } else {
                    expandedChapterId = list[position].chapterId
                }
            }

            // This adapter is the lambda parameter, which shadows the activity field.
            adapter.notifyDataSetChanged()
        }
        adapter?.courseClickListener = object : ClassChapterAdapter.OnCourseItemClickListener {
            override fun onCourseItemClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int) {
                // This adapter is the course list passed to the callback, not the chapter adapter.
                // The !! throws if it is null.
                val course = adapter!!.data[position]
                if (isEditMode) {
                    // Flips the check on the course object, then lets the presenter recount the
                    // checks; setSelectAllState shows the result.
                    course.setCheck(!course.isCheck)
                    qbankListPresenter.updateSelectState()
                    adapter.notifyDataSetChanged()
                } else {
                    // A course with aiStatus 0 opens directly without the presenter. Any other
                    // course is loaded by the presenter first, which then calls showCourseInfo.
                    if (course.aiStatus == 0) {
                        showCourseInfo(false, course, null)
                    } else {
                        qbankListPresenter.loadCourseInfo(course)
                    }
                }
            }
        }
        // Set before setNewData, so rows bound from the new data already use the current mode.
        adapter?.editMode = isEditMode
        adapter?.setNewData(list)
    }

    /**
     * mMold picks WRONG_TYPE or COLLECT_TYPE. isAi picks either a fixed id ("0" or "00") with 18
     * and the presenter's map, or the course's testPaperId with 1 and no map.
     */
    override fun showCourseInfo(isAi: Boolean, course: ClassChapterBeam.CourseListBean, hashMap: HashMap<String, Any>?) {
        if (qbankListPresenter.mMold == "CT") {
            if (isAi) {
                QbankNavigator.jumpToAnswerPage(this, QbankConstants.CodeConstants.WRONG_TYPE, QbankConstants.DefaultConstants.CLASS_CODE, "0", 18, hashMap)
            } else {
                QbankNavigator.jumpToAnswerPage(this, QbankConstants.CodeConstants.WRONG_TYPE, QbankConstants.DefaultConstants.CLASS_CODE, course.testPaperId, 1, null)
            }
        } else {
            if (isAi) {
                QbankNavigator.jumpToAnswerPage(this, QbankConstants.CodeConstants.COLLECT_TYPE, QbankConstants.DefaultConstants.CLASS_CODE, "00", 18, hashMap)
            } else {
                QbankNavigator.jumpToAnswerPage(this, QbankConstants.CodeConstants.COLLECT_TYPE, QbankConstants.DefaultConstants.CLASS_CODE, course.testPaperId, 1, null)
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun setSelectAllState(none: Boolean, all: Boolean) {
        // exportDisabled takes none as is, so true here (no course checked) blocks the
        // confirm-export click and greys the text; false enables export with the dark colour.
        exportDisabled = none
        if (none) {
            mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_a1a1a1))
        } else {
            mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_303133))
        }

        // When all is true the label shows "取消全选", so the next select-all tap takes the
        // selectAll(false) branch.
        if (all) {
            mClassQbankListTvSelectAll.text = "取消全选"
        } else {
            mClassQbankListTvSelectAll.text = "选中全部"
        }
    }

    override fun onPdfHomeworkSuccess() {
        // Leaves edit mode the same way a second header tap does. It also hides the shade and
        // bottom bar at once, instead of waiting for showChapters to run after
        // loadChapters(false).
        adapter?.selectedPosition = -1
        adapter?.expandedChapterId = -1
        isEditMode = false
        mClassQbankListExport.text = "导出"
        qbankListPresenter.loadChapters(false)
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListTvSelectAll.text = "选中全部"
    }

    /**
     * Lets the presenter close this screen.
     */
    override fun closeScreen() {
        finish()
    }

    override fun initImmersionBar() {
        // fitsSystemWindows keeps the content below the status bar. statusBarDarkFont(false) gives
        // light status icons on the dark bar colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.cl_13110f)
                .statusBarDarkFont(false).navigationBarEnable(false)
                .init()
    }

    companion object

}
