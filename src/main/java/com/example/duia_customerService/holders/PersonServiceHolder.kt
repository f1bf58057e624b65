/*
 * Shows a text view that, when tapped, posts a TextEvent to the EventBus. The event holds the
 * fixed waitMessage dialogue, null userInfo, optionId -1, manualswitch 0 and showType 2. The click
 * subscription is made once in init, so it does not depend on any bound item.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.ReplyMsgs
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class PersonServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.tv)
    val waitMessage = "同学，请您稍等！系统已帮您安排了学习规划师"
    /**
     * Must stay above dialogue: property initializers run in order, so dialogue's replyMsgs!!
     * would otherwise see null and throw.
     */
    var replyMsgs: ReplyMsgs? = ReplyMsgs(0, waitMessage, 0)
    /**
     * Fixed dialogue with one reply carrying waitMessage; it does not depend on the bound item.
     */
    var dialogue: Dialogue? = Dialogue(0, 2, "31", null, listOf(replyMsgs!!), null)

    init {
        RxView.clicks(tv)
            .throttleFirst(4100, TimeUnit.MILLISECONDS)
            .subscribe {
            EventBus.getDefault().post(
                TextEvent(
                    dialogue!!,
                    null,
                    -1,
                    0,
                    2
                )
            )
        }
    }
}
