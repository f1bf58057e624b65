/*
 * Shows the user's collected topics in a ViewPager whose page count depends on a subscription
 * status. initViewModel observes subscribeStatus from QbankWrongTopicSetViewModel, and loadData
 * sets that status: it either asks the server or sets false at once, based on the "type" extra.
 * The observer then builds one or two fragment pages and shows or hides the two-tab bar. The close
 * icon clears all collections after a confirm dialog, but only while the view model's firstLoad
 * flag is false. enterEditMode and exitEditMode flip that flag and dim or restore the icon.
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
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.QbankDialog

class QbankCollectSetActivity : QbankBaseActivity()
        , View.OnClickListener {
    /**
     * Defaults to the user id and is replaced by the "mId" extra when present; it is later sent
     * with the clear-all request.
     */
    var courseId: Long = QbankConfig.getUserId()
    var extraInfo = HashMap<String, Any>()
    /**
     * Read from the "type" extra; it is also passed to saveScTopic.
     */
    var type: Int = 0

    lateinit var titleTv: TextView
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    lateinit var viewPager: ViewPager
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var netError: View
    lateinit var retry: TextView

    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel

    override fun getLayoutId() = R.layout.nqbank_activity_wrong_topic_set

    override fun initViewModel(): QbankBaseViewModel? {
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.subscribeStatus.observe(this, subscribeStatusObserver)
        return qbankWrongTopicSetViewModel
    }

    /**
     * Each new status builds a fresh pager adapter, so a repeat emission, such as after retry,
     * replaces the pages.
     */
    private val subscribeStatusObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(subscribe: Boolean?) {
            handleStatus(subscribe!!)
        }

        private fun handleStatus(subscribe: Boolean) {
            // Only an unsubscribed status while offline shows the network error and leaves the
            // pager unchanged. A true status builds the pages even without a connection.
            if (!subscribe && !NetworkUtils.isConnected()) {
                netError.visibility = View.VISIBLE
                return
            }
            netError.visibility = View.GONE
            val list = ArrayList<Fragment>()
            // Subscribed gives two pages with the tab bar visible, and offscreenPageLimit matches
            // the page count. Unsubscribed gives one page with the tab bar hidden.
            if (subscribe) {
                list.add(QbankNewsetCollectListFragment())
                list.add(QbankCollectSetFragment())
                viewPager.offscreenPageLimit = 2
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
            } else {
                list.add(QbankNewsetCollectListFragment())
                viewPager.offscreenPageLimit = 1
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
            }
            viewPager.adapter = MyPagerAdapter(supportFragmentManager, list)
        }
    }

    // The base screen calls loadData() once the views are set up.
    override fun loadData() {
        // Errors while reading extras, such as an "info" value that is not a HashMap, are only
        // printed. Fields read before the failure keep their new values.
        try {
            if (intent.extras != null) {
                type = intent.extras?.getInt("type", 0)!!
                courseId = intent.extras?.getLong("mId", QbankConfig.getUserId())!!
                if (null != intent.extras?.getSerializable("info")) {
                    extraInfo = intent.extras?.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A "type" of 0, or no extras at all, asks the server for the status of the logged-in user
        // id (not courseId). Any other type sets false directly, giving a single page with no
        // request.
        if (intent.extras != null) {
            if (intent.extras?.getInt("type", 0) == 0) {
                qbankWrongTopicSetViewModel.querySubscribeStatus(QbankConfig.getUserId())
            } else {
                qbankWrongTopicSetViewModel.subscribeStatus.value = false
            }
        } else {
            qbankWrongTopicSetViewModel.querySubscribeStatus(QbankConfig.getUserId())
        }
    }

    override fun initView(view: View?) {
        view!!
        titleTv = view.findViewById(R.id.qbank_wrongs_title_tv)
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        // The title is fixed from resources, and both guide views are hidden.
        titleTv.text = resources.getString(R.string.qbank_home_more_scj)
        view.findViewById<ImageView>(R.id.qbank_wrong_guide_iv).visibility = View.GONE
        view.findViewById<View>(R.id.qbank_wrong_guide_view).visibility = View.GONE
    }

    override fun initListener() {
        // Only a false value dims the close icon; true leaves its alpha as it was.
        qbankWrongTopicSetViewModel.hasPendingEdit.observe(this, object : Observer<Boolean> {
            override fun onChanged(hasPendingEdit: Boolean?) {
                if (!hasPendingEdit!!) {
                    qbankWrongsCloseIv.alpha = 0.5f
                }
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Page 0 marks the left tag selected and page 1 the right, swapping backgrounds and
            // text colours so only the current tag shows white text.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                    1 -> {
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }

        })
        retry.setOnClickListener(this)
    }

    override fun initCloseIv() {
        qbankWrongsCloseIv.setAlpha(0.5f)
    }

    /**
     * firstLoad false leaves edit mode and enables the clear-all dialog in wrongClick; the icon
     * shows at full alpha.
     */
    fun exitEditMode() {
        qbankWrongTopicSetViewModel.firstLoad = false
        qbankWrongsCloseIv.setAlpha(1f)
    }

    /**
     * firstLoad true blocks clear-all, and the icon is dimmed to match.
     */
    fun enterEditMode() {
        qbankWrongTopicSetViewModel.firstLoad = true
        qbankWrongsCloseIv.setAlpha(0.5f)
    }

    /**
     * Dispatches by view id: back finishes the screen, close may clear all, and the two tags move
     * the pager to page 0 or 1.
     */
    fun wrongClick(view: View) {
        var id = view.id
        if (id == R.id.qbank_wrongs_back_iv) {
            finish()
        } else if (id == R.id.qbank_wrongs_close_iv) {
            // The dialog appears only when firstLoad is false; otherwise a tap on the close icon
            // does nothing.
            if (!qbankWrongTopicSetViewModel.firstLoad) {
                QbankDialog(this).setOutsideCancelable(false).setDialogType(2).setContentText("您是否要清空全部收藏?")
                    .setCancelText("取消").setConfirmText("确定")
                    .setOnButtonClickListener(object : QbankDialog.ConfirmListener {
                        override fun onCancelClick() {}

                        override fun onConfirmClick() {
                            // The clear request uses the courseId, type and extraInfo read in
                            // loadData.
                            qbankWrongTopicSetViewModel.saveScTopic(courseId, 0, 0, 0, type, extraInfo)
                        }
                    }).show()
            }
        } else if (id == R.id.qbank_wrong_tag_left) {
            viewPager.setCurrentItem(0)
        } else if (id == R.id.qbank_wrong_tag_right) {
            viewPager.setCurrentItem(1)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // Retry runs loadData again, which rereads the extras and sets the status again, so
            // the pager is rebuilt.
            R.id.qbank_status_retry -> loadData()
        }
    }

    /**
     * Serves fragments by position straight from the given list; the count is the list size, one
     * or two here.
     */
    class MyPagerAdapter(manager: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(
            manager
    ) {
        private var data = ArrayList<Fragment>()

        init {
            // Keeps a reference to the caller's list rather than a copy.
            data = list
        }

        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        override fun getCount(): Int {
            return data.size
        }

    }
}
