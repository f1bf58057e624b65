/*
 * Requests the video list for one video id through getVideo. The network call runs on an io
 * thread, and the list is returned to the observer on the Android main thread.
 */
package com.evdanix.qbank.ui.answer.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoApi {

    /**
     * 获取视频列表
     *
     * @param videoId
     * @param observer
     */
    fun fetchVideoList(videoId: String, observer: Observer<BaseModle<List<VideoEntity>>>) {
        RetrofitProvider.getBaseService()
            .getVideo(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
