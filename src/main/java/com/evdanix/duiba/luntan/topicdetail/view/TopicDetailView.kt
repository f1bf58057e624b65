/*
 * Declares what a topic detail screen offers its presenter. It provides the hosting activity and
 * context, the topic id and URL, and its layout views. It also has setters for loading, refresh,
 * bottom bar, page state and title.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.ClickListener
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

interface TopicDetailView {

    fun setPageState(isSpring: Boolean, mActivityStatus: Int)

    val context: Context

    val activity: RxAppCompatActivity

    val presenter: ClickListener

    fun getTopicId(): Long

    val topicUrl: String?

    fun setProgress(progress: Int)

    val replyLayout: LinearLayout

    val loadingText: TextView

    val bottomLayout: LinearLayout

    fun setLoadingVisible(isVisible: Boolean)

    fun setRefreshEnabled(isEnable: Boolean)

    fun setBottomBarVisible(isVisible: Boolean)

    /**
     * Callers may omit url, which then defaults to null.
     */
    fun reLoadWapPage(url: String? = null)

    fun isLoadableUrl(url: String?): Boolean

    /**
     * The title defaults to the empty string when omitted.
     */
    fun setTopicTitle(title: String = "")

}
