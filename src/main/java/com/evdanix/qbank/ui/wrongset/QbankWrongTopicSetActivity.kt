/*
 * Shows the wrong-question set in a pager. The pager has one page, or two pages when the
 * subscription status from QbankWrongTopicSetViewModel is true, and comes with tabs, a clear-all
 * button and an export toggle. initViewModel attaches three LiveData observers. initData then
 * reads the intent extras and either queries the status or sets it to false, and the status
 * observer builds the pages. The editing flag is toggled by the export button and reset by a
 * ChangeExportPdfStateEvent; while it is set, paging and tab switching are locked, the close icon
 * is dimmed and the flag is passed on through setDeleteEnabled. One-time tip and guide flags are
 * stored in the "qbank-setting" SPUtils store.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.QbankDialog
import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.tool_core.view.NoScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QbankWrongTopicSetActivity : QbankBaseActivity(), View.OnClickListener {
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    lateinit var viewPager: NoScrollViewPager
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var tv_export: TextView
    lateinit var netError: View
    lateinit var retry: TextView

    /**
     * True while export selection is active; it is flipped by the export click and cleared only by
     * onExportPdfStateChange.
     */
    var editing = false
        private set
    /**
     * Becomes true once ctPoints delivers a non-empty list; the export button can only show on
     * page 1 after that.
     */
    var hasTestingPoints = false
    /**
     * Page to open once the pager is built; it comes from the "currentPage" extra (default 1) and
     * is only applied when there are two pages.
     */
    var currentPage = 1
        private set
    /**
     * Comes from the "type" extra: 0 queries the subscription status, any other value forces it to
     * false, and it is also passed to saveCtTopic.
     */
    var type = 0
        private set
    /**
     * Defaults to the current user id and may be replaced by the "mId" extra; it is used for
     * clearing, while the status query always uses the current user id.
     */
    var mId: Long = QbankConfig.instance.getUserId()
        private set
    /**
     * Serializable "info" extra, left as an empty map when absent, and forwarded to saveCtTopic.
     */
    var info = HashMap<String, Any>()
        private set

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_wrong_topic_set
    }



    /**
     * On page 1 the export button shows at once if export is enabled; on page 0 it waits for
     * onPageSelected to reach page 1.
     */
    private var pointsObserver: Observer<ArrayList<TestingPointsEntity>> = object : Observer<ArrayList<TestingPointsEntity>> {
        override fun onChanged(pointsList: ArrayList<TestingPointsEntity>?) {
            if (pointsList != null && pointsList.size > 0) {
                hasTestingPoints = true
                val it = QbankServerConfig.getInstance(this@QbankWrongTopicSetActivity)
                if (it.isExportEnabled() && viewPager.currentItem == 1) {

                    tv_export.setVisibility(View.VISIBLE)
                }
            }
        }
    }
    /**
     * Each status value rebuilds the pager from scratch with a new adapter and new fragments.
     */
    private var subscribeStatusObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(subscribe: Boolean?) {
            // Not subscribed and offline shows the error view, so no pages are built; retry reruns
            // loadIntentExtras.
            if (!subscribe!! && !NetworkUtils.isConnected()) {
                netError.setVisibility(View.VISIBLE)
            } else {
                netError.setVisibility(View.GONE)
                val fragments: ArrayList<Fragment> = ArrayList()

                // Subscribed gives two pages and a visible tab row; otherwise the only page is the
                // wrong list and the tabs are hidden.
                if (subscribe!!) {
                    fragments.add(QbankNewsetWrongListFragment())
                    fragments.add(QbankWrongTopicSetFragment())
                    viewPager.setOffscreenPageLimit(2)
                    findViewById<LinearLayout>(R.id.qbank_wrong_ll).setVisibility(View.VISIBLE)
                } else {
                    fragments.add(QbankNewsetWrongListFragment())
                    viewPager.setOffscreenPageLimit(1)
                    findViewById<LinearLayout>(R.id.qbank_wrong_ll).setVisibility(View.GONE)
                }
                viewPager.setAdapter(QbankCollectSetActivity.MyPagerAdapter(supportFragmentManager, fragments))
                // With one page the stored page is skipped; for example currentPage 1 with a
                // single fragment stays on page 0.
                if (currentPage != -1 && fragments.size > 1) {
                    viewPager.setCurrentItem(currentPage)
                }
            }
        }
    }
    /**
     * The pageIndex value is ignored; any change hides the export button unless editing is on.
     */
    private var editStateObserver: Observer<Int> = object : Observer<Int> {
        override   fun onChanged( it: Int?) {
            if (!editing) {
                tv_export.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Must run before initData, since loadIntentExtras and the observers use
     * qbankWrongTopicSetViewModel.
     */
    override fun initViewModel(): QbankBaseViewModel? {
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java!!)
        qbankWrongTopicSetViewModel.subscribeStatus.observe(this, subscribeStatusObserver)
        qbankWrongTopicSetViewModel.ctPoints.observe(this, pointsObserver)
        qbankWrongTopicSetViewModel.pageIndex.observe(this, editStateObserver)
        return qbankWrongTopicSetViewModel
    }

    /**
     * Registers for EventBus here so onExportPdfStateChange can receive events; onDestroy
     * unregisters.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        loadIntentExtras()
        currentPage = intent.getIntExtra("currentPage", 1)
    }

    private fun loadIntentExtras() {
        // A failure while reading extras is only printed, and the fields read so far keep their
        // values.
        try {
            val bundle = intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", QbankConfig.instance.getUserId())
                if (bundle.getSerializable("info") != null) info = bundle.getSerializable("info") as HashMap<String, Any>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No extras, or type 0, asks the server for the status; otherwise the status is set to
        // false, which gives a single page, or the error view when offline.
        if (intent.extras != null) {
            if (intent.extras!!.getInt("type", 0) == 0) {
                qbankWrongTopicSetViewModel.querySubscribeStatus(QbankConfig.instance.getUserId())
            } else {
                qbankWrongTopicSetViewModel.subscribeStatus.value = false
            }
        } else {
            qbankWrongTopicSetViewModel.querySubscribeStatus(QbankConfig.instance.getUserId())
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Caches the views used by the observers and listeners; it must run before any of them fire.
     */
    override fun initView(view:View?) {
        view!!
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        tv_export = view.findViewById(R.id.tv_export)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)

    }

    override fun initListener() {
        // A false value dims the close icon; a true value leaves the alpha unchanged.
        qbankWrongTopicSetViewModel.hasPendingEdit.observe(this) {
            hasPendingEdit ->
            if (!hasPendingEdit!!) {
                // 无法删除收藏题
                qbankWrongsCloseIv.alpha = 0.5f

            }
        }




        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swaps tab backgrounds and text colours for the selected page; page 0 always hides
            // the export button.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel))
                        tagRight.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tv_export.visibility = View.GONE
                    }
                    1 -> {
                        tagRight.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel))
                        tagLeft.setBackground(resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        // The guide overlay is shown only on page 1 with testing points, and only
                        // until "nqbank_wrong_set_guide" has been stored as true.
                        if (hasTestingPoints) {
                            if (QbankServerConfig.getInstance(this@QbankWrongTopicSetActivity.mContext).isExportEnabled()) {
                                tv_export.setVisibility(View.VISIBLE)
                            }
                            val wrongGuideIv = findViewById<ImageView>(R.id.qbank_wrong_guide_iv)
                            wrongGuideIv.setVisibility(if (SPUtils.getInstance("qbank-setting").getBoolean("nqbank_wrong_set_guide")) View.GONE else View.VISIBLE)
                            val wrongGuideView = findViewById<View>(R.id.qbank_wrong_guide_view)
                            wrongGuideView.setVisibility(if (SPUtils.getInstance("qbank-setting").getBoolean("nqbank_wrong_set_guide")) View.GONE else View.VISIBLE)
                        }
                    }
                }
            }
        })
        tv_export.setOnClickListener(this)
        retry.setOnClickListener(this)
    }
    /**
     * The close icon starts dimmed.
     */
    override fun initCloseIv() {
        qbankWrongsCloseIv.alpha = 0.5f

    }

    /**
     * Clears firstLoad, which re-enables the clear-all dialog in wrongClick, and restores full
     * alpha only when not editing.
     */
    fun exitEditMode() {
        qbankWrongTopicSetViewModel.firstLoad = (false)
        if (editing) {
            qbankWrongsCloseIv.alpha = 0.5f

        } else {
            qbankWrongsCloseIv.alpha = 1.0f

        }
    }

    /**
     * Sets firstLoad, which blocks the clear-all dialog, and dims the close icon.
     */
    fun enterEditMode() {
        qbankWrongTopicSetViewModel.firstLoad = (true)
        qbankWrongsCloseIv.alpha = 0.5f

    }

    /**
     * Click handler that dispatches on the view id; every branch except back and guide does
     * nothing while editing.
     */
    fun wrongClick(view: View) {
        val id = view.id

        if (id == R.id.qbank_wrongs_back_iv) {
            finish()
        } else if (id == R.id.qbank_wrongs_close_iv) {
            if (!editing) {
                // The clear-all confirmation only opens while firstLoad is false.
                if (!qbankWrongTopicSetViewModel.firstLoad) {
                    QbankDialog(this)
                            .setOutsideCancelable(false)
                            .setType(2)
                            .setContent("您是否要清空全部错题?")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setConfirmListener( object:QbankDialog.ConfirmListener{
                                //取消
                                override fun onCancel() {
                                }
                                //确定
                                override fun onConfirm() {
                                    // Clears using mId, type and info; the zero arguments are
                                    // passed exactly as written.
                                    qbankWrongTopicSetViewModel.saveCtTopic( mId,  0L,  0,0L , type, info)
                                }
                            })
                            .show()
                }
            }
        } else if (id == R.id.qbank_wrong_tag_left) {
            // Tab taps are ignored while editing, matching the swipe lock set in onClick.
            if (!editing) {
                viewPager.currentItem = (0)
            }
        } else if (id == R.id.qbank_wrong_tag_right) {
            if (!editing) {
                viewPager.currentItem = (1)
            }
        } else if (id == R.id.qbank_wrong_guide_view) {
            // Dismissing the guide stores the flag, so onPageSelected keeps the overlay hidden
            // from then on.
            findViewById<ImageView>(R.id.qbank_wrong_guide_iv).setVisibility(View.GONE)
            findViewById<View>(R.id.qbank_wrong_guide_view).setVisibility(View.GONE)
            SPUtils.getInstance("qbank-setting").put( "nqbank_wrong_set_guide", true)
        }
    }

    /**
     * Handles only the export button and the retry text, which are the two views registered in
     * initListener.
     */
    override fun onClick(v: View?) {

        if (v!!.id == R.id.tv_export) {

            if (NetworkUtils.isConnected()) {
                // The tip dialog shows on the first export click only; the flag defaults to true
                // and is stored as false afterwards.
                if (SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_click_export_btn", true)) {
                    showExportTip()
                    SPUtils.getInstance("qbank-setting").put("qbank_first_click_export_btn", false)
                }
                // Each click toggles editing. Turning it on relabels the button and stops swiping;
                // turning it off restores both; the new state is sent to the view model.
                editing = !editing
                if (editing) {
                    tv_export.text = (("取消"))
                    viewPager.setScroll(false)
                    qbankWrongsCloseIv.alpha = 0.5f

                } else {
                    tv_export.text = (("导出"))
                    viewPager.setScroll(true)
                    qbankWrongsCloseIv.alpha = 1.0f

                }
                qbankWrongTopicSetViewModel.setDeleteEnabled(editing)
            } else {
                // Offline, editing is left unchanged and only a toast is shown.
                showToast(resources.getString(R.string.qbank_no_network))
            }
        }  else if (v.id == R.id.qbank_status_retry) {
            // Retry reruns the status query or forced value, and the status observer then rebuilds
            // or keeps the error view.
            loadIntentExtras()
    }
    }

    /**
     * Runs on the main thread; a false state leaves editing exactly as the cancel branch of
     * onClick does, and a true state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExportPdfStateChange(state: ChangeExportPdfStateEvent) {
        if (!state.isState()) {
            editing = false
            tv_export.text = (("导出"))
            viewPager.setScroll(true)
            qbankWrongsCloseIv.alpha = 1.0f

            qbankWrongTopicSetViewModel.setDeleteEnabled(editing)
        }
    }

    /**
     * Informational dialog with a single button that only closes it; it must be acknowledged
     * because outside taps are disabled.
     */
    private fun showExportTip() {
        QbankDialog(this)
                .setContent("错题导出功能适用的题型为：单项选择题、多项选择题、判断题。")
                .setType(0)
                .setSingleButtonText("知道了")
                .setOutsideCancelable(false)
                .setSingleButtonListener (object : QbankDialog.SingleButtonListener {
                    override fun onClick() {
                    }
                })
                .show()
    }

    /**
     * Pager adapter that returns the fragment at each position from data and reports the size of
     * data as its count.
     */
    class MyPagerAdapter protected constructor(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private lateinit var data: ArrayList<Fragment>
        override fun getItem(position: Int) : Fragment {
            return data[position]
        }
        override fun getCount(): Int {
            return data.size
        }
    }

}
