/*
 * Shows either the collected list or the remembered list of recite items, chosen by an int extra,
 * for the point ids handed over by the recite screen. The list type set in parseIntent picks the
 * title in initView, the presenter call in onResume and the page type sent when an item is tapped,
 * so it must be read before those run. Results arrive through showCollectList or onLoadFailed, and
 * both can fall back to the same empty layout.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo
import com.evdanix.qbank.ui.recite.contract.CollectView
import com.evdanix.qbank.ui.recite.adapter.QbankReciteCollectListAdapter
import com.evdanix.qbank.ui.recite.presenter.CollectPresenter

import java.util.HashMap

/*
* 高效背书-收藏列表/已牢记列表
*/
class QbankReciteCollectActivity : QbankBaseActivity(), View.OnClickListener, CollectView.CollectListView {

    /**
     * Defaults to 1, which equals collectType, when the intent carries no list type.
     */
    var listType = 1
        private set
    private val presenter = CollectPresenter(this)

    lateinit var backButton: ImageView
    lateinit var titleText: TextView

    lateinit var collectList: RecyclerView
    lateinit var collectAdapter: QbankReciteCollectListAdapter

    lateinit var aiPointIds: String

    override fun parseIntent(bundle: Bundle?) {
        listType = intent.getIntExtra(listTypeKey, 1)
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS");
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite_collect;
    }


    override fun initView(view: View?) {
        backButton = findViewById(R.id.qbank_back_iv)
        titleText = findViewById(R.id.qbank_title_tv)
        // Any value other than collectType is treated as the remembered list.
        if (listType == collectType) {
            titleText.text = "收藏列表"
        } else {
            titleText.text = "已牢记"
        }

        collectList = findViewById(R.id.rc_recitec_collect_list)
        collectList.layoutManager = LinearLayoutManager(this)
        collectAdapter = QbankReciteCollectListAdapter()
        collectList.adapter = collectAdapter
    }

    override fun loadData() {
    }

    override fun setListeners() {
        backButton.setOnClickListener {
            finish()
        }

        collectAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val intent = Intent(this@QbankReciteCollectActivity, QbankRecitePageActivity::class.java)
                if (listType == collectType) {
                    intent.putExtra("QBANK_RECITE_PAGE_TYPE", 1)
                } else {
                    intent.putExtra("QBANK_RECITE_PAGE_TYPE", 2)
                }
                val entryData = adapter.data[position] as ReciteCollectListItemVo
                // The item's threePointId is converted with toInt() and sent as the single point
                // the page screen receives.
                intent.putExtra("QBANK_AI_POINT_ID", entryData.getThreePointId().toInt());

                startActivity(intent);
            }
        });
    }

    override fun createViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    /**
     * Reloading here refreshes the list each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val param = HashMap<String, Any>()
        param["aiPointIds"] = aiPointIds
        if (listType == collectType) {
            presenter.loadCollectList(this@QbankReciteCollectActivity, param)
        } else {
            presenter.loadCollectRecords(this@QbankReciteCollectActivity, param)
        }
    }

    /***
     * Presenter - CollectListView
     */
    override fun showCollectList(vo: AiCollectListVo?) {
        val list: List<ReciteCollectListItemVo>? = vo?.reciteCollectList
        // Both a null and an empty list show the empty layout, attached with the RecyclerView's
        // parent as root. setNewData(null) then clears any earlier items.
        if (list != null && list.isNotEmpty()) {
            collectAdapter.setNewData(list)
        } else {
            val emptyView = R.layout.nqbank_list_empty_view
            collectAdapter.setEmptyView(emptyView, collectList.parent as ViewGroup)
            collectAdapter.setNewData(null)
        }
    }

    override fun onLoadFailed() {
        // A failed load clears the list the same way as an empty result, so earlier items don't
        // stay on screen.
        val emptyView = R.layout.nqbank_list_empty_view
        collectAdapter.setEmptyView(emptyView, collectList.parent as ViewGroup)
        collectAdapter.setNewData(null)
    }

    override fun onLoadComplete() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    /**
     * Declared as vars with private setters, so other classes can read these keys and types but
     * only this class could change them.
     */
    companion object {
        var collectType = 1
            private set

        var rememberType = 2
            private set

        var listTypeKey = "recite_list_type"
            private set
    }

    override fun onClick(v: View?) {

    }
}
