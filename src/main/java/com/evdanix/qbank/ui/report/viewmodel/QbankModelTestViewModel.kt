/*
 * Backs a mock-test report screen. loadReport requests the report for a user paper id and turns
 * the observer's loading, success and failure states into loading calls and three LiveData
 * streams. The remaining methods format names, durations and rank text, and open the ranking web
 * page in an activity.
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.report.QbankMockRankActivity
import com.evdanix.qbank.ui.report.request.ReportRequest
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

class QbankModelTestViewModel : QbankBaseViewModel() {

    private val reportRequest = ReportRequest()

    val reportLiveData = MutableLiveData<ReportEntity>()
    /**
     * Set to false on success with data, and to true on null data or on failure, so observers can
     * switch an error state on or off.
     */
    val loadFailedLiveData = MutableLiveData<Boolean>()

    /**
     * Only ever posted true, on a failure with code 552; it is never reset here.
     */
    val noPermissionLiveData = MutableLiveData<Boolean>()

    fun loadReport(userPaperId: String?) {
        // A null or empty id skips the request, so no loading is shown and no LiveData changes.
        if (userPaperId != null && userPaperId.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["userPaperId"] = userPaperId
            reportRequest.requestReport(map, object : ResultObserver<ReportEntity>() {
                override fun onResult(response: ApiResponse<ReportEntity>?) {
                    // state: 2 loading, 1 finished, 0 error
                    when (response?.getState()) {
                        ApiResponse.STATE_LOADING -> {
                            showLoading()
                        }
                        ApiResponse.STATE_SUCCESS -> {
                            hideLoading()
                            // A success state with null data counts as a load failure and is shown
                            // as a server error.
                            if (response.getData() != null) {
                                loadFailedLiveData.value = false
                                reportLiveData.value = response.getData()
                            } else {
                                loadFailedLiveData.value = true
                                showServerError()
                            }
                        }
                        ApiResponse.STATE_FAILED -> {
                            hideLoading()
                            loadFailedLiveData.value = true
                            // Code 552 goes to noPermissionLiveData instead of an error message.
                            // Any other failure shows a server error when the device is connected
                            // and a network error when it is not.
                            if (response.getCode() == 552) {
                                noPermissionLiveData.postValue(true)
                            } else if (NetworkUtils.isConnected()) {
                                showServerError()
                            } else {
                                showNetError()
                            }
                        }
                    }
                }
            })
        }
    }


    /**
     * Always returns two lines. Over 8 characters gives the first four, a newline, characters 4 to
     * 6 and "..."; 5 to 8 characters gives four, a newline and the rest; 4 or fewer adds a
     * trailing newline. For example, "ABCDEFGHIJ" becomes "ABCD", newline, "EFG...".
     */
    fun wrapName(str: String): String {
        if (str.length > 8) {
            return str.substring(0, 4) + "\n" + str.substring(4, 7) + "..."
        } else if (str.length > 4) {
            return str.substring(0, 4) + "\n" + str.substring(4)
        } else {
            return str + "\n"
        }
    }

    /**
     * Zero-pads minutes and seconds to at least two digits. Minutes are not capped at 59, so 125
     * gives 02:05 and 6000 gives 100:00.
     */
    fun formatDuration(seconds: Long): String {
        val minute = seconds / 60
        val second = seconds % 60
        var timeForm: String
        timeForm = if (minute < 10) {
            "0$minute:"
        } else {
            "$minute:"
        }
        timeForm = if (second < 10) {
            timeForm + "0" + second
        } else {
            timeForm + second
        }
        return timeForm
    }

    /**
     * The label 排名 is two characters long, so the first span covers the label plus the rank's
     * digits in the lighter color, and the rest, from the space onward, uses the darker color. For
     * example, rank 12 of 300 gives "排名12 共300", with spans over indices 0 to 4 and 4 to 9.
     */
    fun rankText(rank: Int, total: Int): SpannableString {
        val str = "排名" + rank + " 共" + total
        val split = SpannableString(str)
        split.setSpan(
            ForegroundColorSpan(Color.parseColor("#ADA5BC")), 0, rank.toString().length + 2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        split.setSpan(
            ForegroundColorSpan(Color.parseColor("#786A93")),
            rank.toString().length + 2, split.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return split
    }

    /**
     * Fills a WapLoginFree with app, user, contest and paper fields and gets a URL from
     * WapJumpUtils under code "55". It then starts QbankMockRankActivity with that URL, the mock
     * type and the classify id. FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not
     * an Activity.
     */
    fun openRankPage(
        context: Context,
        userPaperId: String?,
        paperId: String,
        contestId: Long,
        classifyId: String,
        papaerName: String,
        mockType: Int
    ) {
        val loginFree = WapLoginFree()
        loginFree.appType = QbankConfig.appId
        loginFree.sku = QbankConfig.userType.toString()
        loginFree.uid = QbankUserInfo.userId.toString()
        loginFree.contestId = contestId.toString()
        loginFree.paperId = paperId
        loginFree.userPaperId = userPaperId
        loginFree.mockName = papaerName

        val url = WapJumpUtils.getWapUrl("55", loginFree)

        val intent = Intent(context, QbankMockRankActivity::class.java)
        intent.putExtra("key_web_url", url)
        intent.putExtra("qbank_mock_type", mockType)
        intent.putExtra("key_classify_id", classifyId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
