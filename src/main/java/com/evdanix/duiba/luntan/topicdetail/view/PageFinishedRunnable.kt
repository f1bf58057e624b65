package com.evdanix.duiba.luntan.topicdetail.view

/**
 * Posted by DetailWebViewClient 1.5 s after the detail page has finished: the page has settled,
 * so the loading animation over it ends and any state page still shown is hidden.
 */
class PageFinishedRunnable(private val client: DetailWebViewClient) : Runnable {

    override fun run() {
        if (client.activity.isFinishing) return
        client.activity.finishLoading()
        client.activity.hideAllStates()
    }
}
