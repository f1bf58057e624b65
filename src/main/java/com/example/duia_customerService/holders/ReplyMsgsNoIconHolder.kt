/*
 * Binds a teacher reply item without an avatar, running the same first-show typing animation as
 * the holder with an avatar. A background Timer ticks every 250 ms and posts messages to a Handler
 * that updates the views. The item's runFirst flag is cleared once the animation starts, so the
 * animation does not replay.
 */
package com.example.duia_customerService.holders

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo

import java.util.Timer
import java.util.TimerTask

class ReplyMsgsNoIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var replyText: String = ""
    private var info: TextView = itemView.findViewById(R.id.teacher_text)
    private var load: TextView = itemView.findViewById(R.id.teacher_loading)
    private var indexText = 0
    /**
     * Kept so the next render can cancel an animation still running for the item this holder
     * showed before.
     */
    private var typingTimer: Timer? = null
    private var inputStr = listOf("正在输入...", "正在输入", "正在输入.", "正在输入..")

    fun render(chatInfo: ChatInfo<Any>) {
        typingTimer?.cancel()
        // Passing null removes every pending message and callback of this handler, so ticks an old
        // timer already queued are not drawn over the new item.
        mHandler.removeCallbacksAndMessages(null)
        load.visibility = View.GONE
        info.visibility = View.GONE
        if (chatInfo.runFirst) {
            replyText = chatInfo.getDada<Any>() as String
            val timer = Timer()
            typingTimer = timer
            var time = 0
            load.visibility = View.VISIBLE
            // Cycles the typing indicator four times, then reveals the reply text
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Four ticks with what = 0 step the indicator, then one with what = 1 reveals
                    // replyText and cancels the timer.
                    if (time < 4) {
                        val message = Message()
                        message.what = 0
                        indexText++
                        time++
                        mHandler.sendMessage(message)
                    } else {
                        val message = Message()
                        message.what = 1
                        mHandler.sendMessage(message)
                        timer.cancel()
                    }
                }
            }, 0, 250)
            chatInfo.runFirst = false
        } else {
            load.visibility = View.GONE
            info.visibility = View.VISIBLE
            info.text = chatInfo.getDada<Any>() as CharSequence
        }
    }

    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A what of 0 steps the indicator; any other value hides it and shows the stored
            // reply.
            if (msg.what == 0) {
                load.text = inputStr[indexText % inputStr.size]
            } else {
                load.visibility = View.GONE
                info.visibility = View.VISIBLE
                info.text = replyText
            }
        }
    }

}
