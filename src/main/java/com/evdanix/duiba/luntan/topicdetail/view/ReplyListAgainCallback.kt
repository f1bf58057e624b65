/*
 * Logs the value returned when the page's replyListAgain() script is evaluated; the result is not
 * otherwise used.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.webkit.ValueCallback
import com.tencent.mars.xlog.Log

class ReplyListAgainCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logReplyListAgainResult(value)
    }

    private fun logReplyListAgainResult(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyListAgain() $value")
    }
}
