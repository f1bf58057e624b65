/*
 * Shows one kind of learning record for a class in a paged list, chosen by the "index" argument,
 * and sends a tap on a record to the matching presenter action after it checks the class's state.
 * A ClassReportPresenter loads the data and calls back through the LearnReportView methods. Those
 * callbacks do not touch views directly; they post numbered messages to a Handler. Its
 * handleMessage replaces or appends adapter data, shows the empty or error state, or adds the
 * floating header decoration. onDestroyView drops any pending messages.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.hepler.AiClassListHelper
import com.evdanix.ai_class.ui_new.report.adapter.LearnReportRecordAdapter
import com.evdanix.ai_class.ui_new.report.learnreport.ClassReportPresenter
import com.evdanix.ai_class.view.FloatingBarItemDecoration
import com.evdanix.common.CommonUtils2
import com.evdanix.common.SkuSubjectHelper
import com.evdanix.user.UserSession
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.qbank_transfer.QbankConstants
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.videotransfer.entity.UploadBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class LearnReportFragment : DFragment(),LearnReportView{
    //RecyclerView
    lateinit var recyclerView: RecyclerView
    //刷新控件
    lateinit var refreshLayout: SmartRefreshLayout
    //上拉栏
    lateinit var footer: ClassicsFooter
    //Adapter
    lateinit var adapter: LearnReportRecordAdapter
    //类型
    var type = 0
        /**
         * Type 0 holds VideoRecordingBean items, 1 ClassLearnHWorkBean, 2 UploadBean and 3
         * ClassLearnTkuBean. The click handler casts items by this value, so data of another kind
         * in the adapter throws ClassCastException.
         */
        private set
    lateinit var presenter: ClassReportPresenter
    private var classBean: ClassListBean? = null
    lateinit var progressLayout: ProgressFrameLayout
    /**
     * Holds only the latest batch passed to showRecords, not all the items the adapter shows.
     */
    var list: List<Any> = ArrayList()
        private set
    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_fragment_banji_report
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataBeforeView() {
        arguments?.let {
            // getInt gives 0 when "index" is absent, so a missing argument falls back to the
            // video-record list. A missing "classBean" leaves classBean null, and the later
            // classBean!! calls then throw.
            type = it.getInt("index")
            classBean = it.getParcelable("classBean")
        }
        adapter =  LearnReportRecordAdapter()
        presenter = ClassReportPresenter( this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, so the list is fresh again after the user
        // returns from an opened record.
        presenter.loadClassData(type, classBean!!,false)
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        progressLayout = inflateView!!.findViewById(R.id.progressLoading)
        recyclerView = inflateView!!.findViewById(R.id.ai_report_rc_list)
        refreshLayout = inflateView!!.findViewById(R.id.srl_refesh_classrecord)
        footer = inflateView!!.findViewById(R.id.footer_classes)
        refreshLayout.setEnableRefresh(false)
        // Reads type, so initDataBeforeView must already have parsed the arguments. Only type 3
        // pages with load-more.
        if(type==3) {
            refreshLayout.setEnableLoadMore(true)
        }else{
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun initDataAfterView() {
        val lm =  LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false)
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
          override fun onLoadMore(refreshlayout: RefreshLayout) {
                if(type ==3){//只有题库需要刷新
                    // With no network the load-more is finished at once, so the footer does not
                    // stay in its loading state.
                    if(NetworkUtils2.getNetworkState(getActivity())){
                        presenter.loadClassData(type, classBean!!,true)
                    }else{
                        ToastUtils.showToast("网络连接失败，请检查网络设置")
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        })

        adapter.setOnItemClickListener(object : LearnReportRecordAdapter.ItemClickListener{
           override fun onItemClick(i: Int) {
                when(type){
                    0->{
                        val videoBean = adapter.items[i] as VideoRecordingBean
                        // The class is looked up in the shared class list by the record's own
                        // classId, not taken from classBean. Null means the record belongs to a
                        // class that is not in that list.
                        val bean = AiClassListHelper.findClassById(videoBean.classId)
                        if(bean==null){//班级不匹配  无法观看
                            ToastUtils.showToast("旁听班级暂不支持")
                        }else{
                            // The checks run in order: suspended, then type 6 or isShow 1 as
                            // expired, then type 4 as an expired installment. The first match
                            // shows its toast and stops.
                            if(bean.suspend==1){
                                ToastUtils.showToast("本班级暂时无法进入，请联系教务")
                                return
                            }
                            if (bean.type == 6||bean.isShow==1) {
                                ToastUtils.showToast("班级已过期")
                                return
                            }
                            if (bean.type == 4) {
                                ToastUtils.showToast("该班级分期已过期，不能继续学习")
                                return
                            }
                            presenter.loadCourseExtraInfo(videoBean,bean.classStudentId,bean.classTypeId)
                        }
                    }
                    1->{
                        val findClassById = AiClassListHelper.findClassById(classBean!!.classId)
                        val hWorkBean = adapter.items[i] as ClassLearnHWorkBean
                        // AI-type homework needs the current class's student and class-type ids.
                        // Other homework opens the answer view after the SKU info is reset from
                        // the class.
                        if (hWorkBean.isAItype) {
                            // A class no longer in the class list gets the same toast as below.
                            if (findClassById == null) {
                                ToastUtils.showToast("班级已过期")
                                return
                            }
                            presenter.loadExtraInfoAndOpen(hWorkBean,findClassById.classStudentId,findClassById.classTypeId,findClassById)
                        }else{
                            val classBeanInfo = AiClassListHelper.findClassById(classBean!!.classId)
                            if (classBeanInfo == null||classBeanInfo.type == 6||classBeanInfo.isShow==1) {
                                ToastUtils.showToast("班级已过期")
                                return
                            }
                            //这是题库答案的查看
                            AiClassFrameHelper.getInstance().resetTkSkuInfo(classBeanInfo.skuId)
                            presenter.openHomeworkAnswer(hWorkBean,classBeanInfo.classId,classBeanInfo.skuId)
                        }
                    }
                    2->{
                        val bean = adapter.items[i] as UploadBean
                        presenter.playUploadedVideo(bean,classBean!!.skuId)
                    }
                    3->{
                        val bean = adapter.items[i] as ClassLearnTkuBean
                        //查看vip权限 并判断所属项目如果是vip 可以跳转答案
                        if (bean.paperType == QbankConstants.VALUES.getClassPaperType()) {//班级
                            val classBeanInfo= AiClassListHelper.findClassById(classBean!!.classId)
                            if (classBeanInfo == null|| classBeanInfo.type == 6|| classBeanInfo.isShow==1) {
                                ToastUtils.showToast("班级已过期")
                                return
                            }
                        }else if (bean.paperType == QbankConstants.VALUES.getVipPaperType()||bean.paperType== QbankConstants.VALUES.getVipExamPaperType()) {
                            //vip操作  只需要vip
                            if(classBean!!.skuId>0) {
                                if (!UserSession.isSkuVip(classBean!!.skuId.toLong())) {
                                    ToastUtils.showFormattedShort("只有本项目的VIP学员才可以学习")
                                    return
                                }
                            }
                        }
                        // The SKU and subject data are reset before openTkuAnswer so the answer
                        // screen uses this record's subject. The subject name is looked up from
                        // skuId and subId.
                        AiClassFrameHelper.getInstance().resetTkSkuInfo(classBean!!.skuId)
                        AiClassFrameHelper.getInstance().resetTkSubjectData(classBean!!.skuId,
                            SkuSubjectHelper.getSubjectName(activity,classBean!!.skuId, bean.subId.toLong()),bean.subId)
                        presenter.openTkuAnswer(bean,classBean!!.classId)
                    }

                }
           }

       })

    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops queued messages so that a late presenter callback cannot update the views of a
        // destroyed view hierarchy.
        handler.removeCallbacksAndMessages(null)
        floatingMap.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * When isLoadMore is false, the adapter content is replaced (message 1) and the footer is
     * re-armed. When it is true, the batch is appended (message 5), unless footerNoMoreData is
     * set; then only the footer is marked and the list is not posted.
     */
    override fun showRecords(list: List<Any>, type: Int, footerNoMoreData:Boolean, isLoadMore:Boolean) {
        progressLayout.showContent()
        this.list = list
        if(isLoadMore) {
            if (footerNoMoreData) {
                footer.setNoMoreData(footerNoMoreData)
            } else {
                handler.sendMessage(handler.obtainMessage(5, list))
            }
            // Runs on both append paths so the footer leaves its loading state.
            refreshLayout.finishLoadMore()
        }else{
            footer.setNoMoreData(false)
            handler.sendMessage(handler.obtainMessage(1, list))
        }
    }

    override fun showEmpty() {
        handler.sendEmptyMessage(2)
    }

    override fun showNetError() {//当页面有内容是不需要显示网络异常
        // Once any item is shown, a failed load keeps that content instead of replacing it with
        // the error page.
        if(adapter.items.size>0){
            return
        }
        handler.sendEmptyMessage(3)
    }


    override fun setFloatingMap(floatingMap: HashMap<Int, String>) {
       this.floatingMap.clear()
        // The old map is emptied before the reference changes. Message 4 then adds a decoration
        // built on the new map.
        this.floatingMap = floatingMap
        handler.sendEmptyMessage(4)
    }

    var floatingMap: HashMap<Int, String> = HashMap()
        private set

    /**
     * Messages are 1 replace data, 2 empty state, 3 network error with retry, 4 floating headers
     * and 5 append a page. For 1 and 5, obj carries the list.
     */
    private val handler = object : Handler(){

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg!!.what){
                //显示数据
                1->adapter.setData((msg.obj as List<Any>).toMutableList(),type)
                //空数据
                2->{
                    // A type outside 0 to 3 leaves the tip empty.
                    var tips=""
                    when(type){
                        0->
                            tips = "暂无课程学习记录"
                        1->
                            tips = "暂无作业学习记录"
                        2->
                            tips = "暂无视频学习记录"
                        3->
                            tips = "暂无题库学习记录"
                    }
                    progressLayout.showEmpty(R.drawable.ai_v510_ic_def_empty,tips,"",null)
                }
                //网络错误
                3->{
                    progressLayout.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Retry loads the first page again, as onResume does.
                                presenter.loadClassData(type, classBean!!,false)
                            }
                        })
                }
                //加载更多
                5->{
                    adapter.appendItems((msg.obj as List<Any>).toMutableList(),type)
                }
                //悬浮标题
                4->{
                    // Each message 4 adds another decoration, and the existing ones are not
                    // removed.
                    recyclerView.addItemDecoration(FloatingBarItemDecoration(floatingMap))
                }
            }
        }

    }

}
