/*
 * Shows a list of subjects and lets the user pick one. createViewModel registers an observer on
 * the home view model, and initData or refreshData asks it to load subjects. The observer fills
 * the adapter, or switches to the empty state when nothing arrives. Checking an item stores the
 * subject in QbankConfig and saves a per-user-type flag. It then opens QbankHomeNActivity with the
 * whole subject list and finishes. SubjectDecoration adds vertical spacing between rows.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import java.io.Serializable

class QBankHomeSelectSubjectActivity : QbankBaseActivity() {

    private lateinit var subjectRecyclerView: RecyclerView
    private lateinit var closeImageView: ImageView
    private lateinit var noNetImageView: ImageView

    /**
     * The adapter holds this activity so it can start the next screen and finish this one.
     */
    private val adapter = HomeSelectSubjectAdapter(this)

    lateinit var homeViewModel: QbankHomeViewModel
    /**
     * Assigned only when the observer receives a non-empty list.
     */
    lateinit var subjects: ArrayList<HomeSubjectEntity>

    override fun getLayoutId() = QbankResources.LayoutRes.nqbank_activity_home_select_subject

    override fun setListeners() {
    }

    override fun createViewModel(): QbankBaseViewModel {
        // initData and refreshData use homeViewModel, so they depend on this assignment having
        // happened first; otherwise lateinit throws.
        homeViewModel = ViewModelProviders.of(this)[QbankHomeViewModel::class.java]
        homeViewModel.subjectsLiveData.observe(this, subjectsObserver)
        return homeViewModel
    }

    override fun initData(savedInstanceSaved: Bundle?) {
        homeViewModel.loadSubjects(QbankConfig.instance.getUserType(), true)
    }

    override fun initView(view: View?) {
        subjectRecyclerView = findViewById(QbankResources.IdRes2.qbank_home_select_subject_rv)
        closeImageView = findViewById(QbankResources.IdRes2.qbank_home_select_subject_close_iv)
        noNetImageView = findViewById(QbankResources.IdRes2.qbank_home_select_subject_no_net_iv)

        subjectRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The spacing is given in dp; the decoration converts it to pixels.
        subjectRecyclerView.addItemDecoration(SubjectDecoration(25))
        subjectRecyclerView.adapter = adapter
    }

    override fun onRelease() {

    }

    /**
     * Closes the screen; the view argument is not read.
     */
    fun selectSubClick(view: View) {
        this.finish()
    }

    override fun refreshData() {
        super.refreshData()
        // resetState runs before the reload so the new request starts from a clean state.
        homeViewModel.resetState()
        homeViewModel.loadSubjects(QbankConfig.instance.getUserType(), true)
    }

    private val subjectsObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        override fun onChanged(subList: ArrayList<HomeSubjectEntity>?) {
            showSubjects(subList)
        }

        private fun showSubjects(subList: ArrayList<HomeSubjectEntity>?) {
            // A null or empty list switches to the empty state through the view model and leaves
            // subjects and the adapter as they were.
            if (subList != null && subList.size > 0) {
                subjects = subList
                // Cast because the adapter's item type is Any.
                adapter.setNewData(subjects as List<Any>)
            } else {
                homeViewModel.showEmpty()
            }
        }
    }

    class HomeSelectSubjectAdapter(val activity: QBankHomeSelectSubjectActivity)
        : BaseQuickAdapter<Any, BaseViewHolder>(QbankResources.LayoutRes.nqbank_item_home_select_subject) {

        /**
         * Starts at 0, so no box is checked at first unless a subject's id is 0.
         */
        var selectedSubjectId = 0L

        override fun convert(helper: BaseViewHolder, item: Any) {
            bindItem(helper, item as HomeSubjectEntity)
        }

        protected fun bindItem(helper: BaseViewHolder, item: HomeSubjectEntity) {
            // The old listener is cleared before setChecked, so rebinding a recycled row does not
            // fire the previous item's listener and start a selection.
            helper.setOnCheckedChangeListener(QbankResources.IdRes2.qbank_home_select_subject_item_cb, null)
            helper.setChecked(QbankResources.IdRes2.qbank_home_select_subject_item_cb, selectedSubjectId == item.id)
            helper.setText(QbankResources.IdRes2.qbank_home_select_subject_item_cb, item.subName)

            // checked is never read, so any change of state starts the same flow. The flow stores
            // the id and name, redraws the rows, and saves the flag under
            // "qbank_home_select_subject_" plus the user type. It then opens the home screen and
            // finishes this one.
            helper.setOnCheckedChangeListener(QbankResources.IdRes2.qbank_home_select_subject_item_cb) { button, checked ->
                selectedSubjectId = item.id
                QbankConfig.instance.setUserId(selectedSubjectId)
                QbankConfig.instance.setUserInfo(item.subName)
                notifyDataSetChanged()
                SPUtils.getInstance("qbank-setting").put("qbank_home_select_subject_" + QbankConfig.instance.getUserType(), true)
                activity.startActivity(
                        Intent(activity, QbankHomeNActivity::class.java).putExtra("data", data as Serializable))
                activity.finish()
            }
        }
    }

    class SubjectDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Example with three rows and a spacing of 25: row 0 gets top 0, row 1 gets top 25dp, row
         * 2 gets top 25dp and bottom 25dp. With one row, position 0 wins the first branch, so no
         * bottom space is added.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0
            } else if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.top = SizeUtils.dp2px(spacing.toFloat())
                outRect.bottom = SizeUtils.dp2px(spacing.toFloat())
            } else {
                outRect.top = SizeUtils.dp2px(spacing.toFloat())
            }
        }
    }

}
