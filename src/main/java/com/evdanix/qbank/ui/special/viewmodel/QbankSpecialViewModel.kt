/*
 * Loads a special-topic list for a subject and puts the result into one of two LiveData slots,
 * chosen by the caller's type, so one screen can fill two lists from the same request. Codes 2, 1
 * and 0 in the result drive the loading dialog and which slot is set or cleared.
 */
package com.evdanix.qbank.ui.special.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.special.request.SpecialListRequest

class QbankSpecialViewModel : QbankBaseViewModel() {
    private val repository = SpecialListRequest()
    /**
     * Filled when type is 1; set to null on failure for every type except 2.
     */
    val firstList = MutableLiveData<ArrayList<SpecialListEntity>?>()
    val secondList = MutableLiveData<ArrayList<SpecialListEntity>?>()

    /**
     * type picks the slot: 1 fills firstList and 2 fills secondList, while any other value stores
     * nothing on success.
     */
    fun loadSpecialList(subId: Long, specialId: Long, type: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subId
        // specialId is sent only when positive, so 0 or a negative value queries the whole subject
        // (for example subId 5, specialId 0 sends just subId).
        if (specialId > 0) {
            map["specialId"] = specialId
        }
        repository.requestSpecialList(
            map, object : ResultObserver<ArrayList<SpecialListEntity>>() {
                override fun onResult(response: ApiResponse<ArrayList<SpecialListEntity>>?) {
                    when (response?.code) {
                        2 -> { //loading
                            showLoadingDialog()
                        }
                        1 -> { //success
                            dismissLoading()
                            when (type) {
                                1 -> { firstList.value = response.data }
                                // response.data may be null here, and that null is stored into the
                                // slot as is.
                                2 -> { secondList.value = response.data }
                            }
                        }
                        0 -> { //fail
                            dismissLoading()
                            // A failure clears secondList for type 2 and firstList otherwise.
                            if (type == 2) {
                                secondList.value = null
                            } else {
                                firstList.value = null
                            }
                        }
                    }
                }
            }
        )
    }
}
