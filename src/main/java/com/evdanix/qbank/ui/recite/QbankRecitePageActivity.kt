/*
 * Shows a swipeable pager of recite entries kept in the shared QbankReciteDataManager list, with a
 * page counter and a collect toggle. The pageType read from the intent picks where the entries
 * come from. Type 3 uses entries already in the manager. Types 1 and 2 ask the presenter for a
 * list by aiPointId, and the result arrives in showReciteList, which saves it to the manager. The
 * adapter, the counter and the toggle all read that same manager list by index, so it must be
 * filled before the adapter is attached. A collect tap sends a request through the presenter, and
 * onCollectResult writes the outcome back into the shared entry.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.ui.recite.contract.ReciteCollectRemote
import com.evdanix.qbank.ui.recite.presenter.ReciteListPresenter
import com.evdanix.qbank.ui.recite.manager.QbankReciteDataManager
import java.util.HashMap

class QbankRecitePageActivity : QbankBaseActivity(), View.OnClickListener, ReciteCollectRemote.ReciteView {
    override fun parseIntent(bundle: Bundle?) {
        presenter = ReciteListPresenter(this)
        // If the extra is absent the default of 3 applies, so the page shows the manager's
        // existing list without any request.
        pageType = intent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 3)
        aiPointId = intent.getIntExtra("QBANK_AI_POINT_ID", 0)
    }

    override fun getLayoutId(): Int {
        return QbankResources.LayoutRes.nqbank_activity_recite_page
    }

    private var titleLayout: RelativeLayout? = null
    private var finishButton: ImageView? = null
    private var pageCounter: TextView? = null
    private var collectButton: ImageView? = null
    private var explainLayout: RelativeLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * currentPosition follows the page shown. collectPosition stores the index at the moment a
     * collect request is sent, so a response that arrives after a swipe still updates the entry
     * that was tapped.
     */
    private var currentPosition = 0
    private var collectPosition = 0
    private var pageType = 0
    private var aiPointId = 0


    override fun initView(view: View?) {
        titleLayout = findViewById(QbankResources.IdRes2.rl_recite_title) as RelativeLayout
        finishButton = findViewById(QbankResources.IdRes2.iv_finish) as ImageView
        pageCounter = findViewById(QbankResources.IdRes2.tv_part) as TextView
        collectButton = findViewById(QbankResources.IdRes2.iv_collect) as ImageView
        explainLayout = findViewById(QbankResources.IdRes2.rl_explain) as RelativeLayout
        viewPager = findViewById(QbankResources.IdRes2.vp_recite) as ViewPager
    }

    override fun setListeners() {
        finishButton!!.setOnClickListener(this)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updatePageState(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        collectButton!!.setOnClickListener(this)
    }

    override fun createViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    private var pagerAdapter: QbankRecitePageAdapter? = null
    private var presenter: ReciteListPresenter? = null

    override fun loadData() {
        // Any pageType other than 1, 2 or 3 loads nothing and leaves the pager without an adapter.
        if (pageType == 3) {
            // A null or empty list goes to showEmptyState and no adapter is attached. This keeps
            // updatePageState from calling get(0) on an empty list, which would throw.
            if (QbankReciteDataManager.getInstance().recites == null || QbankReciteDataManager.getInstance().recites.size <= 0) {
                showEmptyState()
            } else {
                // Sets the counter and icon for the first page directly, before the adapter is
                // attached.
                updatePageState(0)
                pagerAdapter = QbankRecitePageAdapter(supportFragmentManager)
                viewPager!!.adapter = pagerAdapter
            }
        } else if (pageType == 1) {
            val params = HashMap<String, Any>()
            params.put("aiPointId", aiPointId)
            presenter!!.loadReciteList(this, params)
        } else if (pageType == 2) {
            val param=HashMap<String,Any>()
            param.put("aiPointId",aiPointId)
            presenter!!.loadCollectList(this,param)
        }
    }

    fun updatePageState(position: Int) {
        currentPosition = position
        val index = position + 1
        // For example, position 2 in a list of 5 entries shows "3/5".
        pageCounter!!.text = (index).toString() + "/" + QbankReciteDataManager.getInstance().recites.size
        //显示当前页面状态，是否收藏
        val reciteDetailVo = QbankReciteDataManager.getInstance().recites.get(position)
        // A whetherCollect value other than 0 or 1 leaves the icon as it was for the previous
        // page.
        if (reciteDetailVo.whetherCollect == 0) {
            collectButton!!.setImageResource(QbankResources.DrawableRes2.qbank_answer_more_not_collect)
        } else if (1 == reciteDetailVo.whetherCollect) {
            collectButton!!.setImageResource(QbankResources.DrawableRes2.qbank_answer_more_collect)
        }
    }

    private fun showEmptyState() {
        pageCounter!!.text = "0/0"
        // Hiding the collect button means toggleCollect cannot run against an empty list.
        collectButton!!.visibility = View.GONE
        explainLayout!!.visibility = View.GONE
        showToast("暂无内容")
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == QbankResources.IdRes2.iv_finish) {
            finish()
        } else if (id == QbankResources.IdRes2.iv_collect) {
            toggleCollect()
        }
    }

    private fun toggleCollect() {
        val reciteDetailVo = QbankReciteDataManager.getInstance().recites.get(currentPosition)
        val params = HashMap<String, Any>()
        collectPosition = currentPosition
        params.put("lemmaId", reciteDetailVo.entryId)
        params.put("aiPointId", reciteDetailVo.examPointId)
        //0未收藏，1已收藏
        if (reciteDetailVo.whetherCollect == 0) {
            params.put("type", 1)
        } else if (1 == reciteDetailVo.whetherCollect) {
            params.put("type", 0)
        }
        presenter!!.collectRecite(this, params)
    }

    override fun onLoadError() {

    }

    override fun onLoadComplete() {

    }

    override fun showReciteList(reciteCollectASVo: ReciteCollectASVo?) {
        // A null response throws here because of the !! operator; only a non-empty list is saved
        // and shown.
        if (reciteCollectASVo!!.reciteDetailList != null && reciteCollectASVo.reciteDetailList.size > 0) {
            // Stores the list in the manager so the adapter, the counter and the toggle all read
            // the same entries.
            QbankReciteDataManager.getInstance().saveRecites(reciteCollectASVo.reciteDetailList)
            updatePageState(0)
            pagerAdapter = QbankRecitePageAdapter(supportFragmentManager)
            viewPager!!.adapter = pagerAdapter
        } else { //无数据
            showEmptyState()
        }
    }

    override fun onCollectResult(result: Int) {
        // The result is applied to the entry that was current when the request was sent; the
        // icon only changes if that entry is still the page shown.
        val reciteDetailVo = QbankReciteDataManager.getInstance().recites.get(collectPosition)
        // Only a result of 1 counts as collected; every other value is treated as a cancellation.
        if (result == 1) {
            showToast("收藏成功")
            // If the user has swiped away, only the stored flag changes. The icon picks up the new
            // state through updatePageState when that page is selected again.
            if (collectPosition == currentPosition) collectButton!!.setImageResource(QbankResources.DrawableRes2.qbank_answer_more_collect)
            reciteDetailVo.whetherCollect = 1
        } else {//收藏取消
            showToast("收藏已取消")
            if (collectPosition == currentPosition) collectButton!!.setImageResource(QbankResources.DrawableRes2.qbank_answer_more_not_collect)
            reciteDetailVo.whetherCollect = 0
        }
    }

    /**
     * Builds one detail fragment per index of the manager list, and the fragment is recreated
     * whenever the pager asks for it.
     */
    inner class QbankRecitePageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment = QbankRecitePageDetailFragment()
            val args = Bundle()
            // Each fragment receives only its index and the pageType, not the entry itself.
            args.putInt("QBANK_TITLE_INDEX", position)
            args.putInt("QBANK_RECITE_PAGE_TYPE", pageType)
            fragment.arguments = args
            return fragment
        }

        override fun getCount(): Int {
            // The count is read live from the manager, so it follows any list saved later.
            return QbankReciteDataManager.getInstance().recites.size
        }

        public override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes ViewPager treat every existing page as removed when the data set
            // changes, so all fragments are rebuilt from the current list.
            return PagerAdapter.POSITION_NONE
        }
    }
}
