/*
 * Logs the value returned when the page's replyList() script is evaluated, without acting on it.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.webkit.ValueCallback
import com.tencent.mars.xlog.Log

class ReplyListCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        logReplyListResult(value)
    }

    private fun logReplyListResult(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyList() $value")
    }
}
