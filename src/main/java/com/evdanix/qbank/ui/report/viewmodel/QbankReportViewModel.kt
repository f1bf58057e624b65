/*
 * Loads one paper's report and turns the response status into LiveData values and base view-model
 * state calls: stopRefreshing, showEmpty, showNetworkError and showLoading. The other methods are
 * helpers for the report screen. Some map numbers and strings to drawables, rates and display
 * text. Others decide whether the report may be shown, or build a QbankLauncher with paper, class
 * and report-type settings and call launch().
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.report.request.ReportRequest

class QbankReportViewModel : QbankBaseViewModel(){
    private val reportRepository= ReportRequest()
    /**
     * Set only by loadReport, when a response arrives with non-null data.
     */
    val reportLiveData= MutableLiveData<ReportEntity>()
    /**
     * Set to false only when report data arrives. Set to true when the data is null or the request
     * fails.
     */
    val loadingLiveData= MutableLiveData<Boolean>()
    /**
     * Posted true only for a failed response whose code is 552. Other failures go to the empty or
     * network-error state.
     */
    val errorLiveData= MutableLiveData<Boolean>()
    var reportFlag=false
    fun loadReport(userPaperId:String){
        val map= HashMap<String,Any>()
        map["userPaperId"]=userPaperId
        reportRepository.requestReport(map,object :ResultObserver<ReportEntity>(){
            override fun onResult(t: ApiResponse<ReportEntity>?) {
                // Status 1 means data came back, 0 means the request failed, and 2 means the
                // request is under way. Any other status, or a null response, is ignored.
                when(t?.status){
                    ApiResponse.STATE_SUCCESS ->{
                        stopRefreshing()
                        // A successful status with no data is treated like an empty result.
                        if (t?.data!=null){
                            loadingLiveData.value=false
                            reportLiveData.value=t.data
                        }
                        else{
                            loadingLiveData.value=true
                            showEmpty()
                        }
                    }
                    ApiResponse.STATE_FAILED ->{
                        stopRefreshing()
                        loadingLiveData.value=true
                        if (t?.code==552){
                            // postValue can be called from any thread. The other branches assign
                            // value, which must happen on the main thread.
                            errorLiveData.postValue(true)
                        }
                        else{
                            // Any other failure counts as an empty result while the device is
                            // connected, and as a network error when it is not.
                            if (NetworkUtils.isConnected()){
                                showEmpty()
                            }else{
                                showNetworkError()
                            }
                        }
                    }
                    ApiResponse.STATE_LOADING ->{
                        showLoading()
                    }
                }
            }
        })
    }

    /**
     * Below 4 gives the yi drawable, from 4 up to just below 5 gives zhong, and 5 or more gives
     * nan. For example, 4.5 gives zhong.
     */
    fun getRateLevelRes(rate:Float):Int{
        return when{
            rate<4->R.drawable.nqbank_report_yi_daynight
            rate<5->R.drawable.nqbank_report_zhong_daynight
            else->R.drawable.nqbank_report_nan_daynight
        }
    }

    /**
     * A zero or negative correct value is replaced by 0.02, so the result is always above zero.
     */
    fun getCorrectRate(it:ReportEntity):Float{
        return if (it.correct>0) it.correct else 0.02f
    }
    /**
     * Scales correct to a share of 100 points of score. For example, correct 30 with score 60
     * gives 30 * (100 / 60) = 50. A value that is not above zero gives 0.02, as in getCorrectRate.
     */
    fun getScoreRate(it:ReportEntity):Float{
        return if (it.correct>0) it.correct*(100.toFloat()/it.score.toFloat()) else 0.02f
    }
    /**
     * Expects a string that contains a decimal point. "85.0" gives "85", "85.25" is cut (not
     * rounded) to "85.2", and "85.5" is returned unchanged.
     */
    fun formatScore(str:String):String{
        val indexPoint=str.indexOf(".")
        val string=str.substring(indexPoint+1)
        Log.e("QbankReportViewModel","str:$string" +"length:${str.substring(indexPoint+1).length}")
       return when{
            str.substring(indexPoint+1)=="0"->{
               str.substring(0,indexPoint)
            }
            str.substring(indexPoint+1).length>=2->{
                str.substring(0,indexPoint+2)
            }
           else->str
       }
    }
    /**
     * Expects at least one entry, because the result reads rateList[0]. The loops swap only the
     * correct fields, so the caller's entries change in place and each entry's other fields stay
     * where they were.
     */
    fun getMaxRate(rateList:List<ReportEntity.Correc>):Float{
        //排序
        for (i in rateList.indices){
            for (j in rateList.indices){
                if (rateList[i].correct>rateList[j].correct){
                    val temp =rateList[i].correct
                    rateList[i].correct = rateList[j].correct
                    rateList[j].correct=temp
                }
            }
        }
        // With the list sorted descending, the top value sets the axis maximum. At or below 100
        // the maximum is 100. Otherwise 230 becomes (2+1)*100 = 300, and an exact 200 becomes
        // 2*100 = 200.
        return if (rateList[0].correct<=100) 100f else (if (rateList[0].correct%100>0) (rateList[0].correct/100).toInt()+1f else (rateList[0].correct/100).toInt().toFloat())*100
    }
    /**
     * Requires a '.' in str: "12.5" gives "12". Without a '.', indexOf returns -1 and substring(0,
     * -1) throws.
     */
    fun getIntegerPart(str:String):String{
        return str.substring(0,str.indexOf("."))
    }

    /**
     * "12.34" gives "3" and "12.5" gives "5". A string with no '.', or with '.' at index 0 such as
     * ".5", gives "0".
     */
    fun getFirstDecimal(str:String):String{
        if (str.indexOf(".")>0){
            val temp=str.substring(str.indexOf(".")+1)
            Log.e("QbankReportViewModel","temp:$temp")
            if (temp.length>=2) return temp.substring(0,1)
            else return temp
        }else{
            return "0"
        }
    }
    /**
     * The report is shown for a rate of 70 or more, for VIP users, or when nobody is logged in.
     */
    fun shouldShowReport(rate:Double):Boolean=rate>=70||QbankUserInfo.isVipUser()||!QbankConfig.isLogin()
    /**
     * Unlike the other launchers, this one passes -1 as the third constructor argument and uses
     * report type -1. userPaperNumber must not be null because of the !! below.
     */
    fun startPaperWithAi(baseContext:Context, paperId:String,userPaperNumber:String?, source:Int, classId:Int, classInfoMap:HashMap<*, *>?,paperName:String?,workClass:Int){
        val launch = QbankLauncher(baseContext, source, -1)
        launch.setPaperId(paperId)
        if (classId>0)launch.setClassId(classId)
        if (classInfoMap!=null&&!classInfoMap.isNullOrEmpty()){
            // The "pointOfAI" entry must be an ArrayList<Long>. Its ids are joined with commas, so
            // [3, 7] becomes "3,7", and that string replaces the paperId set above.
            val pointIdsList=classInfoMap["pointOfAI"] as ArrayList<Long>
            var pointStr=""
                for (i in pointIdsList.indices){
                    pointStr+=if (i==pointIdsList.size-1) {
                        "${pointIdsList[i]}"
                    } else {
                        "${pointIdsList[i]},"
                    }
                }
            Log.e("jumpGoonWork"," pointOfAI str:"+pointStr)
            launch.setPaperId(pointStr)
            launch.setClassInfo(classInfoMap)
        }
        launch.setReportType(-1).setUserPaperNumber(userPaperNumber!!).setPaperName(paperName).setWorkClass(workClass).launch()
    }
    /**
     * Same setup as startAnalysis, with report type 1, but it also passes jumpTitleId to the
     * launcher.
     */
    fun startPaperOfPoint(baseContext:Context,jumpTitleId:Long, paperId:String,userPaperNumber:String?, source:Int, classId:Int, classInfoMap:HashMap<*, *>?) {
        val launch = QbankLauncher(baseContext, source, 100)
        launch.setPaperId(paperId)
        if (classId>0) launch.setClassId(classId)
        if (classInfoMap!=null&&classInfoMap.isNotEmpty()) launch.setClassInfo(classInfoMap)
        launch.setReportType(1).setJumpTitleId(jumpTitleId).setUserPaperNumber(userPaperNumber!!).launch()
    }
    /**
     * Uses report type 1. classId is set only when positive, class info only when the map is
     * non-empty, and userPaperNumber must not be null.
     */
    fun startAnalysis(baseContext:Context, paperId:String,userPaperNumber:String?, source:Int, classId:Int, classInfoMap:HashMap<*, *>?) {
        val launch = QbankLauncher(baseContext, source, 100)
        launch.setPaperId(paperId)
        if (classId>0) launch.setClassId(classId)

        if (classInfoMap!=null&&classInfoMap.isNotEmpty()) launch.setClassInfo(classInfoMap)
        launch.setReportType(1).setUserPaperNumber(userPaperNumber!!).launch()
    }
    /**
     * Same as startAnalysis except that it uses report type 2.
     */
    fun startWrongAnalysis(baseContext:Context, paperId:String,userPaperNumber:String?, source:Int, classId:Int, classInfoMap:HashMap<*, *>?) {
        val launch = QbankLauncher(baseContext, source, 100)
        launch.setPaperId(paperId)
        if (classId>0) launch.setClassId(classId)

        if (classInfoMap!=null&&classInfoMap.isNotEmpty()) launch.setClassInfo(classInfoMap)
        launch.setReportType(2).setUserPaperNumber(userPaperNumber!!).launch()
    }
    /**
     * Type 5 and type 3 each map to their own tag string. Every other type maps to "c_report".
     */
    fun getReportTypeName(type:Int):String{
        return when(type){
            5-> "c_tkbgzxmn_tikuconsult"
         3->"c_tkbgzxzt_tikuconsult"
            else-> "c_report"
        }
    }
}
