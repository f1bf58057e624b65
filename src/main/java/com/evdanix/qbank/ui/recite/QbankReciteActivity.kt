/*
 * Shows the recite entry screen: a list of recite entries under a header with collect and remember
 * counts, filled by the exampoint presenter. The point ids come from the intent, or a fixed list
 * when none is given. They are sent with every load and passed on to the collect screen. The load
 * runs in onResume rather than loadData, so the counts and list refresh each time the screen comes
 * back to the foreground. Tapping an entry stores its detail list in the shared
 * QbankReciteDataManager before it opens the page screen, so the detail data does not travel in
 * the intent.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteEntryListVo
import com.evdanix.qbank.ui.recite.contract.ReciteView
import com.evdanix.qbank.ui.recite.adapter.QbankReciteListAdapter
import com.evdanix.qbank.ui.recite.presenter.ExampointPresenter
import com.evdanix.qbank.ui.recite.manager.QbankReciteDataManager

import java.util.HashMap

/*
* 高效背书界面
*/
class QbankReciteActivity : QbankBaseActivity(), ReciteView.ExampointView {

    /**
     * Created with this activity as its view, so results come back through showExampointList and
     * onLoadComplete.
     */
    private val presenter = ExampointPresenter(this)

    lateinit var backButton: ImageView

    lateinit var reciteList: RecyclerView
    lateinit var reciteAdapter: QbankReciteListAdapter

    lateinit var headView: View
    lateinit var collectNumText: TextView
    lateinit var rememberNumText: TextView
    lateinit var collectLayout: RelativeLayout
    lateinit var rememberLayout: RelativeLayout

    /**
     * Comma-separated ids. Other classes can read it, but only parseIntent sets it.
     */
    var aiPointIds: String? = ""
        private set

    override fun parseIntent(bundle: Bundle?) {
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS");
        // TextUtils.isEmpty is true for null as well as an empty string, so after this check the
        // value is never null. The !! in onResume depends on this having run first.
        if (TextUtils.isEmpty(aiPointIds)) {
            aiPointIds = "414,415,418,421,424,425,426"
        };
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite
    }


    override fun initView(view: View?) {
        backButton = findViewById(R.id.qbank_back_iv)

        // Inflated without a parent, then added as the adapter's header so it scrolls with the
        // list.
        headView = layoutInflater.inflate(R.layout.nqbank_item_recite_head, null)
        collectNumText = headView.findViewById(R.id.tv_collect_num)
        rememberNumText = headView.findViewById(R.id.tv_remember_num)
        collectLayout = headView.findViewById(R.id.rl_recite_collect)
        rememberLayout = headView.findViewById(R.id.rl_recite_rember)

        reciteList = findViewById(R.id.rc_recite_list)
        reciteAdapter = QbankReciteListAdapter()
        reciteList.layoutManager = LinearLayoutManager(this)
        reciteList.adapter = reciteAdapter
        reciteAdapter.addHeaderView(headView)
    }

    override fun loadData() {
    }

    override fun setListeners() {
        backButton.setOnClickListener {
            finish()
        }

        collectLayout.setOnClickListener {
            val intent = Intent(this@QbankReciteActivity, QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.listTypeKey, QbankReciteCollectActivity.collectType)
            intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
            startActivity(intent);
        }

        rememberLayout.setOnClickListener {
            val intent = Intent(this@QbankReciteActivity, QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.listTypeKey, QbankReciteCollectActivity.rememberType)
            intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
            startActivity(intent);
        }

        reciteAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val entryData = adapter.data[position] as ReciteEntryListVo

                // The detail list must be stored before the page activity starts, since only the
                // page type goes through the intent.
                QbankReciteDataManager.getInstance().setReciteDetailList(entryData.getReciteDetailList());

                val intent = Intent(this@QbankReciteActivity, QbankRecitePageActivity::class.java)
                // Page type 3 marks this entry path, apart from the types 1 and 2 that the collect
                // screen sends.
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", 3);
                startActivity(intent)
            }
        });
    }

    override fun createViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    /***
     * Presenter - General
     */
    override fun onLoadComplete() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun onResume() {
        super.onResume()

        val param = HashMap<String, Any>()
        param.put("aiPointIds", aiPointIds!!)
        presenter.loadExampoints(this@QbankReciteActivity, param)
    }

    /***
     * Presenter - ExampointView
     */
    override fun showExampointList(vo: AiExampointListVo?) {
        collectNumText.text = vo?.getReciteCollectNum().toString()
        rememberNumText.text = vo?.getReciteRemberNum().toString()
        // A null vo yields a null list, which the nullable cast lets through to setNewData.
        reciteAdapter.setNewData(vo?.getReciteEntryList() as List<Any>?)
    }

}
