/*
 * Receives the result of the JavaScript call that stops playing voice audio when the detail page
 * pauses, and only logs it.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.webkit.ValueCallback
import com.tencent.mars.xlog.Log

class AudioStopCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        logAudioStopResult(value)
    }

    private fun logAudioStopResult(value: String?) {
        Log.e("TopicDetailActivity", "onPause 需要暂停正在播放的语音 evaluateJavascript detailDiantaiAudioStopClickJs() $value")
    }

}
