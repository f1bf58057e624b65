/*
 * Shows a two-level list in a RecyclerView. initViewModel observes the view model's firstList and
 * secondList, then requests level 1 with chapter id 0. listObserver stores each first-level list
 * in dataList and builds a new adapter wired to itemListener. A tap records chapterId and position
 * and requests level 2 for that chapter. accuracyObserver then passes the second list and the
 * tapped item's accuracy to the adapter. onResume requests level 2 again for the last recorded
 * chapterId. Arguments supply the no-data listener, the VIP flag and title visibility.
 */
package com.evdanix.qbank.ui.special.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.special.QbankSpecialOneAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.listener.ChapterItemListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.special.viewmodel.QbankSpecialViewModel
import com.evdanix.ssx.lib_common.utils.DensityUtils

/**
 * A simple [Fragment] subclass.
 * Use the [QbankSpecialListFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class QbankSpecialListFragment : QbankBaseFragment() {
    var showTitle=true
    lateinit var qbank_gv_vip: ImageView
    private lateinit var specialLl:LinearLayout
    lateinit var ll_special_layout: LinearLayout
    lateinit var qbankTestChapterViewModel: QbankSpecialViewModel
    private lateinit var rv:RecyclerView
    var vipState=false
    var notDataListener: QbankHomeNotDataListener?=null
    /**
     * Works as an instance method: it makes a new fragment carrying the given bundle. initView
     * reads the keys "flistener", "model_vip_state" and "showTitle" from that bundle.
     */
    fun newInstance(bundle:Bundle): QbankSpecialListFragment {
        val specailListFragment= QbankSpecialListFragment()
        specailListFragment.arguments=bundle
        return specailListFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_special
    }
    /**
     * Replaced by each non-null first-level list. accuracyObserver reads dataList[position], so
     * position must index into this list.
     */
    var dataList=ArrayList<SpecialListEntity>()
    override fun initViewModel(): QbankBaseViewModel {
        qbankTestChapterViewModel= ViewModelProviders.of(this).get(QbankSpecialViewModel::class.java)
        qbankTestChapterViewModel.firstList.observe(this, listObserver)
        qbankTestChapterViewModel.secondList.observe(this, accuracyObserver)
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.getUserId(), 0, 1)
        return qbankTestChapterViewModel
    }

    override fun loadData() {
        super.loadData()
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.getUserId(), 0, 1)
    }

    /**
     * Built when the fragment is constructed, with the vipState and fragmentManager values it has
     * then, and not attached to rv. handleList replaces it when a non-empty list arrives.
     */
    var adapter=QbankSpecialOneAdapter(arrayListOf(),null,flagEnabled = vipState,fragmentManager = fragmentManager)
    override fun initView(view:View?) {
        ll_special_layout = view!!.findViewById(R.id.ll_special_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        // A missing or wrong-typed listener argument leaves notDataListener null, and vipState is
        // still read from the arguments.
        try {
            if (arguments!=null){
                notDataListener= arguments?.getParcelable<QbankHomeNotDataListener>("flistener") as? QbankHomeNotDataListener
                vipState=arguments!!.getBoolean("model_vip_state",false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without arguments the title section is shown.
        showTitle = if (arguments==null) true else arguments!!.getBoolean("showTitle",true)
        if (showTitle) ll_special_layout.visibility = View.VISIBLE else ll_special_layout.visibility = View.GONE
        if (vipState) qbank_gv_vip.visibility=View.VISIBLE else qbank_gv_vip.visibility=View.GONE
        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)
        rv.layoutManager = LinearLayoutManager(activity)
        DensityUtils.dp2px(150f)
    }

    override fun initListener() {

    }
    /**
     * Storing position and chapterId before the request lets accuracyObserver and onResume use
     * them later.
     */
    val itemListener= object : ChapterItemListener {
        override fun onItemClick(chapterId: Long, position: Int) {
            this@QbankSpecialListFragment.position=position
            this@QbankSpecialListFragment.chapterId=chapterId
            qbankTestChapterViewModel.loadSpecialList(QbankConfig.getUserId(), chapterId, 2)
        }
    }
    /**
     * Both start at 0, so onResume before any tap requests level 2 for chapter 0, and
     * accuracyObserver reads dataList[0].
     */
    var chapterId:Long=0
    var position=0
    override fun onPreInit(savedInstanceState:Bundle?) {
    }

    private val accuracyObserver=object :androidx.lifecycle.Observer<ArrayList<SpecialListEntity>?>{
        override fun onChanged(t: ArrayList<SpecialListEntity>?) {
            handleAccuracy(t)
        }

        private fun handleAccuracy(t:  ArrayList<SpecialListEntity>?) {

            // Exceptions are caught and printed, for example when position is outside dataList or
            // dataList[position] fails.
            try {
                if (t!=null&&t.size>0){
                    adapter.setTwoData(t, dataList[position].accuracy.toInt())
                    adapter.notifyDataSetChanged()
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }
    private val listObserver =object : androidx.lifecycle.Observer<ArrayList<SpecialListEntity>?> {
        override fun onChanged(t: ArrayList<SpecialListEntity>?) {
            handleList(t)

        }

        private fun handleList(t:  ArrayList<SpecialListEntity>?) {
            if (t != null) {
                dataList = t
                if (t.size==0){
                    // An empty list puts the view model in its empty state only when the title is
                    // hidden. The list section is always hidden and the listener is told there is
                    // no data.
                    if (!showTitle)qbankTestChapterViewModel.showEmpty()
                    specialLl.visibility = View.GONE
                    if (notDataListener!=null) notDataListener!!.onNotData()
                }else{
                    qbankTestChapterViewModel.showContent()
                    specialLl.visibility = View.VISIBLE
                    adapter=QbankSpecialOneAdapter(t, itemListener, vipState,fragmentManager = fragmentManager)
                    rv.adapter=adapter
                }

            }else {
                // A null list is handled like an empty one, except that the network-error state is
                // used instead of the empty state.
                if (!showTitle)qbankTestChapterViewModel.showNetworkError()
                specialLl.visibility=View.GONE
                if (notDataListener!=null) notDataListener!!.onNotData()
            }
        }

    }

    override fun initPresenter() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the second level for the last tapped chapter each time the fragment resumes.
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.getUserId(), chapterId, 2)
    }

}
