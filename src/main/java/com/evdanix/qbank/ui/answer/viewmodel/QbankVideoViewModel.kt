/*
 * Fetches the video list for one video id through VideoApi and publishes it in videoLiveData. Only
 * response code 1 changes anything; codes 2 and 0, any other code and a null response are all
 * ignored, so observers keep the last list they received.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.answer.request.VideoApi

class QbankVideoViewModel : QbankBaseViewModel() {
    val videoLiveData = MutableLiveData<List<VideoEntity>>()
    private val videoRepository = VideoApi()

    fun loadVideos(videoId: String) {
        videoRepository.fetchVideoList(
            videoId,
            object : ResultObserver<List<VideoEntity>>() {
                override fun onResult(response: ApiResponse<List<VideoEntity>>?) {
                    when (response?.code) {
                        // Response is non-null here because a null response makes response?.code
                        // null, which falls into else.
                        1 -> videoLiveData.value = response.data
                        2 -> {
                        }
                        0 -> {
                        }
                        else -> {
                        }
                    }
                }
            })
    }
}
